/*
 * Opens a MediaPlayer only once both a uri and a surface holder are known, and releases any
 * previous player before each open. The static accessors and the static openVideo and release give
 * the package the view's private state; the listener objects made in the constructor and in
 * openVideo each hold this view, so they can reach it. start, pause and seekTo act on the player
 * only once it is prepared, and otherwise just record the wish in targetState or seekWhenPrepared.
 * onMeasure uses the video size kept in the fields to fit the view to the video's proportions.
 */
package com.quanotor;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanvedor.util.Log;

import java.io.IOException;

/**
 * Plays one video file on a surface, kept at the video's aspect ratio. States: -1 error, 0 idle, 1 preparing,
 * 2 prepared, 3 playing, 4 paused; the target state is what the user asked for before the player was ready.
 */
public class VideoView extends SurfaceView {
    private Uri uri;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private int currentState;
    private int targetState;
    private int videoWidth;
    private int videoHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Position in ms wanted for when the player becomes ready: seekTo sets it while not playable,
     * and setVideoPath or a successful seek puts it back to 0.
     */
    private int seekWhenPrepared;
    /**
     * The three capability flags start false and change only through their static setters; pause
     * and seekTo refuse to act while they are false.
     */
    private boolean canPause;
    private boolean canSeekBack;
    private boolean canSeekForward;
    private int bufferPercentage;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The surface callback is added at once; until a surface holder has been set, openVideo
        // returns without doing anything.
        getHolder().addCallback(new VideoSurfaceCallback(this));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    static int getVideoWidth(VideoView view) {
        return view.videoWidth;
    }

    /**
     * Each static setter returns the value it assigned, as a Java assignment expression does.
     */
    static int setVideoWidth(VideoView view, int width) {
        return view.videoWidth = width;
    }

    static int getVideoHeight(VideoView view) {
        return view.videoHeight;
    }

    static int setVideoHeight(VideoView view, int height) {
        return view.videoHeight = height;
    }

    static int getSurfaceWidth(VideoView view) {
        return view.surfaceWidth;
    }

    static int setSurfaceWidth(VideoView view, int width) {
        return view.surfaceWidth = width;
    }

    static int getSurfaceHeight(VideoView view) {
        return view.surfaceHeight;
    }

    static int setSurfaceHeight(VideoView view, int height) {
        return view.surfaceHeight = height;
    }

    static int setCurrentState(VideoView view, int state) {
        return view.currentState = state;
    }

    static int getTargetState(VideoView view) {
        return view.targetState;
    }

    static int setTargetState(VideoView view, int state) {
        return view.targetState = state;
    }

    static int getSeekWhenPrepared(VideoView view) {
        return view.seekWhenPrepared;
    }

    static boolean setCanPause(VideoView view, boolean can) {
        return view.canPause = can;
    }

    static boolean setCanSeekBack(VideoView view, boolean can) {
        return view.canSeekBack = can;
    }

    static boolean setCanSeekForward(VideoView view, boolean can) {
        return view.canSeekForward = can;
    }

    static int setBufferPercentage(VideoView view, int percent) {
        return view.bufferPercentage = percent;
    }

    static MediaPlayer getMediaPlayer(VideoView view) {
        return view.mediaPlayer;
    }

    static MediaPlayer.OnPreparedListener getPreparedListener(VideoView view) {
        return view.preparedListener;
    }

    static MediaPlayer.OnErrorListener getErrorListener(VideoView view) {
        return view.errorListener;
    }

    static SurfaceHolder setSurfaceHolder(VideoView view, SurfaceHolder holder) {
        return view.surfaceHolder = holder;
    }

    static void openVideo(VideoView view) {
        view.openVideo();
    }

    static void release(VideoView view, boolean clearTarget) {
        view.release(clearTarget);
    }

    /**
     * A new path clears any pending seek; the layout is requested again so that onMeasure can use
     * the new video's size.
     */
    public void setVideoPath(String path) {
        this.uri = Uri.parse(path);
        this.seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    private void openVideo() {
        // Without a uri or a surface there is nothing to open yet; the call returns and leaves any
        // current player as it is.
        if (this.uri == null || this.surfaceHolder == null) {
            return;
        }
        // false keeps targetState, so a start or pause asked for before this reopen stays
        // recorded.
        release(false);
        try {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setOnPreparedListener(new VideoPreparedListener2(this));
            this.mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
            this.mediaPlayer.setOnErrorListener(new VideoViewErrorListener(this));
            this.mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
            this.bufferPercentage = 0;
            this.mediaPlayer.setDataSource(getContext(), this.uri);
            this.mediaPlayer.setDisplay(this.surfaceHolder);
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setScreenOnWhilePlaying(true);
            // Preparation runs in the background, and the state stays 1 (preparing) until
            // setCurrentState is called.
            this.mediaPlayer.prepareAsync();
            this.currentState = 1;
        } catch (IOException | IllegalArgumentException e) {
            Log.w("videoview/open " + this.uri + " " + e);
            this.currentState = -1;
            this.targetState = -1;
        }
    }

    /**
     * reset comes before release so playback stops first; the states change only when a player
     * existed, and targetState is cleared only when clearTarget is true.
     */
    private void release(boolean clearTarget) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            if (clearTarget) {
                this.targetState = 0;
            }
        }
    }

    private boolean isInPlaybackState() {
        // A player counts as playable only in states 2, 3 and 4 (prepared, playing, paused).
        return this.mediaPlayer != null && this.currentState != -1 && this.currentState != 0 && this.currentState != 1;
    }

    /**
     * Before the player is ready only the wish is kept: targetState becomes 3 in either case.
     */
    public void start() {
        if (isInPlaybackState()) {
            this.mediaPlayer.start();
            this.currentState = 3;
        }
        this.targetState = 3;
    }

    public void pause() {
        // Pauses only when pausing is allowed and the player is actually playing; targetState
        // becomes 4 either way.
        if (isInPlaybackState() && this.canPause && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.currentState = 4;
        }
        this.targetState = 4;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && this.mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? this.mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Not playable yet: the position is saved for later and no seek is made.
     */
    public void seekTo(int msec) {
        if (!isInPlaybackState()) {
            this.seekWhenPrepared = msec;
            return;
        }
        int position = this.mediaPlayer.getCurrentPosition();
        // A seek backward needs canSeekBack and a seek forward needs canSeekForward; a seek to the
        // current position passes both checks, and a refused seek leaves seekWhenPrepared
        // unchanged.
        if ((msec < position && !this.canSeekBack) || (msec > position && !this.canSeekForward)) {
            return;
        }
        this.mediaPlayer.seekTo(msec);
        this.seekWhenPrepared = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the size from the parent's spec and falls back to the video size
        // only when the spec is unspecified.
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            // Compares the two aspect ratios by cross-multiplying, with no division: for a
            // 1920x1080 video in a 1080x1920 box, 1920*1920 > 1080*1080, so the height becomes
            // 1080*1080/1920 = 607 in integer maths. While either video size is 0, the sizes from
            // the spec are kept.
            if (this.videoWidth * height > width * this.videoHeight) {
                height = width * this.videoHeight / this.videoWidth;
            } else if (this.videoWidth * height < width * this.videoHeight) {
                width = height * this.videoWidth / this.videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
