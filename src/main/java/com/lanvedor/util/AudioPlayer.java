/*
 * Picks a playback backend from a file path and exposes one control interface over it. create
 * compares the end of the path with a suffix built once in the static initializer. On a match it
 * returns an OpusPlayerWrapper, otherwise a MediaPlayerWrapper, and callers drive either one
 * through the same abstract methods.
 */
package com.lanvedor.util;

import android.media.MediaPlayer;

import java.io.IOException;

import jo.yousef.whatsapp.yo;

public abstract class AudioPlayer {
    private static final String suffix;

    /**
     * A null path throws NullPointerException, and the suffix test is case-sensitive.
     */
    public static AudioPlayer create(String path) {
        if (path.endsWith(suffix)) return new OpusPlayerWrapper(path);
        return new MediaPlayerWrapper(path);
    }
    public abstract void pause();
    public abstract void setStreamType(int streamType);
    public abstract void setOnErrorListener(MediaPlayer.OnErrorListener listener);
    public abstract void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);
    public abstract boolean isPlaying();
    public abstract void reset();
    public abstract void seekTo(int position);
    public abstract void prepare() throws IOException;
    public abstract int  getPosition();
    public abstract void stop();
    public abstract void release();
    public abstract void start();
    public abstract int getDuration();

    static {
        // Each character is XORed with a key that cycles through five values by position, and the
        // result passes through yo.ApplyYou before it is stored in suffix.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 75;
                    break;
                case 3:
                    mask = 29;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[i] = (char) (mask ^ c);
        }
        suffix = yo.ApplyYou((new String(chars)).intern());
    }
}
