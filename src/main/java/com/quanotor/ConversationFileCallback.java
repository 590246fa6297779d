/*
 * Handles a file saved for sharing in a conversation. A video opens the preview screen. Any other
 * file is sent to the conversation's jid and marks media as shared. An IOException is logged and
 * shown as a share-failed toast.
 */
package com.quanotor;

import android.widget.Toast;

import com.lanvedor.util.FileSaveCallback;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.io.File;
import java.io.IOException;

class ConversationFileCallback implements FileSaveCallback {
    final Conversation conversation;

    ConversationFileCallback(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onFileSaved(File file)
    {
        try {
            if(MediaFiles.isVideo(file)){
                VideoPreviewActivity.start(this.conversation,this.conversation.contact, file);
                // With debugMode zero a video stops here. Otherwise it is also sent directly like
                // any other file.
                if(App.debugMode == 0) return;
            }
            MediaUtils.sendFileDefault(this.conversation, this.conversation, this.conversation.jid, file, (byte)3, true);
            Conversation.setMediaShared(this.conversation, true);
        } catch (IOException ioe) {
            Log.logErrorException(ioe);
            App.showToast(conversation.getBaseContext(), R.string.share_failed, Toast.LENGTH_SHORT);
        }
	}
}
