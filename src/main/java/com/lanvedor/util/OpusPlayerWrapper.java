/*
 * Adapts OpusPlayer to AudioPlayer so Opus paths play through the same calls. An IOException from
 * the player is wrapped in IllegalStateException, which keeps the AudioPlayer signatures
 * unchecked. Stream type, reset and both listeners are accepted but do nothing, so callers get no
 * prepared or error callbacks from this backend.
 */
package com.lanvedor.util;

import android.media.MediaPlayer;

import java.io.IOException;

class OpusPlayerWrapper extends AudioPlayer {

    private OpusPlayer player;

    public OpusPlayerWrapper(String path) {
        player = new OpusPlayer(path);
    }

    @Override
    public void pause() {
        try {
            player.pause();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setStreamType(int streamType) {
        // Ignored
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        // Not implemented.
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        // Not implemented
    }

    @Override
    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void reset() {
        // Ignored
    }

    @Override
    public void seekTo(int position) {
        try {
            player.seek(position);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void prepare() {
        // Unlike MediaPlayerWrapper.prepare, this override declares no IOException.
        player.prepare();
    }

    @Override
    public int getPosition() {
        try {
            // The long position is narrowed to int, so values beyond Integer.MAX_VALUE wrap.
            return (int)player.getCurrentPosition();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void stop() {
        try {
            player.stop();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void release() {
        player.close();
    }

    @Override
    public void start() {
        try {
            player.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getDuration() {
        try {
            // getLength returns a long, which is narrowed to int in the same way as the position.
            return (int)player.getLength();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

}
