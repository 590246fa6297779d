/*
 * Fetches a map image for a location message's latitude and longitude in the background. On the
 * main thread it then stores the bytes in the message, clears its transferring flag and sets state
 * 1.
 */
package com.quanotor;

import android.os.AsyncTask;

import com.lanvedor.MediaData;
import com.quanotor.protocol.Packet;

class MediaTransferTask2 extends AsyncTask {
    final MessagingCallbacks owner;
    final Packet message;

    MediaTransferTask2(final MessagingCallbacks owner, final Packet message) {
        this.owner = owner;
        this.message = message;
    }

    protected void onTransferDone(final byte[] bytes) {
        ((MediaData)this.message.payload).transferring = false;
        this.message.state = 1;
        this.message.setBytes(bytes);
        // A null result still resets the transfer flag and state; only the success flag passed to
        // the message sender becomes false.
        App.messageSender.updateMediaMessage(this.message, bytes != null, -1);
    }

    protected byte[] loadMediaBytes(final Void[] array) {
        return LocationMapTask.getMapImage(this.message.latitude, this.message.longitude);
    }

    @Override
    protected Object doInBackground(final Object[] array) {
        return this.loadMediaBytes((Void[])array);
    }

    @Override
    protected void onPostExecute(final Object o) {
        this.onTransferDone((byte[])o);
    }
}
