/*
 * Runs a full-screen camera screen that takes a photo or records a video, previews the result, and
 * then sends it to a chat contact or hands it to a contact picker. onCreate checks that the app is
 * ready, inflates the layout, attaches the overlays and wires the listeners. A capture then goes
 * through lockControls (photo) or startRecording and finishCapture (video), which lead to
 * showPreview or showVideoPreview. resetCamera is the single way back from either preview to the
 * live camera: it reattaches the camera view and deletes any temporary files. The mode, file, crop
 * and state fields are shared between these steps, and package-level static accessors expose them
 * and the private steps to other classes in this package.
 */
package com.quanotor.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.TextFormatter;
import com.lanvedor.util.UtilException;
import com.lanvedor.util.WhatsAppLibLoader;
import com.quanotor.App;
import com.quanotor.BackupCallback;
import com.quanotor.CodePointLengthFilter;
import com.quanotor.ConfigStore;
import com.quanotor.Contact;
import com.quanotor.ContactPicker;
import com.quanotor.ConversationTextEntry;
import com.quanotor.DialogToastActivity;
import com.quanotor.EmojiPopupWindow;
import com.quanotor.Main;
import com.quanotor.PhotoView;
import com.quanotor.R;
import com.quanotor.VideoView;
import com.quanotor.ViewInflater;

import java.io.File;
import java.io.IOException;
import java.util.List;

import jo.yousef.whatsapp.yo;

public class CameraActivity extends DialogToastActivity
{
    /**
     * Filled once by the static initializer at the end of the class. Each use indexes it by a
     * fixed position, so entries must keep their order.
     */
    private static final String[] STRINGS;
    /**
     * Started by startRecording through an empty message with what = 0.
     */
    private Handler handler = new RecordingTimerHandler(this);
    /**
     * Many branches end with "if (!legacyFlow) return" or a labelled break. When this flag is
     * true, those branches fall through into the code that follows them instead.
     */
    public static boolean legacyFlow;
    /**
     * Registered on previewLayout in onCreate and removed again in onDestroy, so the same instance
     * must be used for both calls.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardVisibilityListener(this);
    /**
     * Temporary photo file set by showPreview. resetCamera deletes it and sets it to null.
     */
    private File photoFile;
    /**
     * Set from the activity result in onActivityResult and cleared by resetCamera, so a crop never
     * carries over to the next capture.
     */
    private Rect cropRect;
    private View rotateButton;
    private CameraView cameraView;
    private ImageView shutterButton;
    private File videoFile;
    private TextView titleView;
    private Uri photoUri;
    private Contact chat;
    private ViewGroup cameraHolder;
    private ImageButton emojiButton;
    private EmojiPopupWindow cameraHelper;
    private ImageButton flashButton;
    private View cameraLayout;
    private PhotoView photoView;
    private AutofocusOverlay autofocusOverlay;
    private ProgressBar recordingProgress;
    private View cropButton;
    private ZoomOverlay zoomOverlay;
    private View previewLayout;
    private ConversationTextEntry captionEntry;
    private TextView recordingTimeView;
    private View slideUpHint;
    /**
     * Defaults to true in the constructor, then onCreate replaces it with a boolean intent extra
     * whose default is also true. When true, a finished recording opens the in-screen video
     * preview instead of being sent straight away.
     */
    private boolean videoMode;
    private ShutterOverlay shutterOverlay;
    private View switchCameraButton;
    /**
     * Set to 0 by resetCamera. Other classes change it through setState and read it through
     * getState.
     */
    private int state;
    /**
     * Wall-clock time in milliseconds when recording began. onPause uses it for its one-second
     * threshold, and showVideoPreview uses it as the fallback duration.
     */
    private long recordStartTime;
    
    public CameraActivity() {
        super();
        this.videoMode = true;
    }
    
    /**
     * Returns the value it stores, so a caller can assign and test it in one expression.
     */
    static int setState(final CameraActivity cameraActivity, final int state) {
        cameraActivity.state = state;
        return state;
    }

    /**
     * Builds the result for the shortcut-creation action handled in onCreate. The inner intent
     * relaunches this activity, and the outer intent carries that intent, a label and an icon as
     * extras.
     */
    private Intent createShortcutIntent() {
        final Intent intent = new Intent(this, CameraActivity.class);
        // These are the platform values for NEW_TASK, CLEAR_TOP, EXCLUDE_FROM_RECENTS and
        // NO_HISTORY, in that order.
        intent.addFlags(268435456);
        intent.addFlags(67108864);
        intent.addFlags(8388608);
        intent.addFlags(1073741824);
        final Intent shortcutIntent = new Intent();
        shortcutIntent.putExtra(STRINGS[34], intent);
        shortcutIntent.putExtra(STRINGS[32], this.getString(R.string.camera_shortcut));
        shortcutIntent.putExtra(STRINGS[33], Intent.ShortcutIconResource.fromContext(this, R.drawable.launcher_camera));
        return shortcutIntent;
    }
    
    static ShutterOverlay getShutterOverlay(final CameraActivity cameraActivity) {
        return cameraActivity.shutterOverlay;
    }
    
    /**
     * Switches the screen from the live camera to a still-photo preview of the given file Uri. It
     * also records the Uri and the file so that resetCamera can delete the file later.
     */
    private void showPreview(final Uri uri) {
        Bitmap loadThumbnail = null;
        try {
            Log.i(STRINGS[35]);
            if (this.chat == null) {
                this.titleView.setText(R.string.camera_photo_preview_title);
            }
        }
        catch (OutOfMemoryError outOfMemoryError2) {
            throw outOfMemoryError2;
        }
        this.photoUri = uri;
        // The file is built from the Uri path, so this assumes a file-scheme Uri.
        this.photoFile = new File(uri.getPath());
        try {
            // An out-of-memory error, an I/O failure or a UtilException each gets a logged
            // message, a toast and a call to finish, with no rethrow.
            loadThumbnail = MediaUtils.loadThumbnail(uri);
        }
        catch (OutOfMemoryError outOfMemoryError3) {
            Log.logErrorWithCause(STRINGS[37], outOfMemoryError3);
            App.showToast(this, R.string.camera_failed, 1);
            this.finish();
        }
        catch (IOException ex) {
            Log.logErrorWithCause(STRINGS[37], ex);
            App.showToast(this, R.string.camera_failed, 1);
            this.finish();
        }
        catch (UtilException ex2) {
            Log.logErrorWithCause(STRINGS[37], ex2);
            App.showToast(this, R.string.camera_failed, 1);
            this.finish();
        }
        if (loadThumbnail == null) {
            try {
                Log.e(STRINGS[36]);
                App.showToast(this, R.string.camera_failed, 1);
                this.finish();
            }
            catch (OutOfMemoryError outOfMemoryError) {
                throw outOfMemoryError;
            }
        }
        // Detaching the camera view here must be paired with the addView in resetCamera. Adding a
        // view that already has a parent throws IllegalStateException.
        this.cameraHolder.removeView(this.cameraView);
        this.previewLayout.setVisibility(0);
        this.cropButton.setVisibility(0);
        this.rotateButton.setVisibility(0);
        this.cameraLayout.setVisibility(8);
        this.findViewById(R.id.video_holder).setVisibility(8);
        this.photoView.setVisibility(0);
        this.photoView.setPreviewEnabled(true);
        this.photoView.setPhoto(loadThumbnail);
        // The crop and confirm listeners capture this uri, so a later preview installs new
        // listeners instead of reusing old ones.
        this.cropButton.setOnClickListener(new EditImageListener(this, uri));
        this.rotateButton.setOnClickListener(new RotateClickListener(this));
        this.findViewById(R.id.ok).setOnClickListener(new CaptionSendListener(this, uri));
        this.findViewById(R.id.cancel).setOnClickListener(new ResetClickListener(this));
    }
    
    static void showPreviewFrom(final CameraActivity cameraActivity, final Uri uri) {
        cameraActivity.showPreview(uri);
    }
    
    static void updateFlashIconFrom(final CameraActivity cameraActivity, final String s) {
        cameraActivity.updateFlashIcon(s);
    }
    
    static void finishCaptureFrom(final CameraActivity cameraActivity, final boolean b) {
        cameraActivity.finishCapture(b);
    }
    
    static void fadeViewFrom(final CameraActivity cameraActivity, final boolean b, final View view) {
        cameraActivity.fadeView(b, view);
    }
    
    /**
     * Picks the flash icon from a mode string: one constant gives off, another gives on, and
     * anything else, including null, gives auto. When legacyFlow is true, the matched branches
     * fall through, so the icon ends as auto.
     */
    private void updateFlashIcon(final String s) {
        final boolean legacyflow = CameraActivity.legacyFlow;
        if (STRINGS[31].equals(s)) {
            this.flashButton.setImageResource(R.drawable.btn_flash_off);
            if (!legacyflow) {
                return;
            }
        }
        if (STRINGS[30].equals(s)) {
            this.flashButton.setImageResource(R.drawable.btn_flash_on);
            if (!legacyflow) {
                return;
            }
        }
        this.flashButton.setImageResource(R.drawable.btn_flash_auto);
    }
    
    /**
     * Fades a view in or out over 300 ms, but only when its visibility actually changes. For
     * example, asking to show a view that is already VISIBLE does nothing. When legacyFlow is
     * true, the fade-in branch also goes on to test the fade-out case.
     */
    private void fadeView(final boolean b, final View view) {
        if (b && view.getVisibility() != 0) {
            view.setVisibility(0);
            final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(300L);
            view.startAnimation(alphaAnimation);
            if (!CameraActivity.legacyFlow) {
                return;
            }
        }
        if (!b && view.getVisibility() != 8) {
            view.setVisibility(8);
            final AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation2.setDuration(300L);
            view.startAnimation(alphaAnimation2);
        }
    }
    
    static EmojiPopupWindow getCameraHelper(final CameraActivity cameraActivity) {
        return cameraActivity.cameraHelper;
    }
    
    /**
     * Returns from either preview to the live camera. It restores visibility and enabled state,
     * deletes the temporary photo and video files, and clears the state, crop and rotation.
     */
    private void resetCamera() {
        Log.i(STRINGS[1]);
        if (this.chat == null) {
            this.titleView.setText(R.string.camera_title);
        }
        this.shutterButton.setImageResource(R.drawable.btn_shutter);
        this.cameraLayout.setVisibility(0);
        this.previewLayout.setVisibility(8);
        this.cropButton.setVisibility(8);
        this.rotateButton.setVisibility(8);
        // Inserting at index 0 keeps the autofocus, zoom and shutter overlays that onCreate added
        // above the camera preview.
        this.cameraHolder.addView(this.cameraView, 0);
        this.shutterButton.setEnabled(true);
        this.switchCameraButton.setEnabled(true);
        this.flashButton.setEnabled(true);
        this.recordingTimeView.setVisibility(8);
        this.recordingProgress.setVisibility(8);
        this.slideUpHint.setVisibility(8);
        // The switch button only makes sense with at least two cameras. Camera.getNumberOfCameras
        // needs API 9, so the version check comes first.
        if (Build.VERSION.SDK_INT >= 9 && Camera.getNumberOfCameras() > 1) {
            this.switchCameraButton.setVisibility(0);
        }
        else {
            this.switchCameraButton.setVisibility(8);
            if (CameraActivity.legacyFlow) {
                this.switchCameraButton.setVisibility(0);
            }
        }
        this.flashButton.setVisibility(0);
        this.slideUpHint.setVisibility(8);
        ((VideoView)this.findViewById(R.id.video)).setVisibility(8);
        if (this.videoFile != null) {
            this.videoFile.delete();
            this.videoFile = null;
        }
        if (this.photoFile != null) {
            this.photoFile.delete();
            this.photoFile = null;
        }
        this.state = 0;
        this.cropRect = null;
        this.photoView.setRotation(0.0f, false);
    }
    
    /**
     * Ends a recording. The flag says whether to keep the clip: if false, the file is deleted and
     * the activity closes. If true, the clip is previewed in video mode, sent directly when a chat
     * is set, or passed to ContactPicker otherwise.
     */
    private void finishCapture(final boolean b) {
        final boolean legacyflow = CameraActivity.legacyFlow;
        Log.i(STRINGS[18] + b);
        this.cameraView.stopRecording();
        // -1 is SCREEN_ORIENTATION_UNSPECIFIED. It releases the orientation lock that
        // startRecording applied.
        this.setRequestedOrientation(-1);
        try {
            // Vibrates for 75 ms when the system setting read here is non-zero. A missing setting
            // is only logged and does not stop the flow.
            if (Settings.System.getInt(this.getContentResolver(), STRINGS[20]) != 0) {
                ((Vibrator) this.getSystemService(STRINGS[24])).vibrate(75L);
            }
        }
        catch (Settings.SettingNotFoundException ex) {  Log.logErrorWithCause(STRINGS[25], ex); }
        if (b) {
            if (this.videoMode) {
                this.showVideoPreview();
                if (!legacyflow) {
                    return;
                }
            }
            if (this.chat != null) {
                try {
                    MediaUtils.sendFileToContact(this, this.chat.contactKey, this.videoFile, (byte)3, false);
                }
                catch (IOException sendError) {
                    reportFailure: {
                        final String message = sendError.getMessage();
                        if (message != null) {
                            // A message containing a particular constant is reported as a low-disk
                            // status. Any other failure, including a null message, shows a
                            // share-failed toast. Either way the error is logged and the activity
                            // still finishes.
                            final boolean isNoSpaceError = sendError.getMessage().contains(STRINGS[26]);
                            if (isNoSpaceError) {
                                App.updateStatusText((BackupCallback) this, this.getString(R.string.error_no_disc_space));
                                if (!legacyflow) {
                                    break reportFailure;
                                }
                            }
                        }
                        App.showToast(this.getBaseContext(), R.string.share_failed, 0);
                    }
                    Log.e(STRINGS[21] + sendError.toString());
                }
                MediaUtils.notifyMediaScanner(this, Uri.fromFile(this.videoFile));
                this.finish();
                if (!legacyflow) {
                    return;
                }
            }
            // Without a chat, the clip's file Uri goes to ContactPicker with a boolean extra so
            // the user can choose a recipient.
            final Intent intent = new Intent(this.getBaseContext(), ContactPicker.class);
            intent.setType(STRINGS[22]);
            intent.putExtra(STRINGS[19], Uri.fromFile(this.videoFile));
            intent.putExtra(STRINGS[23], true);
            this.startActivity(intent);
            MediaUtils.notifyMediaScanner(this, Uri.fromFile(this.videoFile));
            this.finish();
            if (!legacyflow) {
                return;
            }
        }
        this.videoFile.delete();
        this.finish();
    }
    
    static ImageButton getEmojiButton(final CameraActivity cameraActivity) {
        return cameraActivity.emojiButton;
    }
    
    /**
     * Creates the output file, locks the screen orientation for the length of the recording,
     * starts capture and the timer, and swaps the controls. recordStartTime is set after capture
     * starts and feeds the duration checks.
     */
    private void startRecording() {
        boolean legacyflow = CameraActivity.legacyFlow;
        Log.i(STRINGS[29]);
        this.videoFile = MediaUtils.setCacheDir(this, (byte)3, STRINGS[28]);
        // This is the display rotation, from 0 to 3, whereas the configuration value below is 1
        // for portrait and 2 for landscape.
        final int orientation = this.getWindowManager().getDefaultDisplay().getOrientation();
        // Lock the screen orientation to the current one while recording
        lockOrientation: {
            // Example: in portrait with rotation 0 or 1 the screen locks to portrait (1). In
            // portrait with rotation 2 or 3 it locks to reverse portrait (9). In landscape,
            // rotation 0 or 1 locks to landscape (0), and any other rotation locks to reverse
            // landscape (8). An undefined configuration leaves the orientation unlocked.
            switch (this.getResources().getConfiguration().orientation) {
                case 1: {
                    if (orientation == 0 || orientation == 1) {
                        this.setRequestedOrientation(1);
                        if (!legacyflow) {
                            break lockOrientation;
                        }
                    }
                    this.setRequestedOrientation(9);
                    if (legacyflow) {
                        break;
                    }
                    break lockOrientation;
                }
                case 2: {
                    break;
                }
                default: {
                    break lockOrientation;
                }
            }
            if (orientation == 0 || orientation == 1) {
                this.setRequestedOrientation(0);
                if (legacyflow) {
                    this.setRequestedOrientation(8);
                }
            }
            else {
                this.setRequestedOrientation(8);
            }
        }
        // Keeps the display awake while recording. This setting stays on the view, and this code
        // never turns it off.
        this.cameraView.setKeepScreenOn(true);
        this.cameraView.startRecording(this.videoFile);
        this.handler.sendEmptyMessage(0);
        this.recordingTimeView.setVisibility(0);
        this.recordingProgress.setVisibility(0);
        // The slide-up-to-cancel hint appears only when videoMode is false.
        if (!this.videoMode) {
            this.slideUpHint.setVisibility(0);
        }
        this.switchCameraButton.setVisibility(8);
        this.flashButton.setVisibility(8);
        this.recordStartTime = System.currentTimeMillis();
        if (this.videoMode && this.chat == null) {
            this.titleView.setText("");
        }
    }
    
    static Contact getChat(final CameraActivity cameraActivity) {
        return cameraActivity.chat;
    }
    
    /**
     * Replaces the camera with a playable preview of videoFile. It sets up the seek bar, the timer
     * labels and the play toggle. Share and discard are wired to the confirm and cancel buttons.
     */
    private void showVideoPreview() {
        Bitmap embeddedThumbnail = null;
        try {
            Log.i(STRINGS[15]);
            if (this.chat == null) {
                this.titleView.setText(R.string.camera_video_preview_title);
            }
        }
        catch (Exception ex) { throw ex; }
        this.cameraHolder.removeView(this.cameraView);
        this.cameraLayout.setVisibility(8);
        this.previewLayout.setVisibility(0);
        this.cropButton.setVisibility(8);
        this.rotateButton.setVisibility(8);
        this.photoView.setVisibility(8);
        final View videoHolder = this.findViewById(R.id.video_holder);
        videoHolder.setVisibility(0);
        final VideoView videoView = (VideoView)this.findViewById(R.id.video);
        videoView.setVisibility(0);
        videoView.setVideoPath(this.videoFile.getAbsolutePath());
        videoView.requestFocus();
        videoView.seekTo(1);
        // The elapsed wall-clock time is only a fallback. The duration from the file's metadata
        // replaces it when that can be read.
        long duration = System.currentTimeMillis() - this.recordStartTime;
        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(this.videoFile.getAbsolutePath());
            // Key 9 is METADATA_KEY_DURATION, in milliseconds. For example, a value of "4500"
            // makes the seek bar's maximum 4500, and the total label reads formatElapsedTime(4).
            duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(9));
            embeddedThumbnail = mediaMetadataRetriever.getFrameAtTime(0L);
        }
        catch (Exception ex3) {
            Log.e(STRINGS[17] + ex3.toString());
            embeddedThumbnail = MediaUtils.loadEmbeddedThumbnail(this.videoFile.getAbsolutePath());
        }
        catch (NoSuchMethodError noSuchMethodError) {
            Log.e(STRINGS[16] + noSuchMethodError.toString());
            embeddedThumbnail = MediaUtils.loadEmbeddedThumbnail(this.videoFile.getAbsolutePath());
        }
        if (embeddedThumbnail != null) {
            try {
                videoView.setBackgroundDrawable(new BitmapDrawable(this.getResources(), embeddedThumbnail));
            }
            catch (Exception ex2) {
                throw ex2;
            }
        }
        // The retriever is released whether metadata extraction succeeded or failed.
        MediaUtils.release(mediaMetadataRetriever);
        final View videoControl = this.findViewById(R.id.video_control);
        this.findViewById(R.id.ok).setOnClickListener(new ShareClickListener(this));
        this.findViewById(R.id.cancel).setOnClickListener(new DiscardClickListener(this));
        final SeekBar seekBar = (SeekBar)this.findViewById(R.id.seekbar);
        seekBar.setProgress(0);
        seekBar.setMax((int)duration);
        seekBar.setVisibility(0);
        final TextView timerCurrent = (TextView)this.findViewById(R.id.timer_current);
        final TextView timerTotal = (TextView)this.findViewById(R.id.timer_total);
        timerCurrent.setText(DateUtils.formatElapsedTime(0L));
        timerTotal.setText(DateUtils.formatElapsedTime(duration / 1000L));
        seekBar.setOnSeekBarChangeListener(new VideoSeekListener(this, videoView, timerCurrent));
        final VideoProgressUpdater videoProgressUpdater = new VideoProgressUpdater(this, videoView, seekBar, videoControl);
        final VideoPlayToggleListener videoPlayToggleListener = new VideoPlayToggleListener(this, videoView, videoControl, videoProgressUpdater);
        videoHolder.setOnClickListener(videoPlayToggleListener);
        videoControl.setOnClickListener(videoPlayToggleListener);
    }
    
    static void refreshFlashVisibilityFrom(final CameraActivity cameraActivity) {
        cameraActivity.updateFlashVisibility();
    }
    
    static View getSlideUpHint(final CameraActivity cameraActivity) {
        return cameraActivity.slideUpHint;
    }
    
    static View getPreviewLayout(final CameraActivity cameraActivity) {
        return cameraActivity.previewLayout;
    }
    
    /**
     * Disables the shutter, switch and flash buttons before taking the picture, so only one
     * capture can run at a time. resetCamera is what enables them again.
     */
    private void lockControls() {
        Log.i(STRINGS[27]);
        this.shutterButton.setEnabled(false);
        this.switchCameraButton.setEnabled(false);
        this.flashButton.setEnabled(false);
        this.cameraView.takePicture(new CameraHost(this));
    }
    
    /**
     * Hides the flash button when the camera reports no flash modes or only one, for example a
     * list holding just "off". Otherwise it shows the button and syncs its icon with the current
     * mode.
     */
    private void updateFlashVisibility() {
        final List flashModes = this.cameraView.getSupportedFlashModes();
        if (flashModes == null || flashModes.size() <= 1) {
            this.flashButton.setVisibility(8);
            if (!CameraActivity.legacyFlow) {
                return;
            }
        }
        this.flashButton.setVisibility(0);
        this.updateFlashIcon(this.cameraView.getFlashMode());
    }
    
    static boolean isVideoMode(final CameraActivity cameraActivity) {
        return cameraActivity.videoMode;
    }
    
    static Rect getCropRect(final CameraActivity cameraActivity) {
        return cameraActivity.cropRect;
    }
    
    static void startRecordingFrom(final CameraActivity cameraActivity) {
        cameraActivity.startRecording();
    }
    
    static TextView getRecordingTimeView(final CameraActivity cameraActivity) {
        return cameraActivity.recordingTimeView;
    }
    
    static AutofocusOverlay getFocusOverlay(final CameraActivity cameraActivity) {
        return cameraActivity.autofocusOverlay;
    }
    
    static ConversationTextEntry getCaptionEntry(final CameraActivity cameraActivity) {
        return cameraActivity.captionEntry;
    }
    
    static long getRecordStartTime(final CameraActivity cameraActivity) {
        return cameraActivity.recordStartTime;
    }
    
    static Handler getHandler(final CameraActivity cameraActivity) {
        return cameraActivity.handler;
    }
    
    static File getVideoFile(final CameraActivity cameraActivity) {
        return cameraActivity.videoFile;
    }
    
    static void resetCameraFrom(final CameraActivity cameraActivity) {
        cameraActivity.resetCamera();
    }
    
    static ZoomOverlay getZoomOverlay(final CameraActivity cameraActivity) {
        return cameraActivity.zoomOverlay;
    }
    
    static ImageView getShutterButton(final CameraActivity cameraActivity) {
        return cameraActivity.shutterButton;
    }
    
    static ProgressBar getProgressBar(final CameraActivity cameraActivity) {
        return cameraActivity.recordingProgress;
    }
    
    static CameraView getCameraView(final CameraActivity cameraActivity) {
        return cameraActivity.cameraView;
    }
    
    static int getState(final CameraActivity cameraActivity) {
        return cameraActivity.state;
    }
    
    static void lockControlsFrom(final CameraActivity cameraActivity) {
        cameraActivity.lockControls();
    }
    
    static PhotoView getPhotoView(final CameraActivity cameraActivity) {
        return cameraActivity.photoView;
    }
    
    @Override
    protected void onActivityResult(final int n, final int n2, final Intent intent) {
        // Only request code 1 with RESULT_OK (-1) is handled. The photo is reloaded from the app
        // directory and the crop rectangle is taken from the result. On any load failure it shows
        // a toast and returns, keeping the previous photo and crop.
        switch (n) {
        case 1: {
            if (n2 == -1) {
                Uri update = Uri.fromFile(App.getOrCreateDir(STRINGS[10]));
                // The extra parameter is added only when the original photo Uri carried the
                // checked query parameter.
                if (this.photoUri.getQueryParameter(STRINGS[12]) != null) {
                    update = update.buildUpon().appendQueryParameter(STRINGS[9], "").build();
                }
                Bitmap loadThumbnail;
                try {
                    loadThumbnail = MediaUtils.loadThumbnail(update);
                }
                catch (OutOfMemoryError outOfMemoryError) {
                    Log.logErrorWithCause(STRINGS[13], outOfMemoryError);
                    App.showToast(this, R.string.camera_failed, 1);
                    return;
                }
                catch (IOException ex) {
                    Log.logErrorWithCause(STRINGS[13], ex);
                    App.showToast(this, R.string.camera_failed, 1);
                    return;
                }
                catch (UtilException ex2) {
                    Log.logErrorWithCause(STRINGS[13], ex2);
                    App.showToast(this, R.string.camera_failed, 1);
                    return;
                }
                if (loadThumbnail == null) {
                    try {
                        Log.e(STRINGS[14]);
                        App.showToast(this, R.string.camera_failed, 1);
                        return;
                    }
                    catch (OutOfMemoryError outOfMemoryError2) {
                        throw outOfMemoryError2;
                    }
                }
                // This assumes a non-null result intent. A null intent here would throw.
                this.cropRect = (Rect)intent.getParcelableExtra(STRINGS[11]);
                this.photoView.setPhoto(loadThumbnail);
                return;
            }
            break;
        }
        }
    }
    
    @Override
    public void onBackPressed() {
        // While a preview is showing, Back returns to the live camera instead of leaving the
        // activity.
        if (this.previewLayout.getVisibility() == 0) {
            this.resetCamera();
        }
        else {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        final boolean legacyflow = CameraActivity.legacyFlow;
        super.onCreate(bundle);
        Log.i(STRINGS[3]);
        // Without a current user, with a message sender that is not ready, or with a saved version
        // other than 3, the app sends the user to Main instead.
        if (App.currentUser == null || !App.messageSender.isReady() || App.getSavedVersion(this) != 3) {
            Log.i(STRINGS[2]);
            App.logToUi(STRINGS[4]);
            this.startActivity(new Intent(this, Main.class));
            this.finish();
            return;
        }
        // If the native libraries fail to load, the activity closes without further setup.
        if (!WhatsAppLibLoader.loadNativeLibs(null)) {
            Log.i(STRINGS[7]);
            this.finish();
            return;
        }
        // A shortcut-creation request returns the shortcut intent as the result and shows no
        // camera.
        if (STRINGS[5].equals(this.getIntent().getAction())) {
            this.setResult(-1, this.createShortcutIntent());
            this.finish();
            return;
        }
        // At least threadCount megabytes of external storage must be free. For example, with
        // threadCount 4 the threshold is 4 × 1048576 = 4194304 bytes.
        if (App.getExternalStorageAvailable() < 1024 * 1024 * ConfigStore.threadCount) {
            final App instance = App.instance;
            App.showAlert(this.getApplicationContext(), R.string.error_no_disc_space, 1);
            this.finish();
            return;
        }
        // 1024 is FLAG_FULLSCREEN. Below API 21, flag 256 (FLAG_LAYOUT_IN_SCREEN) is cleared.
        this.getWindow().setFlags(1024, 1024);
        if (Build.VERSION.SDK_INT < 21) {
            this.getWindow().clearFlags(256);
        }
        // -16777216 is opaque black (0xFF000000).
        this.getWindow().setBackgroundDrawable(new ColorDrawable(-16777216));
        final CameraLayout cameraLayout = new CameraLayout(this);
        ViewInflater.inflate(this.getWindow().getLayoutInflater(), R.layout.camera, cameraLayout, true);
        this.setContentView(cameraLayout);
        this.videoMode = this.getIntent().getBooleanExtra(STRINGS[6], true);
        final String stringExtra = this.getIntent().getStringExtra(STRINGS[8]);
        CharSequence text;
        // Group and broadcast chats get the sent-to-group title, other chats get the
        // sent-to-person title, and no chat gives the plain camera title. When legacyFlow is true,
        // the fall-through ends with the camera title for any chat.
        resolveTitle: {
            if (stringExtra != null) {
                // The contact key comes from an intent extra. A non-null chat also stops later
                // methods from overwriting the title.
                this.chat = App.contactStore.getContact(stringExtra);
                if (this.chat.isBroadcast() || this.chat.isGroup()) {
                    text = TextFormatter.format(this.getString(R.string.sent_to_group, new Object[] { this.chat.getDisplayName(this) }), this.getBaseContext());
                    if (!legacyflow) {
                        break resolveTitle;
                    }
                }
                final String personTitle = this.getString(R.string.sent_to_person, new Object[] { this.chat.getDisplayName(this) });
                if (!legacyflow) {
                    text = personTitle;
                }
                else {
                    text = this.getString(R.string.camera_title);
                }
            }
            else {
                text = this.getString(R.string.camera_title);
            }
        }
        this.titleView = (TextView)this.findViewById(R.id.title);
        this.titleView.setText(text);
        this.previewLayout = this.findViewById(R.id.preview_layout);
        this.cameraLayout = this.findViewById(R.id.camera_layout);
        this.photoView = (PhotoView)this.findViewById(R.id.photo);
        (this.cameraView = (CameraView)this.findViewById(R.id.camera)).setCameraCallback(new CameraEventsListener(this));
        this.cameraHolder = (ViewGroup)this.findViewById(R.id.camera_holder);
        (this.autofocusOverlay = new AutofocusOverlay(this)).setVisibility(8);
        // The width and height of -1 mean MATCH_PARENT, so each overlay covers the whole camera
        // holder.
        this.cameraHolder.addView(this.autofocusOverlay, -1, -1);
        (this.zoomOverlay = new ZoomOverlay(this)).setVisibility(8);
        this.cameraHolder.addView(this.zoomOverlay, -1, -1);
        this.shutterOverlay = new ShutterOverlay(this);
        this.cameraHolder.addView(this.shutterOverlay, -1, -1);
        this.recordingTimeView = (TextView)this.findViewById(R.id.recording_time);
        this.recordingProgress = (ProgressBar)this.findViewById(R.id.recording_progress);
        this.recordingProgress.setMax(100);
        this.slideUpHint = this.findViewById(R.id.slide_up_to_cancel);
        this.switchCameraButton = this.findViewById(R.id.switch_camera_btn);
        setupSwitchCamera: {
            // The click listener is attached only when the button can be used. This repeats the
            // camera-count check in resetCamera.
            if (Build.VERSION.SDK_INT < 9 || Camera.getNumberOfCameras() <= 1) {
                this.switchCameraButton.setVisibility(8);
                if (!legacyflow) {
                    break setupSwitchCamera;
                }
            }
            this.switchCameraButton.setOnClickListener(new ControlsClickListener(this));
        }
        this.flashButton = (ImageButton)this.findViewById(R.id.flash_btn);
        this.flashButton.setOnClickListener(new ActionClickListener(this));
        this.shutterButton = (ImageView)this.findViewById(R.id.shutter);
        this.shutterButton.setOnClickListener(new StartRecordingListener(this));
        // Long-press handling is added only on API 8 and above.
        if (Build.VERSION.SDK_INT >= 8) {
            this.shutterButton.setOnLongClickListener(new ShutterLongClickListener(this));
        }
        this.shutterButton.setOnTouchListener(new RecordTouchListener(this));
        this.emojiButton = (ImageButton)this.findViewById(R.id.emoji_picker_btn);
        this.emojiButton.setOnClickListener(new KeyboardToggleListener(this));
        this.captionEntry = (ConversationTextEntry)this.findViewById(R.id.caption);
        this.captionEntry.setInputEnterDone(true);
        // The caption is limited by CodePointLengthFilter(160), and the counter view is updated by
        // CaptionLengthWatcher.
        this.captionEntry.setFilters(new InputFilter[] { new CodePointLengthFilter(160) });
        this.captionEntry.setOnEditorActionListener(new CaptionEditorActionListener(this));
        final TextView counterView = (TextView)this.findViewById(R.id.counter);
        this.captionEntry.addTextChangedListener(new CaptionLengthWatcher(this, counterView));
        (this.cameraHelper = new EmojiDialog(this, this)).setListener(new CaptionKeyListener(this));
        this.cropButton = this.findViewById(R.id.crop);
        this.rotateButton = this.findViewById(R.id.rotate);
        this.previewLayout.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }
    
    @Override
    protected void onDestroy() {
        Log.i(STRINGS[0]);
        super.onDestroy();
        // previewLayout is null when onCreate finished early, so the listener is removed only when
        // it was added.
        if (this.previewLayout != null) {
            this.previewLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // A recording cut off by pausing is kept only if it ran longer than 1000 ms. For example,
        // 800 ms deletes the file and closes the activity, while 1500 ms goes through the normal
        // keep path.
        if (this.cameraView.isRecording()) {
            this.finishCapture(System.currentTimeMillis() - this.recordStartTime > 1000L);
        }
    }
    
    static {
        // Encoded string table, decoded with a rolling XOR key followed by yo.ApplyYou
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // Each character is XORed with a key chosen by its position modulo 5. For example,
        // position 7 gives 7 % 5 = 2, which selects 112.
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                final int key;
                switch (position % 5) {
                    case 0:
                        key = 43;
                        break;
                    case 1:
                        key = 45;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 22;
                        break;
                    default:
                        key = 13;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
            }
            // Each string is interned before being passed to yo.ApplyYou, whose result is what
            // gets stored.
            decoded[index] = yo.ApplyYou(new String(chars).intern());
        }
        STRINGS = decoded;
    }
}
