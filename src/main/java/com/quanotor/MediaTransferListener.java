package com.quanotor;

import com.lanvedor.MediaData;
import com.quanotor.protocol.Packet;

/**
 * Acts as an IndexFilter during a media transcode: each index offered is stored as
 * mediaData.progress and the prebuilt uiUpdater is posted to the transfer manager's handler, and
 * false is returned so no index is accepted. The same ConnectRunnable is reused for every post.
 */
class MediaTransferListener implements IndexFilter {
    final MediaTranscodeThread owner;
    final Packet message;
    final MediaData mediaData;
    Runnable uiUpdater;

    MediaTransferListener(MediaTranscodeThread mediaTranscodeThread, Packet packet, MediaData mediaData) {
        this.owner = mediaTranscodeThread;
        this.message = packet;
        this.mediaData = mediaData;
        // Built once here so accept does not allocate on each progress step.
        this.uiUpdater = new ConnectRunnable(this);
    }

    @Override
    public boolean accept(int index) {
        this.mediaData.progress = index;
        MediaTransferManager.getHandler(this.owner.owner).post(this.uiUpdater);
        return false;
    }
}
