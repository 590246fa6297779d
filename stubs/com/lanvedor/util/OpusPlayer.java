// Stand-in for the app's native Opus voice-note player (JNI into an Opus .so that is not available here).
// It plays nothing: it keeps the play state and reports an empty recording.
package com.lanvedor.util;

import java.io.IOException;

public class OpusPlayer {
    private final String path;
    private boolean playing;

    public OpusPlayer(String path) {
        this.path = path;
    }

    public void prepare() {
    }

    public void start() throws IOException {
        playing = true;
    }

    public void pause() throws IOException {
        playing = false;
    }

    public void stop() throws IOException {
        playing = false;
    }

    public boolean isPlaying() throws IOException {
        return playing;
    }

    public void seek(int position) throws IOException {
    }

    public long getCurrentPosition() throws IOException {
        return 0;
    }

    public long getLength() throws IOException {
        return 0;
    }

    public void close() {
        playing = false;
    }
}
