/*
 * Handles a media file once it has been saved. When saveToGallery is false, a video opens the
 * video preview screen first; every other file is sent into the conversation. The conversation,
 * flag and caption are fixed at construction and used on each save. An IOException from sending is
 * reported to the user: as an out-of-space status text when its message contains table entry 0, or
 * as a short share-failed toast otherwise. It is then logged with entry 1 as the prefix.
 */
package com.quanotor;

import android.widget.Toast;

import com.lanvedor.util.FileSaveCallback;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.io.File;
import java.io.IOException;

class ConversationMediaCallback implements FileSaveCallback {
    final String caption;
    final boolean saveToGallery;
    final Conversation conversation;
    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        // Two slots, filled in index order by two identical decode passes. Entry 0 is matched
        // against IOException messages, and entry 1 prefixes the error log.
        String[] stringDeobfuscated = new String[2];
        String stringObfuscated = "";
        char[] stringObfuscatedChars = stringObfuscated.toCharArray();

        int length = stringObfuscatedChars.length;
        for (int i = 0; length > i; ++i) {
            char stringObfuscatedChar = stringObfuscatedChars[i];
            // The key cycle has five steps: positions 0, 5, 10 and so on use 102, and positions 4,
            // 9 and so on use 82.
            switch (i % 5) {
            case 0:
                stringObfuscatedChar ^= 102;
                break;
            case 1:
                stringObfuscatedChar ^= 126;
                break;
            case 2:
                stringObfuscatedChar ^= 58;
                break;
            case 3:
                stringObfuscatedChar ^= 52;
                break;
            default:
                stringObfuscatedChar ^= 82;
                break;
            }
            stringObfuscatedChars[i] = stringObfuscatedChar;
        }
        stringObfuscated = new String(stringObfuscatedChars).intern();

        stringDeobfuscated[0] = jo.yousef.whatsapp.yo.ApplyYou(stringObfuscated);
        // The second entry reuses the same working variables, and its key cycle starts again at
        // index 0.
        stringObfuscated = "";
        stringObfuscatedChars = stringObfuscated.toCharArray();
        length = stringObfuscatedChars.length;
        for (int i = 0; length > i; ++i) {
            char stringObfuscatedChar = stringObfuscatedChars[i];
            switch (i % 5) {
            case 0:
                stringObfuscatedChar ^= 102;
                break;
            case 1:
                stringObfuscatedChar ^= 126;
                break;
            case 2:
                stringObfuscatedChar ^= 58;
                break;
            case 3:
                stringObfuscatedChar ^= 52;
                break;
            default:
                stringObfuscatedChar ^= 82;
                break;
            }
            stringObfuscatedChars[i] = stringObfuscatedChar;
        }
        stringObfuscated = new String(stringObfuscatedChars).intern();

        stringDeobfuscated[1] = jo.yousef.whatsapp.yo.ApplyYou(stringObfuscated);

        strings = stringDeobfuscated;
    }

    ConversationMediaCallback(final Conversation conversation,
            final boolean saveToGallery, final String caption) {
        this.conversation = conversation;
        this.saveToGallery = saveToGallery;
        this.caption = caption;
    }

    @Override
    public void onFileSaved(final File file) {
        try {
            if (saveToGallery) {
                // With saveToGallery set, every file, videos included, is sent directly without
                // the preview.
                MediaUtils.sendFileWithCheck(conversation, conversation, conversation.jid, file, (byte)3, 0, true, caption);
            } else {
                // Video files go through the preview screen first
                if (MediaFiles.isVideo(file)) {
                    // This branch sends nothing itself; it only starts the preview screen with the
                    // conversation's contact and the file.
                    VideoPreviewActivity.start(conversation, conversation.contact, file);
                } else {
                    MediaUtils.sendFileWithCheck(conversation, conversation, conversation.jid, file, (byte)3, 0, true, caption);
                }
            }
        }
        catch (final IOException e) {
            final String exceptionMessage = e.getMessage();

            // The null check is needed because getMessage may return null, and contains would then
            // throw. A null message falls through to the toast branch.
            if ((exceptionMessage != null) && (e.getMessage().contains(strings[0]))) {
                App.updateStatusText(conversation, App.instance.getString(R.string.error_no_disc_space));
            } else {
                App.showToast(conversation.getBaseContext(), R.string.share_failed, Toast.LENGTH_SHORT);
            }
            // The error is logged in both branches, after the user has been told.
            Log.e(strings[1] + e.toString());
        }
    }
}
