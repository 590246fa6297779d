/*
 * Background task that loads an avatar bitmap through a Contact for a media id and size, off the
 * UI thread. Back on the UI thread, it starts VoiceService with an explicit intent whose action is
 * built once when the class loads.
 */
package com.quanotor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private static final String intentAction;
    private final Contact loader;
    private final int mediaId;
    final VoiceService service;
    final int size;

    static {
        // Action string: each character is XORed with a key chosen by its index mod 5, then passed
        // through ApplyYou.
        char[] charArr = "".toCharArray();
        int len = charArr.length;
        for (int i = 0; len > i; i++) {
            charArr[i] = (char) (charArr[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 71 : 125 : 115 : '\\' : '\u0014'));
        }
        intentAction = jo.yousef.whatsapp.yo.ApplyYou(String.valueOf(charArr).intern());
    }

    public ThumbnailLoadTask(VoiceService service, Contact loader, int mediaId, int size) {
        this.service = service;
        this.size = size;
        this.loader = loader;
        this.mediaId = mediaId;
    }

    @Override
    protected Bitmap doInBackground(Void... input) {
        return this.loader.getAvatar(this.mediaId, this.size, true);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // Starts the service whether or not a bitmap came back.
        this.service.startService(new Intent(intentAction, null, this.service, VoiceService.class));
    }
}
