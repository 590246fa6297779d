/*
 * Click listener that opens MediaGallery from its ChatInfoActivity and passes mediaKey as an
 * intent extra; the extra's name is built once in the static initializer and shared by all
 * instances.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

class ChatInfoMediaListener implements View.OnClickListener {
    final ChatInfoActivity activity;
    final String mediaKey;
    private static final String extraKey;

    static {
        // Each char is XORed with 126, 107, 63, 68 or 111 according to its position mod 5; the
        // interned result then goes through ApplyYou to give extraKey.
        String input = "";
        char[] chars = input.toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int maskValue = 0;
            switch (i % 5) {
                case 0:
                    maskValue = 126;
                    break;
                case 1:
                    maskValue = 107;
                    break;
                case 2:
                    maskValue = 63;
                    break;
                case 3:
                    maskValue = 68;
                    break;
                case 4:
                    maskValue = 111;
                    break;
            }
            chars[i] = (char)(maskValue ^ (int)c);
        }
        String decoded = new String(chars).intern();
        extraKey = jo.yousef.whatsapp.yo.ApplyYou(decoded);
    }

    ChatInfoMediaListener(ChatInfoActivity activity, String mediaKey) {
        super();
        this.activity = activity;
        this.mediaKey = mediaKey;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, MediaGallery.class);
        // mediaKey is stored under extraKey as given, so a null mediaKey becomes a null extra.
        intent.putExtra(extraKey, this.mediaKey);
        this.activity.startActivity(intent);
    }
}
