/*
 * Adapts an Android MediaPlayer to AudioPlayer, forwarding each call to the player created in the
 * constructor. MediaPlayer's state rules apply: set the listeners and prepare before start, and
 * call release last, after which the player is unusable. An IOException from setting the source or
 * from preparing is rethrown unchecked through sneakyThrow.
 */
package com.lanvedor.util;

import android.media.MediaPlayer;

import java.io.IOException;

class MediaPlayerWrapper extends AudioPlayer {

    MediaPlayer player;

    public MediaPlayerWrapper(String path) {
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (IllegalStateException e) {
            throw e;
        } catch (IOException e) {
            // Writing throw before the call satisfies the compiler. sneakyThrow throws first, so
            // the IOException escapes even though the constructor declares none.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void setStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void seekTo(int position) {
        player.seekTo(position);
    }

    @Override
    public void prepare() throws IOException {
        try {
            player.prepare();
        } catch (IllegalStateException e) {
            throw e;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }

    }

    @Override
    public int getPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public void pause() {
        player.pause();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so the checked exception is thrown without being
        // wrapped.
        throw (T) thrown;
    }

}
