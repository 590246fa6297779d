/*
 * Chat event listener that tracks messages being transcoded in VideoTranscodeService's shared map
 * and starts or stops the service to match. Only level 3 messages are considered: size 1 adds the
 * message under its connection key, and any other size removes it.
 */
package com.quanotor;

import android.content.Intent;

import com.quanotor.protocol.Packet;

final class VideoTranscodeReceiver extends ChatEventAdapter {
    @Override // com.quanotor.ChatEventAdapter
    public void onMessageUpdated(Packet message, int i) {
        int i2 = App.debugFlag;
        // All map changes and the emptiness check happen under the map's lock, so concurrent
        // updates cannot interleave.
        synchronized (VideoTranscodeService.getTranscodingMessages()) {
            if (message.level == 3) {
                if (message.size == 1) {
                    VideoTranscodeService.getTranscodingMessages().put(message.connection, message);
                    if (i2 != 0) {
                        VideoTranscodeService.getTranscodingMessages().remove(message.connection);
                    }
                } else {
                    VideoTranscodeService.getTranscodingMessages().remove(message.connection);
                }
                // An empty map stops the service; otherwise startService is called, even when the
                // service is already running.
                if (VideoTranscodeService.getTranscodingMessages().isEmpty()) {
                    App.instance.stopService(new Intent(App.instance, VideoTranscodeService.class));
                    if (i2 == 0) {
                        return;
                    }
                }
                App.instance.startService(new Intent(App.instance, VideoTranscodeService.class));
            }
        }
    }
}
