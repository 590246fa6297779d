package com.quanotor;

import com.lanvedor.util.OpusRecorder;

import java.io.File;

class OpusAudioRecorder extends StorageBackend {

    private OpusRecorder recorder;

    public OpusAudioRecorder(String path) {
        this.file = new File(path);
        this.offset = 16000;
        this.recorder = new OpusRecorder(path);
    }

    @Override
    public void open() {
        this.recorder.close();
    }

    @Override
    public void close() {
        this.recorder.start();
    }

    @Override
    public void commit() {
        this.recorder.stop();
    }

    @Override
    public void reset() {
        this.recorder.prepare();
    }

}
