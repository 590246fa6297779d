// Stand-in for the app's native Opus voice-note recorder (JNI into an Opus .so that is not available here).
// It records nothing: start creates the empty target file so the recording flow finds its file.
package com.lanvedor.util;

import java.io.File;
import java.io.IOException;

public class OpusRecorder {
    private final String path;

    public OpusRecorder(String path) {
        this.path = path;
    }

    public void prepare() {
    }

    public void start() {
        try {
            new File(path).createNewFile();
        } catch (IOException e) {
            Log.logWarnException(e);
        }
    }

    public void stop() {
    }

    public void close() {
    }
}
