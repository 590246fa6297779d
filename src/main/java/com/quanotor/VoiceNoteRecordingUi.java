/*
 * Runs the hold-to-record voice note control of a chat screen. startRecording checks the call
 * state, storage, free space and block state. It then locks the orientation, takes a wake lock and
 * audio focus, plays a start sound, animates the recording panel in and creates a StorageBackend
 * recorder. stopRecording undoes those steps and then sends the file, rejects it as too short, or
 * deletes it as cancelled. A non-null recorder field marks a take in progress; helper listeners
 * receive this instance and reach its private state through the static accessors, while the sound
 * pool and decoded string table are shared statically.
 */
package com.quanotor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvedor.Voip;
import com.lanvedor.fieldstats.VoiceMessageResult;
import com.lanvedor.util.ClippingLayout;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.MirroredInsetDrawable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The constructor finds its views by id in the given activity, so that activity's layout must
 * already contain every id used here before an instance is built.
 */
public class VoiceNoteRecordingUi {

    /**
     * Created by the first constructor call only and then shared by every instance, together with
     * the three sound ids loaded into it.
     */
    private static SoundPool soundPool;
    private static int startSoundId;
    private static int stopSoundId;
    private static int errorSoundId;
    private Activity activity;
    private TextView timerView;
    private Handler handler;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    private PowerManager.WakeLock wakeLock;
    private String jid;
    /**
     * Goes up by one for each take rejected as too short and back to zero after a take is sent.
     */
    private int tooShortCount;
    private View slider;
    private com.facebook.rebound.Spring spring;
    /**
     * A non-zero value asks stopRecording to post a ShowDialogRunnable with this id two seconds
     * after the take ends; it is then reset to zero.
     */
    private int pendingMessageId;
    /**
     * Horizontal drag distance of the slider, written through setSlideOffset; stopRecording uses
     * it to size and start the slider's return animation.
     */
    private float slideOffset;
    /**
     * Wall-clock milliseconds at the start of the take; stopRecording subtracts it to find the
     * take's length.
     */
    private long recordStartTime;
    /**
     * Time of the last too-short tip, used to show that tip at most once every 3.5 seconds.
     */
    private long lastToastTime;
    private Toast toast;
    private float amplitude;
    private MediaDownloadTask2 currentMessage;
    /**
     * Lazily set to FALSE on the first recording; it chooses between strings[6] and an empty
     * option string for the recorder.
     */
    private static Boolean recordingFlag;
    /**
     * Non-null only between a successful startRecording and the matching stopRecording;
     * isRecording and both entry points test it.
     */
    private StorageBackend recorder;
    private int streamId;
    /**
     * Posted on timerView after a short delay when recording starts; any pending copy is removed
     * first so that only one is queued.
     */
    private Runnable timerRunnable;
    private BackupCallback uiCallback;
    /**
     * Filled once by the static initializer; its entries serve as system service names, settings
     * keys and log texts.
     */
    private static final String[] strings;

    public VoiceNoteRecordingUi(Activity activity, BackupCallback aDialogHost) {
        // The handler and timer task are created before anything else, so helpers built later can
        // reach them through the accessors.
        this.handler = new ElapsedTimeHandler(this);
        this.timerRunnable = new AudioRecordStartTask(this);
        this.activity = activity;
        this.uiCallback = aDialogHost;
        this.timerView = (TextView) this.activity.findViewById(R.id.voice_note_info);
        this.slider = this.activity.findViewById(R.id.voice_note_btn_slider);
        // Flag 6 is PowerManager.SCREEN_DIM_WAKE_LOCK, which keeps the screen on, dimmed, while
        // startRecording holds the lock.
        this.wakeLock = ((PowerManager) activity.getSystemService(strings[9])).newWakeLock(6, strings[10]);
        // One stream with stream type 1 (AudioManager.STREAM_SYSTEM). The sounds load through
        // App.instance, so the pool outlives any single activity.
        if (VoiceNoteRecordingUi.soundPool == null) {
            VoiceNoteRecordingUi.soundPool = new SoundPool(1, 1, 0);
            VoiceNoteRecordingUi.startSoundId = VoiceNoteRecordingUi.soundPool.load(App.instance, R.raw.voice_note_start, 0);
            VoiceNoteRecordingUi.stopSoundId = VoiceNoteRecordingUi.soundPool.load(App.instance, R.raw.voice_note_stop, 0);
            VoiceNoteRecordingUi.errorSoundId = VoiceNoteRecordingUi.soundPool.load(App.instance, R.raw.voice_note_error, 0);
        }
        TextView entry = (TextView) this.activity.findViewById(R.id.entry);
        View recordButton = this.activity.findViewById(R.id.voice_note_btn);
        TextView slideToCancel = (TextView) this.activity.findViewById(R.id.voice_note_slide_to_cancel);
        View inputLayout = this.activity.findViewById(R.id.input_layout);
        ClippingLayout footer = (ClippingLayout) this.activity.findViewById(R.id.footer);
        // In left-to-right layouts the arrow sits on the left of the hint text; otherwise a
        // mirrored copy is placed on the right.
        if(App.isLeftToRight()) {
            slideToCancel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.voice_note_slide_to_cancel, 0, 0, 0);
        }
        else {
            Drawable arrow = this.activity.getResources().getDrawable(R.drawable.voice_note_slide_to_cancel);
            slideToCancel.setCompoundDrawablesWithIntrinsicBounds(null, null, new MirroredInsetDrawable(arrow), null);
        }

        float density = DisplayScale.getInstance().density;
        // The touch listener gets the record button and the views it needs to move during the
        // drag, plus this instance for shared state.
        recordButton.setOnTouchListener(new SwipeTouchListener(this, entry, slideToCancel, recordButton, inputLayout, footer));
        View scroller = this.activity.findViewById(R.id.voice_note_slide_to_cancel_scroller);
        scroller.getViewTreeObserver().addOnPreDrawListener(new TextAutoSizeDrawListener(this, scroller, slideToCancel));
        ((ViewGroup) this.activity.findViewById(R.id.voice_recorder_decor))
                .addView(new VoiceNoteRecordingUi$4(this, this.activity), -1, -1);

        // Tension 440 and friction 21. The spring runs between 0 (slider at rest) and 1 (slider
        // popped out): startRecording drives it to 1 and stopRecording back to 0.
        this.spring = com.facebook.rebound.SpringSystem.create().createSpring();
        this.spring.setSpringConfig(new com.facebook.rebound.SpringConfig(440., 21.));
    }

    /**
     * Static accessors take the owning instance and read or write its private fields for the
     * helper objects that were given this instance; each setter returns the value it stores.
     */
    static Activity getActivity(VoiceNoteRecordingUi owner) {
        return owner.activity;
    }

    static StorageBackend getRecorder(VoiceNoteRecordingUi owner) {
        return owner.recorder;
    }

    static Handler getHandler(VoiceNoteRecordingUi owner) {
        return owner.handler;
    }

    static BackupCallback getUiCallback(VoiceNoteRecordingUi owner) {
        return owner.uiCallback;
    }

    static float setSlideOffset(VoiceNoteRecordingUi owner, float value) {
        owner.slideOffset = value;
        return value;
    }

    static long getRecordStartTime(VoiceNoteRecordingUi owner) {
        return owner.recordStartTime;
    }

    static long setRecordStartTime(VoiceNoteRecordingUi owner, long value) {
        owner.recordStartTime = value;
        return value;
    }

    static float getSlideOffset(VoiceNoteRecordingUi owner) {
        return owner.slideOffset;
    }

    static View getSlider(VoiceNoteRecordingUi owner) {
        return owner.slider;
    }

    static TextView getTimerView(VoiceNoteRecordingUi owner) {
        return owner.timerView;
    }

    static SoundPool getSoundPool() {
        return VoiceNoteRecordingUi.soundPool;
    }

    static int getStreamId(VoiceNoteRecordingUi owner) {
        return owner.streamId;
    }

    static String getJid(VoiceNoteRecordingUi owner) {
        return owner.jid;
    }

    static MediaDownloadTask2 getCurrentMessage(VoiceNoteRecordingUi owner) {
        return owner.currentMessage;
    }

    static float setAmplitude(VoiceNoteRecordingUi owner, float value) {
        owner.amplitude = value;
        return value;
    }

    static float getAmplitude(VoiceNoteRecordingUi owner) {
        return owner.amplitude;
    }

    static MediaDownloadTask2 setCurrentMessage(VoiceNoteRecordingUi owner, MediaDownloadTask2 value) {
        owner.currentMessage = value;
        return value;
    }

    private void abandonAudioFocus2() {
        // The audio focus API exists only from API level 8, so older devices skip the call.
        if(Build.VERSION.SDK_INT > 7) {
            ((AudioManager)this.activity.getSystemService(strings[8])).abandonAudioFocus(this.getAudioFocusListener());
        }
    }

    /**
     * Plays the discard sequence for a cancelled take and ends with SlideOutAnimationListener,
     * which receives the cancel icon, trashcan, lid and emoji button.
     */
    private void animateCancel() {
        this.activity.findViewById(R.id.voice_note_pulse).setVisibility(4);
        View trashcan = this.activity.findViewById(R.id.voice_cancel_trashcan);
        trashcan.setVisibility(0);
        // The trashcan rises from one own height below its place. It starts at 640 ms and lasts
        // 213 ms, and fillBefore keeps it below until then.
        TranslateAnimation trashcanIn = new TranslateAnimation(1, 0f, 1, 0f, 1, 1f, 1, 0f);
        trashcanIn.setDuration(213);
        trashcanIn.setStartOffset(640);
        trashcanIn.setFillBefore(true);
        trashcan.startAnimation(trashcanIn);
        final View cancelIcon = this.activity.findViewById(R.id.voice_cancel_animation);
        cancelIcon.setVisibility(0);
        AnimationSet cancelSet = new AnimationSet(true);
        cancelSet.setInterpolator(new DecelerateInterpolator(1.1f));
        // Bounces up three own heights and back: 640 ms each way, because REVERSE mode with one
        // repeat gives 1280 ms in all.
        TranslateAnimation bounce = new TranslateAnimation(1, 0f, 1, 0f, 1, 0f, 1, -3f);
        bounce.setDuration(640);
        bounce.setRepeatMode(2);
        bounce.setRepeatCount(1);
        RotateAnimation spin = new RotateAnimation(0f, 360f, 1, 0.5f, 1, 0.5f);
        spin.setDuration(640);
        // Shrinks to 61% from 960 ms to 1280 ms, so it ends just as the bounce lands.
        ScaleAnimation shrink = new ScaleAnimation(1f, 0.61f, 1f, 0.61f, 1, 0.5f, 1, 0.5f);
        shrink.setDuration(320);
        shrink.setStartOffset(960);
        cancelSet.addAnimation(shrink);
        cancelSet.addAnimation(spin);
        cancelSet.addAnimation(bounce);
        View lid = this.activity.findViewById(R.id.voice_cancel_trashcan_lid);
        AnimationSet lidSet = new AnimationSet(true);
        // At 746 ms the lid lifts by 30% of its width and tilts -60 degrees in 160 ms; fillAfter
        // leaves it open.
        TranslateAnimation lidMove = new TranslateAnimation(1, 0f, 1, -0.3f, 1, 0f, 1, 0f);
        lidMove.setDuration(160);
        lidMove.setStartOffset(746);
        lidMove.setFillAfter(true);
        RotateAnimation lidRotate = new RotateAnimation(0f, -60f, 1, 0.5f, 1, 0.5f);
        lidRotate.setDuration(160);
        lidRotate.setStartOffset(746);
        lidRotate.setFillAfter(true);
        lidSet.addAnimation(lidRotate);
        lidSet.addAnimation(lidMove);
        lidSet.setFillAfter(true);
        lid.setVisibility(0);
        lid.startAnimation(lidSet);
        final View emojiButton = this.activity.findViewById(R.id.emoji_picker_btn);
        // The emoji button is hidden while the trashcan plays; the end listener receives it.
        emojiButton.setVisibility(4);
        cancelIcon.startAnimation(cancelSet);
        cancelSet.setAnimationListener(new SlideOutAnimationListener(this, cancelIcon, trashcan, lid, emojiButton));
    }

    /**
     * One listener is created and reused, because abandonAudioFocus must be given the same
     * listener object that requestAudioFocus was given.
     */
    @TargetApi(value=8) private AudioManager.OnAudioFocusChangeListener getAudioFocusListener() {
        if(this.audioFocusListener == null) {
            this.audioFocusListener = new AudioFocusListener(this);
        }

        return this.audioFocusListener;
    }

    /**
     * With show true, it fades from 0 to 1 and scales up from nothing around the centre in 160 ms;
     * with false it plays the reverse.
     */
    public static Animation createPopAnimation(boolean show) {
        AlphaAnimation alpha;
        AnimationSet set = new AnimationSet(true);
        if(show) {
            alpha = new AlphaAnimation(0f, 1f);
        }
        else {
            alpha = new AlphaAnimation(1f, 0f);
        }

        alpha.setDuration(160);
        set.addAnimation(alpha);
        ScaleAnimation scale = !show ? new ScaleAnimation(1f, 0f, 1f, 0f, 1, 0.5f, 1, 0.5f) : new ScaleAnimation(0f, 1f, 0f, 1f, 1, 0.5f, 1, 0.5f);
        scale.setDuration(160);
        set.addAnimation(scale);
        set.setDuration(160);
        return set;
    }

    public boolean isRecording() {
        boolean recording = (this.recorder != null) ? true : false;
        return recording;
    }

    public void onPause() {
    }

    private void requestAudioFocus2() {
        // Stream 3 is STREAM_MUSIC and hint 2 is AUDIOFOCUS_GAIN_TRANSIENT, asking other audio to
        // pause for the take; the API-level guard matches abandonAudioFocus2.
        if(Build.VERSION.SDK_INT > 7) {
            ((AudioManager)this.activity.getSystemService(strings[7])).requestAudioFocus(this.getAudioFocusListener(), 3, 2);
        }
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setPendingMessageId(int messageId) {
        this.pendingMessageId = messageId;
    }

    /**
     * Each guard ends the call after reporting its case: active call, storage state, free space,
     * block state, or a recorder already running. Only the last branch changes any state.
     */
    public void startRecording() {

        if(Voip.isCallActive()) {
            App.showToast(this.activity, R.string.error_voice_messages_disabled_during_call, 0);
        }
        else {
            Log.i(strings[4]);
            if(!Environment.getExternalStorageState().equals(strings[1])) {
                this.activity.showDialog(15);
            }
            else if(App.getExternalStorageAvailable() < ConfigStore.threadCount * 1024 * 1024)
            {
                this.uiCallback.showMessage(R.string.error_no_disc_space);
            }
            else if(BlockListManager.isBlocked(this.jid)) {
                this.activity.showDialog(106);
            }
            else if(this.recorder != null) {
                // A second start while a recorder exists only logs, so the running take is left as
                // it is.
                Log.e(strings[3]);
            }
            else
            {
                // Playback of another note is stopped so it does not overlap the recording.
                VoiceNotePlayer.stopCurrent();
                // lock the current orientation while recording
                int rotation = this.activity.getWindowManager().getDefaultDisplay().getOrientation();
                // Configuration 1 is portrait and 2 is landscape. Rotations 0 and 1 lock the
                // normal form and rotations 2 and 3 the reverse form; for example, landscape at
                // rotation 3 requests 8 (reverse landscape). Any other configuration value leaves
                // the orientation unlocked.
                switch(this.activity.getResources().getConfiguration().orientation) {
                    case 1: {
                        if((rotation == 0) || (rotation == 1)) {
                            this.activity.setRequestedOrientation(1);
                        }
                        else {
                            this.activity.setRequestedOrientation(9);
                        }

                        break;
                    }
                    case 2: {
                        if((rotation == 0) || (rotation == 1)) {
                            this.activity.setRequestedOrientation(0);
                        }
                        else {
                            this.activity.setRequestedOrientation(8);
                        }

                        break;
                    }
                }

                // stopRecording releases this lock only if it is held.
                this.wakeLock.acquire();
                this.requestAudioFocus2();
                this.cancelToast();
                try {
                    // Vibrates 75 ms when the system setting is non-zero. If the setting does not
                    // exist, the error is logged and recording goes on.
                    if(Settings.System.getInt(this.activity.getContentResolver(), strings[5]) != 0) {
                        ((Vibrator)this.activity.getSystemService(strings[0])).vibrate(75);
                    }
                }
                catch(Settings.SettingNotFoundException e) {
                    Log.logErrorWithCause(strings[2], ((Throwable)e));
                }

                // The stream id is kept so helpers can reach the start sound through getStreamId.
                this.streamId = VoiceNoteRecordingUi.soundPool.play(VoiceNoteRecordingUi.startSoundId, 1f, 1f, 0, 0, 1f);
                this.timerView.setText(DateUtils.formatElapsedTime(0));
                this.amplitude = 1f;
                View pulse = this.activity.findViewById(R.id.voice_note_pulse);
                pulse.setVisibility(0);
                // The pulse fades between 0 and 1 every 500 ms and back, forever.
                // ThresholdInterpolator receives this instance to shape that fade.
                final AlphaAnimation pulseAnimation = new AlphaAnimation(0f, 1f);
                pulseAnimation.setInterpolator(new ThresholdInterpolator(this));
                pulseAnimation.setDuration(500);
                pulseAnimation.setRepeatMode(2);
                pulseAnimation.setRepeatCount(-1);
                pulse.startAnimation(((Animation)pulseAnimation));
                // From API 11 the slider starts at half scale, shifted a quarter of its width
                // (sign flipped when App.initialized) and a quarter of its height, and the spring
                // moving toward 1 animates it through SpringTranslationListener.
                if(Build.VERSION.SDK_INT >= 11) {
                    this.slider.setVisibility(0);
                    int offset = this.slider.getWidth() / 4;
                    if(App.initialized) {
                        offset = -offset;
                    }

                    this.slider.setTranslationX(((float)offset));
                    this.slider.setTranslationY(((float)(this.slider.getHeight() / 4)));
                    this.slider.setScaleX(0.5f);
                    this.slider.setScaleY(0.5f);
                    // Listeners left from the previous stopRecording are removed, so only the new
                    // one reacts to this spring run.
                    this.spring.removeAllListeners();
                    this.spring.addListener(new SpringTranslationListener(this, 0));
                    this.spring.setEndValue(1.0);
                }
                else {
                    // Before API 11 a 160 ms view animation pops the slider from half scale with
                    // overshoot; fillAfter keeps its final frame.
                    ScaleAnimation popScale = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, 1, 0.5f, 1, 0.5f);
                    float fromX = App.isLeftToRight() ? 0.25f : -0.25f;
                    float toX = App.isLeftToRight() ? 0.25f : -0.25f;
                    TranslateAnimation popMove = new TranslateAnimation(1, fromX, 1, toX, 1, 0.25f, 1, 0.25f);
                    AnimationSet popSet = new AnimationSet(true);
                    popSet.addAnimation(((Animation)popScale));
                    popSet.addAnimation(((Animation)popMove));
                    popSet.setDuration(160);
                    popSet.setFillBefore(true);
                    popSet.setFillAfter(true);
                    popSet.setInterpolator(new OvershootInterpolator());
                    this.slider.setVisibility(0);
                    this.slider.startAnimation(((Animation)popSet));
                }

                this.activity.findViewById(R.id.buttons).setVisibility(4);
                this.activity.findViewById(R.id.emoji_picker_btn).setVisibility(0);
                // Leftovers from a previous cancel animation are cleared and set GONE so they do
                // not show over the new take.
                View cancelView = this.activity.findViewById(R.id.voice_cancel_trashcan);
                cancelView.clearAnimation();
                cancelView.setVisibility(8);
                cancelView = this.activity.findViewById(R.id.voice_cancel_animation);
                cancelView.clearAnimation();
                cancelView.setVisibility(8);
                View lid = this.activity.findViewById(R.id.voice_cancel_trashcan_lid);
                lid.clearAnimation();
                lid.setVisibility(8);

                AnimationSet slideSet = new AnimationSet(true);
                // The hint slides from two own widths to minus one (mirrored for right-to-left)
                // while fading out, every 1600 ms without end.
                float slideFrom = App.isLeftToRight() ? 2 : -2;
                float slideTo = App.isLeftToRight() ? -1 : 1;
                TranslateAnimation slideMove = new TranslateAnimation(1, slideFrom, 1, slideTo, 1, 0f, 1, 0f);
                slideMove.setDuration(1600);
                slideMove.setRepeatCount(-1);
                AlphaAnimation slideFade = new AlphaAnimation(1f, 0f);
                slideFade.setDuration(1600);
                slideFade.setRepeatCount(-1);
                slideSet.addAnimation(((Animation)slideMove));
                slideSet.addAnimation(((Animation)slideFade));
                slideSet.setDuration(1600);
                slideSet.setRepeatCount(-1);
                slideSet.setInterpolator(new DecelerateInterpolator());
                this.activity.findViewById(R.id.voice_note_slide_to_cancel_animation).startAnimation(((Animation)slideSet));
                View panel = this.activity.findViewById(R.id.voice_note_layout);
                panel.setVisibility(0);
                panel.setClickable(true);
                // The recording panel enters from one own width off the leading side in 160 ms.
                TranslateAnimation slideIn = new TranslateAnimation(1, ((float)(App.isLeftToRight() ? 1 : -1)), 1, 0f, 1, 0f, 1, 0f);
                slideIn.setDuration(160);
                panel.startAnimation(((Animation)slideIn));
                panel = this.activity.findViewById(R.id.input_layout_content);
                panel.clearAnimation();
                // fillAfter keeps the normal input content hidden under the recording panel until
                // stopRecording fades it back.
                AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
                fadeOut.setDuration(160);
                fadeOut.setFillBefore(true);
                fadeOut.setFillAfter(true);
                panel.startAnimation(((Animation)fadeOut));
                this.activity.findViewById(R.id.voice_recorder_decor).setVisibility(0);

                File file = App.getFileInDir(MediaUtils.generateUniqueId(), (byte)2, 1, true);
                if(VoiceNoteRecordingUi.recordingFlag == null) {
                    VoiceNoteRecordingUi.recordingFlag = Boolean.FALSE;
                    int debugFlag = App.debugFlag;
                }

                String path = file.getAbsolutePath();
                // Only the lazily set flag selects between strings[6] and no options for the new
                // recorder.
                String options = VoiceNoteRecordingUi.recordingFlag.booleanValue() ? strings[6] : "";
                this.recorder = StorageBackend.create(path, options);
                // The start time is taken before reset(), so a failed setup still has a time for
                // stopRecording to measure.
                this.recordStartTime = System.currentTimeMillis();
                try {
                    // If setup throws, stopRecording(false) tears the UI down as a cancel, and the
                    // error message follows.
                    this.recorder.reset();
                }
                catch(Exception e) {
                    this.stopRecording(false);
                    this.uiCallback.showMessage(R.string.error_setup_recorder);
                }

                this.timerView.removeCallbacks(this.timerRunnable);

                // The timer task starts 340 ms after the start on API 16 and later, and 160 ms
                // after it on older devices.
                long delay = Build.VERSION.SDK_INT >= 16 ? 340 : 160;
                this.timerView.postDelayed(this.timerRunnable, delay);
            }
        }
    }

    /**
     * Does nothing unless both a recorder and a jid are set, so a second call after a finished
     * take has no effect. With send true a take of at least one second is sent, a shorter one is
     * rejected; with false it is cancelled.
     */
    public void stopRecording(boolean send) {
        this.cancelToast();
        if((this.recorder != null) && (this.jid != null)) {
            Log.i(strings[15] + send);

            App.notifyNewMessage(this.jid);
            this.activity.findViewById(R.id.voice_recorder_decor).setVisibility(8);
            // Return time shrinks as the drag grows: 160 − offset × 960 / footerWidth, clamped at
            // 0. For example, an offset of 50 on a 480 px footer gives 160 − 100 = 60 ms, while an
            // offset of 100 gives 160 − 200 = −40, so 0 ms.
            int duration = Math.max(0, 0xa0 - ((int)this.slideOffset) * 960 / this.activity.findViewById(R.id.footer).getWidth());
            if(Build.VERSION.SDK_INT < 11) {
                ScaleAnimation shrink = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, 1, 0.5f, 1, 0.5f);
                shrink.setDuration(160);
                int offset = this.slider.getWidth() / 4;
                if(App.initialized) {
                    offset = -offset;
                }

                // The X movement is in absolute pixels, from the dragged position back to the
                // resting offset; the Y movement is a quarter of the slider's own height.
                TranslateAnimation move = new TranslateAnimation(0, ((float)(this.slideOffset + ((float)offset))), 0, ((float)offset), 1, 0.25f, 1, 0.25f);
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(((Animation)shrink));
                set.addAnimation(((Animation)move));
                set.setDuration(((long)duration));
                set.setFillBefore(true);
                set.setFillAfter(false);
                set.setInterpolator(new AnticipateOvershootInterpolator(1.5f));
                this.slider.clearAnimation();
                this.slider.setVisibility(8);
                // ButtonsRevealListener gets control when this shrink ends.
                set.setAnimationListener(new ButtonsRevealListener(this));
                this.slider.startAnimation(((Animation)set));
            }
            else {
                this.spring.removeAllListeners();
                double springValue = this.spring.getCurrentValue();
                // A spring already at 0 never popped the slider, so the slider is hidden and the
                // buttons shown at once; otherwise PanelSpringListener follows the spring back to
                // 0.
                if(springValue != 0.0) {
                    this.spring.addListener(new PanelSpringListener(this, ((int)this.slideOffset)));
                    this.spring.setEndValue(0.0);
                }
                else {
                    this.slider.setVisibility(4);
                    this.activity.findViewById(R.id.buttons).setVisibility(0);
                }
            }

            View panel = this.activity.findViewById(R.id.voice_note_layout);
            panel.setVisibility(8);
            Animation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setDuration(160);
            panel.startAnimation(((Animation)fadeOut));
            View inputContent = this.activity.findViewById(R.id.input_layout_content);
            inputContent.clearAnimation();
            Animation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(160);
            fadeIn.setFillBefore(true);
            fadeIn.setFillAfter(true);
            inputContent.startAnimation(((Animation)fadeIn));
            ((ClippingLayout)this.activity.findViewById(R.id.footer)).setClipBounds(null);
            View pulse = this.activity.findViewById(R.id.voice_note_pulse);
            pulse.clearAnimation();
            ((ImageView)pulse).getDrawable().setAlpha(0xff);
            this.activity.findViewById(R.id.voice_note_slide_to_cancel_animation).clearAnimation();
            long elapsed = System.currentTimeMillis() - this.recordStartTime;
            Log.i(strings[16] + elapsed);

            // The trashcan sequence plays only for unsent takes of at least one second; shorter
            // ones just disappear.
            if((!send) && (elapsed >= 1000)) {
                this.animateCancel();
            }

            // The file is read before the recorder is dropped, so the send, reject and cancel
            // paths below can still use it.
            File file = this.recorder.getFile();
            try {
                // A commit failure is logged as an error only for a take that would be sent (send
                // with at least 1000 ms); otherwise it is logged as info.
                this.recorder.commit();
            }
            catch(Exception e) {
                if((send) && (elapsed >= 1000)) {
                    Log.logErrorWithCause(strings[11], ((Throwable)e));
                }
                else {
                    Log.i(strings[12] + e.toString());
                }
            }

            try {
                this.recorder.open();
            }
            catch(Exception e) {
                Log.logErrorWithCause(strings[14], ((Throwable)e));
            }

            // From here isRecording is false, and a fresh startRecording is accepted.
            this.recorder = null;
            // -1 is SCREEN_ORIENTATION_UNSPECIFIED, which releases the lock set in startRecording.
            this.activity.setRequestedOrientation(-1);
            this.abandonAudioFocus2();
            if(this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }

            try {
                if(Settings.System.getInt(this.activity.getContentResolver(), strings[17]) != 0) {
                    ((Vibrator)this.activity.getSystemService(strings[13])).vibrate(75);
                }
            }
            catch(Settings.SettingNotFoundException e) {
                Log.logErrorWithCause(strings[18], ((Throwable)e));
            }

            if(send) {
                // A take of 3450 ms counts as sent, and 999 ms or less is rejected as too short.
                if(elapsed >= 1000) {
                    try {
                        // Waits 50 ms before the stop sound is played.
                        Thread.sleep(50);
                    }
                    catch(InterruptedException e) {
                        e.printStackTrace();
                    }

                    VoiceNoteRecordingUi.soundPool.play(VoiceNoteRecordingUi.stopSoundId, 1f, 1f, 0, 0, 1f);
                    CallStats.logStatusEvent(this.activity, VoiceMessageResult.SENT, file.length());
                    this.tooShortCount = 0;
                    // A pending message is finished with the take length in whole seconds (3450 ms
                    // gives 3). Otherwise the file is handed to MediaUtils.sendFileToApp and the
                    // local copy deleted.
                    if(this.currentMessage != null) {
                        this.currentMessage.getMessage().channel = ((int)(elapsed / 1000));
                        this.currentMessage.finish(true);
                        this.currentMessage = null;
                    }
                    else {
                        try {
                            MediaUtils.sendFileToApp(App.instance, this.jid, file, ((byte)2), 1, true);
                        }
                        catch(FileNotFoundException e) {
                            Log.logErrorException(((Exception)e));
                        }
                        catch(IOException e) {
                            Log.logErrorException(((Exception)e));
                        }

                        file.delete();
                    }
                }
                else {
                    // A too-short take ends any pending message as failed, plays the error sound
                    // and deletes the file before the tip is built.
                    if(this.currentMessage != null) {
                        this.currentMessage.finish(false);
                        this.currentMessage = null;
                    }

                    VoiceNoteRecordingUi.soundPool.play(VoiceNoteRecordingUi.errorSoundId, 1f, 1f, 0, 0, 1f);
                    CallStats.logStatusEvent(this.activity, VoiceMessageResult.TOO_SHORT, file.length());
                    file.delete();
                    TextView tip = new TextView(this.activity);
                    ++this.tooShortCount;
                    tip.setText(R.string.audio_note_tip);
                    tip.setTextColor(-1);
                    Drawable background = this.activity.getResources().getDrawable(R.drawable.popup_inline_error_above_holo_light);
                    tip.setBackgroundDrawable(new MirroredInsetDrawable(background));
                    int[] location = new int[2];
                    View recordButton = this.activity.findViewById(R.id.voice_note_btn);
                    recordButton.getLocationOnScreen(location);
                    // Vertical distance from the top of the record button to the bottom of the
                    // window, so the tip sits just above the button.
                    int yOffset = this.activity.getWindow().getDecorView().getHeight() - location[1];
                    // show the tip at most once every 3.5 seconds
                    if(System.currentTimeMillis() - this.lastToastTime > 3500) {
                        this.lastToastTime = System.currentTimeMillis();
                        this.toast = new Toast(this.activity.getApplicationContext());
                        if(App.isLeftToRight()) {
                            // Gravity 85 is BOTTOM|RIGHT, so xOffset is the gap from the button's
                            // right edge to the window's right edge; 83 is BOTTOM|LEFT and uses
                            // the button's left edge directly.
                            int xOffset = this.activity.getWindow().getDecorView().getWidth() - location[0] - recordButton.getWidth();
                            this.toast.setGravity(85, xOffset, yOffset);
                        }
                        else {
                            this.toast.setGravity(83, location[0], yOffset);
                        }

                        // Duration 1 is Toast.LENGTH_LONG.
                        this.toast.setDuration(1);
                        this.toast.setView(((View)tip));
                        this.toast.show();
                    }
                }
            }
            else {
                // On cancel the pending message is failed and the file deleted; the cancel event
                // is logged only when the file holds any bytes.
                if(this.currentMessage != null) {
                    this.currentMessage.finish(false);
                    this.currentMessage = null;
                }

                if(file != null) {
                    if(file.length() > 0) {
                        CallStats.logStatusEvent(this.activity, VoiceMessageResult.CANCELLED, file.length());
                    }

                    file.delete();
                }
            }

            if(this.pendingMessageId != 0) {
                int messageId = this.pendingMessageId;
                // The dialog is posted two seconds later through timerView, and the id is cleared
                // so it fires once per stop.
                this.timerView.postDelayed(new ShowDialogRunnable(this, messageId), 2000);
                this.pendingMessageId = 0;
            }
        }
    }
    /**
     * Builds the 19-entry string table once when the class loads.
     */
    static
    {
        final String[] ourTable = new String[19];
        String ourString = "";
        int ourIndex = -1;
        decode:
        for (; ; )
        {
            // Each pass turns the current string into characters, transforms them in place and
            // passes the result through ApplyYou.
            final char[] str = ourString.toCharArray();
            final int i = str.length;
            for (int j = 0; i > j; j++)
            {
                char stringChar = str[j];
                // Each character is XORed with one of five values chosen by its position modulo 5,
                // so the key repeats every five characters.
                switch (j % 5)
                {
                    case 0: stringChar ^= 0x65;
                        break;
                    case 1: stringChar ^= 0x35;
                        break;
                    case 2: stringChar ^= 0x7d;
                        break;
                    case 3: stringChar ^= 0xc;
                        break;
                    default: stringChar ^= 'c';
                        break;
                }
                str[j] = stringChar;
            }
            ourString = new String(str).intern();
            String literalTableValue = jo.yousef.whatsapp.yo.ApplyYou(ourString);
            // ourIndex starts at -1, so the first pass lands in default and fills slot 0. Each
            // case k fills slot k + 1 and moves on, and case 17 fills slot 18 and leaves the loop,
            // giving 19 passes for slots 0 through 18.
            switch (ourIndex)
            {
                case 0: ourTable[1] = literalTableValue;
                    ourString = "";
                    ourIndex = 1;
                    break;
                case 1: ourTable[2] = literalTableValue;
                    ourString = "";
                    ourIndex = 2;
                    break;
                case 2: ourTable[3] = literalTableValue;
                    ourString = "";
                    ourIndex = 3;
                    break;
                case 3: ourTable[4] = literalTableValue;
                    ourString = "";
                    ourIndex = 4;
                    break;
                case 4: ourTable[5] = literalTableValue;
                    ourString = "";
                    ourIndex = 5;
                    break;
                case 5: ourTable[6] = literalTableValue;
                    ourString = "";
                    ourIndex = 6;
                    break;
                case 6: ourTable[7] = literalTableValue;
                    ourString = "";
                    ourIndex = 7;
                    break;
                case 7: ourTable[8] = literalTableValue;
                    ourString = "";
                    ourIndex = 8;
                    break;
                case 8: ourTable[9] = literalTableValue;
                    ourString = "";
                    ourIndex = 9;
                    break;
                case 9: ourTable[10] = literalTableValue;
                    ourString = "";
                    ourIndex = 10;
                    break;
                case 10: ourTable[11] = literalTableValue;
                    ourString = "";
                    ourIndex = 11;
                    break;
                case 11: ourTable[12] = literalTableValue;
                    ourString = "";
                    ourIndex = 12;
                    break;
                case 12: ourTable[13] = literalTableValue;
                    ourString = "";
                    ourIndex = 13;
                    break;
                case 13: ourTable[14] = literalTableValue;
                    ourString = "";
                    ourIndex = 14;
                    break;
                case 14: ourTable[15] = literalTableValue;
                    ourString = "";
                    ourIndex = 15;
                    break;
                case 15: ourTable[16] = literalTableValue;
                    ourString = "";
                    ourIndex = 16;
                    break;
                case 16: ourTable[17] = literalTableValue;
                    ourString = "";
                    ourIndex = 17;
                    break;
                case 17: ourTable[18] = literalTableValue;
                    break decode;
                default: ourTable[0] = literalTableValue;
                    ourString = "";
                    ourIndex = 0;
                    break;
            }
        }
        // The table is published only after all 19 slots are filled.
        strings = ourTable;
    }

    /**
     * Called at the start and stop of each take, so a tip from an earlier take does not stay on
     * screen.
     */
    public void cancelToast() {
        if(this.toast != null) {
            this.toast.cancel();
            this.toast = null;
        }
    }
}
