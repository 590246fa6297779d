/*
 * Captures a path, payload, media data and id so that App.sendMediaWithCaption runs on whichever
 * thread executes this Runnable. It always passes the fixed arguments (byte) 1, 0 and a null last
 * argument.
 */
package com.lanvedor.util;

import com.lanvedor.MediaData;
import com.quanotor.App;

final class MediaSendTask implements Runnable {
    
    final String mediaId;
    final MediaData mediaData;
    final byte[] data;
    final String path;
        
    MediaSendTask(String path, byte[] data, MediaData mediaData,  String mediaId) {
        this.path = path;
        this.data = data;
        this.mediaData = mediaData;
        this.mediaId = mediaId;
    }
    
    @Override
    public void run() {
        App.sendMediaWithCaption(path, data, mediaData, (byte) 1, 0, mediaId, null);
    }
        
}
