/*
 * Shows a live camera preview on a SurfaceView, takes photos and records video with the
 * android.hardware.Camera API, and turns taps and pinches into focus and zoom requests. The
 * surface callbacks drive the lifecycle: surfaceCreated opens the camera, surfaceChanged attaches
 * the holder and runs configureParameters to pick preview and picture sizes, orientation, focus
 * and flash, and surfaceDestroyed releases camera and recorder. onMeasure resizes the view so its
 * aspect follows the chosen preview size. Recording borrows the camera through prepareRecorder,
 * which unlocks it for MediaRecorder, and releaseRecorder or stopRecording lock it back. Failures
 * go to the CameraControls callback, and the camera index and flash mode are kept in
 * SharedPreferences.
 */
package com.quanotor.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.lanvedor.util.ArrayUtils;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jo.yousef.whatsapp.yo;

/**
 * Implements both gesture listener interfaces and the surface callback itself; onTouchEvent routes
 * touches to its own detectors, and the static helpers below give other classes in the package
 * access to private state and methods.
 */
public class CameraView extends SurfaceView implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, SurfaceHolder.Callback {
    /**
     * Lookup table read by fixed position throughout the class for log text, preference names and
     * keys, system service names and camera mode names, so the array size and every index used
     * must stay in step.
     */
    private static final String[] strings;
    /**
     * Model lists compared with Build.MODEL for front-camera overrides: previewSizeModels in
     * prepareRecorder and hd720Models in configureParameters.
     */
    private static String[] previewSizeModels;
    private static String[] hd720Models;
    /**
     * Index passed to Camera.open and getCameraInfo; loaded from preferences, clamped to the last
     * camera in openCamera and advanced modulo the camera count in switchCamera.
     */
    private int cameraId;
    private SurfaceHolder holder;
    /**
     * Current flash mode; null until read from preferences or, failing that, from the camera in
     * configureParameters or cycleFlashMode.
     */
    private String flashMode;
    /**
     * Set by takePicture and changed from outside through setCapturing; within this class only
     * isCapturing reads it.
     */
    private boolean capturing;
    private Camera camera;
    /**
     * Exists only between prepareRecorder and releaseRecorder, and while it exists the camera may
     * be unlocked.
     */
    private MediaRecorder recorder;
    /**
     * Zoom ratios reported by the camera as integers in hundredths, so 100 means 1x; reset to null
     * on every open and filled again by configureParameters.
     */
    private List zoomRatios;
    private GestureDetectorCompat gestureDetector;
    /**
     * True after configureParameters finishes and false while a picture is being taken; taps start
     * focus only while it is true.
     */
    private boolean previewReady;
    /**
     * Recomputed from CameraInfo by configureParameters and computeRotation; stays false below API
     * 9, where that information is not available.
     */
    private boolean frontFacing;

    /**
     * Null below API 8, where onTouchEvent skips it.
     */
    private ScaleGestureDetector scaleDetector;

    /**
     * Highest zoom index the camera accepts; 0 means zoom is unsupported, which also disables the
     * pinch handlers.
     */
    private int maxZoom;
    /**
     * Running pinch zoom factor passed to the callback; starts at 1 and is reset to 1 each time
     * openCamera runs.
     */
    private float zoom;
    /**
     * True from a successful recorder start until stopRecording; while true, surfaceChanged leaves
     * the camera alone.
     */
    private boolean recording;
    /**
     * Preview size picked by configureParameters for still capture; prepareRecorder compares its
     * own choice against it to decide whether the preview must restart.
     */
    private Size previewSize;
    /**
     * Preview size set by prepareRecorder for recording; while non-null, onMeasure sizes the view
     * from it instead of running chooseSize, and stopRecording clears it.
     */
    private Size chosenPreviewSize;
    /**
     * Receives error, zoom, focus and readiness notices; the pinch and tap handlers call it
     * without a null check, so it must be set before touches arrive.
     */
    private CameraControls cameraCallback;

    static {
        // The static block fills the three lookup tables once per class load by running each entry
        // through decode.
        strings = new String[108];
        for(int index = 0; index < strings.length; index++) {
            strings[index] = decode("");
        }

        previewSizeModels = new String[11];
        for(int index = 0; index < previewSizeModels.length; index++) {
            previewSizeModels[index] = decode("");
        }

        hd720Models = new String[3];
        for(int index = 0; index < hd720Models.length; index++) {
            hd720Models[index] = decode("");
        }
    }

    // XORs each character with a five-value rolling key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for(int index = 0; index < chars.length; index++) {
            int key;
            switch(index % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[index] = (char)(key ^ chars[index]);
        }
        return yo.ApplyYou(new String(chars).intern());
    }

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    /**
     * Reads the saved camera index and flash mode, registers this view as its own surface callback
     * and builds the gesture detectors; the camera itself is opened later, by surfaceCreated or
     * onMeasure.
     */
    public CameraView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        this.zoom = 1.0f;

        // Camera index and flash mode come from the preferences named by strings[43], under keys
        // strings[45] and strings[44]; 0 and null are used when nothing was saved.
        SharedPreferences prefs = context.getSharedPreferences(CameraView.strings[43], Context.MODE_PRIVATE);
        try {
            this.cameraId = prefs.getInt(CameraView.strings[45], 0);
            this.flashMode = prefs.getString(CameraView.strings[44], null);
            this.holder = this.getHolder();
            this.holder.addCallback(this);
            // Type 3 is the push-buffer surface type that camera preview needed on older Android
            // versions; later versions ignore it.
            this.holder.setType(3);

            this.gestureDetector = new GestureDetectorCompat(context, this, null);

            // ScaleGestureDetector exists only from API 8.
            if (Build.VERSION.SDK_INT >= 8) {
                this.scaleDetector = new ScaleGestureDetector(context, this);
            }
        } catch(RuntimeException r) {
            throw r;
        }
    }

    /**
     * Picks a camera size for a target width and height in three passes that relax the rules:
     * first sizes of at least 153600 pixels (for example 480x320), no wider than 1.5 times the
     * target and within 0.1 of its aspect ratio, then any size no wider than 1.5 times the target,
     * then any size. Each pass keeps the size whose height is nearest the target. A null or empty
     * list yields null. Example: target 1280x720 over 1920x1080, 1280x720 and 640x480 picks
     * 1280x720 in the first pass with height difference 0, while 640x480 fails the ratio test.
     */
    public static Size chooseSize(List sizes, int desiredWidth, int desiredHeight) {
        // In legacy mode every filter passes and each pass returns the first size it examines, so
        // the result is the first list entry.
        boolean legacy = CameraActivity.legacyFlow;

        double targetRatio = (double)desiredWidth / (double)desiredHeight;
        Size size = null;
        if(sizes != null) {
            Iterator iterator = sizes.iterator();
            double minDiff = Double.MAX_VALUE;

            do {
                if(!iterator.hasNext()) {
                    break;
                }

                Size s = (Size)iterator.next();
                double ratio = (double)s.width / (double)s.height;
                double ratioW = (double)s.width / (double)desiredWidth;

                if(s.width * s.height >= 153600 || legacy) {
                    if(ratioW <= 1.5 || legacy) {
                        if(Math.abs(ratio - targetRatio) <= 0.1 || legacy) {
                            // Strict less-than keeps the earliest of equally close sizes.
                            if(Math.abs(s.height - desiredHeight) < minDiff) {
                                size = s;
                                minDiff = (double)Math.abs(s.height - desiredHeight);
                            }

                            if(legacy) {
                                return size;
                            }
                        }
                    }
                }
            }
            while(true);

            // The second pass runs only when no size met the area and aspect tests.
            if(size == null) {
                minDiff = Double.MAX_VALUE;
                Iterator iterator1 = sizes.iterator();

                do {
                    if(!iterator1.hasNext()) {
                        break;
                    }

                    Size s = (Size)iterator1.next();
                    if((double)s.width / (double)desiredWidth <= 1.5 || legacy) {
                        if(Math.abs(s.height - desiredHeight) < minDiff) {
                            size = s;
                            minDiff = (double)Math.abs(s.height - desiredHeight);
                        }

                        if(legacy) {
                            break;
                        }
                    }
                }
                while(true);
            }

            // Last resort: nearest height with no other condition, so a non-empty list always
            // yields a size here.
            if(size == null) {
                minDiff = Double.MAX_VALUE;
                Iterator iterator1 = sizes.iterator();

                do {
                    if(!iterator1.hasNext()) {
                        return size;
                    }

                    Size s = (Size)iterator1.next();
                    if(Math.abs(s.height - desiredHeight) < minDiff) {
                        size = s;
                        minDiff = (double)Math.abs(s.height - desiredHeight);
                    }

                    if(legacy) {
                        return size;
                    }
                }
                while(true);
            }
        }

        return size;
    }

    /**
     * Package-level setter that lets other classes install or clear the camera; it returns the
     * value it stored.
     */
    static Camera assignCamera(CameraView view, Camera newCamera) {
        view.camera = newCamera;
        return newCamera;
    }

    /**
     * Builds a log line of WIDTHxHEIGHT entries, each followed by the strings[0] separator; in
     * legacy mode only the first size is listed.
     */
    private static String describeSizes(List sizes) {
        boolean legacy = CameraActivity.legacyFlow;

        StringBuilder sb = new StringBuilder();
        Iterator iterator = sizes.iterator();
        do {
            if(!iterator.hasNext()) {
                break;
            }

            Size o = (Size)iterator.next();
            sb.append(o.width).append('x').append(o.height).append(CameraView.strings[0]);
            if(legacy) {
                break;
            }
        }
        while(true);

        try {
            // When more than one character was written, removes the character just before the last
            // one.
            if(sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 2);
            }
        }
        catch(RuntimeException r) {
            throw r;
        }

        return sb.toString();
    }

    /**
     * Stops the preview and releases the camera in separate try blocks, so a failed stop still
     * releases it; failures are only logged and the field ends up null either way, which lets
     * openCamera start over.
     */
    private void releaseCamera() {
        Log.i(CameraView.strings[107]);

        if(this.camera != null) {
            try {
                this.camera.stopPreview();
            }
            catch(Exception e) {
                Log.logWarnWithCause(CameraView.strings[105], e);
            }

            try {
                this.camera.release();
            }
            catch(Exception e) {
                Log.logWarnWithCause(CameraView.strings[106], e);
            }

            this.camera = null;
        }
    }

    static boolean isFrontFacing(CameraView view) { return view.frontFacing; }

    static boolean setCapturing(CameraView view, boolean b) {
        view.capturing = b;
        return b;
    }

    /**
     * Opens the camera at cameraId when none is held, or regains a held camera after MediaRecorder
     * used it. Zoom state is reset first because only configureParameters reads the limits again.
     */
    private void openCamera() {
        boolean legacy = CameraActivity.legacyFlow;
        this.zoom = 1.0f;
        this.maxZoom = 0;
        this.zoomRatios = null;

        if(this.camera == null)  {
            try {
                // Clamps a saved index that no longer exists; for example, index 2 on a device
                // with 2 cameras becomes 1.
                if(Build.VERSION.SDK_INT >= 9 && this.cameraId >= Camera.getNumberOfCameras()) {
                    this.cameraId = Camera.getNumberOfCameras() - 1;
                }

                // Below API 9 only the default camera can be opened.
                if(Build.VERSION.SDK_INT < 9) {
                    this.camera = Camera.open();
                }
                else {
                    this.camera = Camera.open(this.cameraId);
                    if(legacy) {
                        this.camera = Camera.open();
                    }
                }

                // Installs the error handler only after a successful open; returning here skips
                // the held-camera path below.
                this.camera.setErrorCallback(new CameraErrorCallback(this));
                return;
            }
            catch(Exception e) {
                // Releases a half-opened camera so it is not left held, then reports the failure
                // through notifyError.
                if(this.camera != null) {
                    this.camera.release();
                }
                this.camera = null;
                Log.logErrorWithCause(CameraView.strings[38], e);
                this.notifyError();

                if(!legacy) {
                    return;
                }
            }
        }

        // Reached with an existing camera. Below API 8 there is no reconnect, so the camera is
        // released and reopened through the first branch, which now sees a null field.
        try {
            if(Build.VERSION.SDK_INT < 8) {
                this.camera.release();
                this.camera = null;
                this.openCamera();
                return;
            }

            // reconnect takes the camera back after MediaRecorder or another user had it; a
            // failure drops the camera and reports an error.
            this.camera.reconnect();
        }
        catch(IOException e) {
            this.camera.release();
            this.camera = null;
            Log.logErrorWithCause(CameraView.strings[39], e);
            this.notifyError();
        }
    }

    static boolean isCapturing(CameraView view) {
        return view.capturing;
    }

    /**
     * Configures MediaRecorder for the current camera and returns true once prepare succeeds;
     * every false return has logged why. On API 8 and up it picks a camcorder profile, chooses a
     * video size and a matching preview size, restarts the preview if that size changed, and then
     * hands the unlocked camera to the recorder. Below API 8 no profile or size selection happens,
     * and only the fixed output format and default encoders are set.
     */
    private boolean prepareRecorder(File videoPath) {
        boolean legacy = CameraActivity.legacyFlow;

        Log.i(CameraView.strings[52] + this.frontFacing);

        this.recorder = new MediaRecorder();
        CamcorderProfile profile = null;

        if(Build.VERSION.SDK_INT >= 8) {
            // Profile choice: API 8 uses quality 1 (high) for the default camera, API 9 and 10 the
            // same for cameraId, and API 11 and up prefer 480p (4), then 720p (5), then high.
            if (Build.VERSION.SDK_INT < 11) {
                if (Build.VERSION.SDK_INT < 9) {
                    profile = CamcorderProfile.get(1);
                } else {
                    profile = CamcorderProfile.get(this.cameraId, 1);
                }
            } else {
                if (CamcorderProfile.hasProfile(this.cameraId, 4)) {
                    profile = CamcorderProfile.get(this.cameraId, 4);
                } else if (CamcorderProfile.hasProfile(this.cameraId, 5)) {
                    profile = CamcorderProfile.get(this.cameraId, 5);
                } else {
                    profile = CamcorderProfile.get(this.cameraId, 1);
                }
            }

            if(profile == null) {
                Log.e(CameraView.strings[65]);
                return false;
            }

            Log.i(CameraView.strings[81] +
                    profile.videoFrameWidth + "" + profile.videoFrameHeight +
                    CameraView.strings[51] + profile.videoCodec +
                    CameraView.strings[60] + profile.audioCodec +
                    CameraView.strings[66] + profile.fileFormat +
                    CameraView.strings[53] + profile.videoFrameRate +
                    CameraView.strings[62] + profile.videoBitRate);

            Camera.Parameters parameters = this.camera.getParameters();
            List supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            // A camera that reports no preview sizes gets a single 640x480 fallback.
            if(supportedPreviewSizes == null) {
                supportedPreviewSizes = this.defaultPreviewSizes();
            }

            List supportedVideoSizes = null;

            if(Build.VERSION.SDK_INT >= 11) {
                supportedVideoSizes = parameters.getSupportedVideoSizes();
            }

            // Without a separate video size list, or below API 11, the preview sizes double as
            // video sizes.
            if(supportedVideoSizes == null) {
                supportedVideoSizes = supportedPreviewSizes;
            }

            if(supportedVideoSizes != null && !supportedVideoSizes.isEmpty()) {
                Size preferredPreviewSize = null;
                // Integer.MAX_VALUE leaves the preview area unbounded unless the camera names a
                // preferred preview size for video.
                int maxArea = Integer.MAX_VALUE;
                if(Build.VERSION.SDK_INT >= 11) {
                    preferredPreviewSize = parameters.getPreferredPreviewSizeForVideo();
                    if(preferredPreviewSize == null) {
                        Log.w(CameraView.strings[68]);
                    }
                    else {
                        Log.i(CameraView.strings[77] + preferredPreviewSize.width + "" + preferredPreviewSize.height);
                        // a preferred size of 176x144 does not limit the preview area
                        if(preferredPreviewSize.width != 176 || preferredPreviewSize.height != 144) {
                            // Bounds the later preview search to the preferred size's area; for
                            // example, 1280x720 caps previews at 921600 pixels.
                            maxArea = preferredPreviewSize.width * preferredPreviewSize.height;

                            if(legacy) {
                                Log.w(CameraView.strings[68]);
                            }
                        }
                    }

                }
                Log.i(CameraView.strings[70] + describeSizes(supportedVideoSizes));
                Log.i(CameraView.strings[79] + describeSizes(supportedPreviewSizes));

                // Selects the video size: at most 720x480 and no larger than the profile's frame,
                // preferring the greatest height and, at equal height, the greater width. Example
                // with a 720x480 profile: among 720x480, 640x480 and 1280x720, the last is too big
                // and 720x480 beats 640x480 on width.
                Size videoSize = null;
                Iterator iterator1 = supportedVideoSizes.iterator();

                Size bestSize = null;
                do {
                    if(!iterator1.hasNext()) {
                        break;
                    }

                    Size candidate = (Size)iterator1.next();
                    if(candidate.height <= 480 && candidate.width <= 720 && candidate.height <= profile.videoFrameHeight && candidate.width <= profile.videoFrameWidth) {
                        if(bestSize == null || candidate.height > bestSize.height) {
                            bestSize = candidate;
                        }

                        if(candidate.height == bestSize.height && candidate.width > bestSize.width) {
                            bestSize = candidate;
                        }
                    }

                    // In legacy mode only the first entry is considered, so videoSize stays null
                    // when that entry does not fit.
                    videoSize = bestSize;
                    if(legacy) {
                        break;
                    }

                    bestSize = videoSize;
                }
                while(true);

                // Recording is refused when no video size fits the limits.
                if(videoSize == null) {
                    Log.e(CameraView.strings[74]);
                    return false;
                }

                // Uses the video size itself as the preview when the preview list contains it;
                // Camera.Size equality compares width and height.
                Iterator iterator2 = supportedPreviewSizes.iterator();
                Size previewSize = null;
                do {
                    if(!iterator2.hasNext()) {
                        break;
                    }

                    if(videoSize.equals(iterator2.next())) {
                        previewSize = videoSize;
                        break;
                    }
                }
                while(true);

                // For the front camera on API 17 to 19, with the manufacturer in strings[63] and a
                // model in previewSizeModels, fixed sizes replace the choice: 1440x1080 preview
                // and 640x480 video.
                if(this.frontFacing && Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT <= 19 && CameraView.strings[63].equals(Build.MANUFACTURER) && ArrayUtils.contains(CameraView.previewSizeModels, Build.MODEL)) {
                    previewSize = this.camera.new Size(1440, 1080);
                    videoSize = this.camera.new Size(640, 480);
                }

                // Otherwise searches previews at least as large as the video size in both
                // dimensions and within maxArea, keeping the one whose width-to-height ratio is
                // closest to the video's. Example: video 720x480 (1.5) with candidates 800x480
                // (1.667) and 960x640 (1.5) yields 960x640.
                if(previewSize == null) {
                    double ratiow = Double.MAX_VALUE;
                    double desiredRatio = (double)videoSize.width / (double)videoSize.height;
                    Iterator iterator3 = supportedPreviewSizes.iterator();

                    Size bestPreview = previewSize;
                    do {
                        if(!iterator3.hasNext()) {
                            previewSize = bestPreview;
                            break;
                        }

                        Size s = (Size)iterator3.next();
                        // A rejected size keeps the current best.
                        if(s.width < videoSize.width || s.height < videoSize.height || s.height * s.width > maxArea) {
                            previewSize = bestPreview;
                        }
                        else {
                            double ratio = (double)s.width / (double)s.height;
                            if(bestPreview == null || Math.abs(desiredRatio - ratio) < Math.abs(desiredRatio - ratiow)) {
                                ratiow = ratio;
                                previewSize = s;
                            }
                            else {
                                previewSize = bestPreview;
                            }
                        }

                        if(legacy) {
                            break;
                        }

                        bestPreview = previewSize;
                    }
                    while(true);

                    // The second try drops the minimum-size rule and keeps only the area bound,
                    // again picking the closest ratio; the first size within the bound seeds the
                    // comparison.
                    if(previewSize == null) {
                        Log.i(CameraView.strings[80]);
                        Iterator iterator4 = supportedPreviewSizes.iterator();
                        bestPreview = previewSize;
                        do {
                            if(!iterator4.hasNext()) {
                                break;
                            }

                            Size s = (Size)iterator4.next();
                            Size k = bestPreview;
                            if(s.height * s.width <= maxArea) {
                                double ratio = (double)s.width / (double)s.height;
                                if(bestPreview == null) {
                                    bestPreview = s;
                                    ratiow = ratio;

                                    if(legacy) {
                                        break;
                                    }
                                }

                                k = bestPreview;
                                if(Math.abs(desiredRatio - ratio) < Math.abs(desiredRatio - ratiow)) {
                                    ratiow = ratio;
                                    k = s;
                                }
                            }

                            if(legacy) {
                                bestPreview = k;
                                break;
                            }

                            bestPreview = k;
                        }
                        while(true);

                        // If nothing fits the area bound, the preferred preview size is used,
                        // which is null below API 11 or when the camera gave none.
                        if(bestPreview == null) {
                            Log.i(CameraView.strings[75]);
                            previewSize = preferredPreviewSize;
                        }
                        else {
                            previewSize = bestPreview;
                        }
                    }
                }

                // Without any preview size, recording is refused.
                if(previewSize == null) {
                    Log.e(CameraView.strings[69]);
                    return false;
                }

                // Writes the chosen size into the profile so setProfile uses it, with a bit rate
                // of four times the pixel count: 720x480 gives 1382400.
                profile.videoFrameWidth = videoSize.width;
                profile.videoFrameHeight = videoSize.height;
                profile.videoBitRate = profile.videoFrameWidth * profile.videoFrameHeight * 4;
                Log.i(CameraView.strings[73] + profile.videoFrameWidth + "" + profile.videoFrameHeight +
                        CameraView.strings[76] + profile.videoBitRate +
                        CameraView.strings[57] + previewSize.width + "" + previewSize.height);
                // Sets the parameter named by strings[61] to 1 before the parameters are applied
                // below.
                parameters.set(CameraView.strings[61], 1);

                // Focus for recording: the strings[72] mode is set when strings[71] is listed,
                // otherwise strings[64] when strings[56] is listed; legacy mode tries both, so the
                // second can override the first.
                List focusModes = parameters.getSupportedFocusModes();
                if(focusModes != null) {
                    Log.i(CameraView.strings[55] + Arrays.deepToString(focusModes.toArray()));
                    boolean preferredModeSupported = focusModes.contains(CameraView.strings[71]);
                    if(preferredModeSupported) {
                        parameters.setFocusMode(CameraView.strings[72]);
                    }

                    if((!preferredModeSupported || legacy) && focusModes.contains(CameraView.strings[56])) {
                        parameters.setFocusMode(CameraView.strings[64]);
                        if(legacy) {
                            Log.i(CameraView.strings[54]);
                        }
                    }
                } else { Log.i(CameraView.strings[54]); }

                // Stored before the parameters are applied, so the requestLayout below lets
                // onMeasure size the view from the recording preview.
                this.chosenPreviewSize = previewSize;
                parameters.setPreviewSize(previewSize.width, previewSize.height);

                // The preview restarts only when the recording preview differs from the still
                // preview set by configureParameters; parameters are applied while it is stopped,
                // and the holder is attached again before startPreview.
                boolean needs_reset = !previewSize.equals(this.previewSize);

                if(needs_reset) {
                    this.camera.stopPreview();
                }

                this.camera.setParameters(parameters);
                if(needs_reset) {
                    Log.i(CameraView.strings[58]);
                    try {
                        this.camera.setPreviewDisplay(this.holder);
                    }
                    catch(IOException e) {
                        Log.logErrorWithCause(CameraView.strings[59], e);
                    }

                    this.camera.startPreview();
                    // Triggers onMeasure so the view's aspect follows the new preview size.
                    this.requestLayout();
                }
            } else {

                Log.e(CameraView.strings[78]);
                return false;
            }
        }

        // The camera must be unlocked before MediaRecorder can use it; releaseRecorder locks it
        // again.
        this.camera.unlock();
        this.recorder.setCamera(this.camera);
        // Audio source 5 is the camcorder microphone and video source 1 the camera; sources must
        // be set before the profile or the output format.
        this.recorder.setAudioSource(5);
        this.recorder.setVideoSource(1);

        if(Build.VERSION.SDK_INT >= 8) {
            // setProfile applies output format, encoders, frame size, frame rate and bit rate from
            // the edited profile.
            this.recorder.setProfile(profile);
        }

        // Below API 8, or in legacy mode after the profile, output format 2 (MPEG-4) and default
        // encoders (0) are set explicitly.
        if(Build.VERSION.SDK_INT < 8 || legacy) {
            this.recorder.setOutputFormat(2);
            this.recorder.setAudioEncoder(0);
            this.recorder.setVideoEncoder(0);
        }

        // Output file and preview surface must be set before prepare.
        this.recorder.setOutputFile(videoPath.getAbsolutePath());
        this.recorder.setPreviewDisplay(this.getHolder().getSurface());

        // The orientation hint tags the file with the rotation used for photos; for the front
        // camera on API 14 and 15 with the manufacturer in strings[67] it is mirrored, so 270
        // becomes 90.
        if(Build.VERSION.SDK_INT >= 9) {
            int rotation = this.computeRotation();
            if(this.frontFacing && (Build.VERSION.SDK_INT == 14 || Build.VERSION.SDK_INT == 15) && Build.MANUFACTURER.equals(CameraView.strings[67])) {
                rotation = (360 - rotation) % 360;
            }
            this.recorder.setOrientationHint(rotation);
        }

        boolean result;
        try {
            this.recorder.prepare();
            result = true;
        }
        catch(IllegalStateException | IOException e) {
            // A failed prepare tears the recorder down, which also locks the camera again, and
            // then reports the error.
            this.releaseRecorder();
            this.notifyError();
            result = false;
        }

        return result;
    }

    /**
     * Static entry points that let other classes in the package call private methods or read
     * private fields.
     */
    static void releaseCameraFrom(CameraView view) {
        view.releaseCamera();
    }

    /**
     * Applies still-capture settings to the open camera and starts its preview: preview size from
     * the view size, display orientation, focus mode, saved flash mode, picture size and zoom
     * limits. It must run after the preview display is set, as surfaceChanged and switchCamera do,
     * and it ends by marking the preview ready and calling the callback's stopPreview. Without a
     * camera it only reports an error.
     */
    private void configureParameters() {
        boolean legacy = CameraActivity.legacyFlow;
        boolean autoFocus = false;
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();

        try {
            if(this.camera == null) {
                Log.e(CameraView.strings[17]);
                this.notifyError();
                return;
            }
        } catch(RuntimeException r) {
            throw r;
        }

        // Display rotations 0 and 2 count as landscape here, and in that case the view's height
        // and width are swapped when passed to chooseSize.
        Display display = ((WindowManager)this.getContext().getSystemService(CameraView.strings[16])).getDefaultDisplay();
        int rotation = display.getOrientation();
        boolean landscape = rotation == 0 || rotation == 2;
        Camera.Parameters cameraParams = this.camera.getParameters();
        List sizes = cameraParams.getSupportedPreviewSizes();
        if(sizes == null) {
            sizes = this.defaultPreviewSizes();
        }

        this.previewSize = CameraView.chooseSize(sizes, (!landscape ? viewWidth : viewHeight), (!landscape ? viewHeight : viewWidth));

        // A mode loaded from preferences wins; otherwise the camera's current flash mode is
        // remembered.
        if(this.flashMode == null) {
            this.flashMode = cameraParams.getFlashMode();
        }

        Log.i(CameraView.strings[11] + this.previewSize.width + "" + this.previewSize.height);
        this.frontFacing = false;
        int deviceOrientation;

        // Below API 9 there is no CameraInfo, so the sensor orientation is guessed, 90 when the
        // display is not wider than tall and 0 otherwise, and the camera is treated as
        // back-facing.
        if(Build.VERSION.SDK_INT < 9) {
            if(rotation == 0 || rotation == 2) {
                viewWidth = display.getWidth();
                viewHeight = display.getHeight();

                if(legacy) {
                    viewWidth = display.getHeight();
                    viewHeight = display.getWidth();
                }
            }
            else {
                viewWidth = display.getHeight();
                viewHeight = display.getWidth();
            }
            deviceOrientation = viewWidth <= viewHeight || legacy ? 90 : 0;
        }
        else {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            Camera.getCameraInfo(this.cameraId, info);
            this.frontFacing = info.facing == 1;
            deviceOrientation = info.orientation;
        }

        // Maps the display rotation index to degrees: 0, 90, 180 and 270 for indices 0 to 3. In
        // legacy mode the cases fall through and every rotation ends at 270.
        int rotationRequired = 0;
        switch(rotation) {
            case 0:
                if(!legacy) {
                    break;
                }
            case 2:
                rotationRequired = 180;
                if(!legacy) {
                    break;
                }
            case 1:
                rotationRequired = 90;
                if(!legacy) {
                    break;
                }
            case 3:
                rotationRequired = 270;
                break;
        }

        // Preview rotation from sensor orientation and display degrees; the front camera uses the
        // mirrored formula because its preview is mirrored. Examples: back sensor 90 at display 0
        // gives 90; front sensor 270 at display 0 gives (360 - 270) % 360 = 90; front sensor 270
        // at display 90 gives (360 - 0) % 360 = 0.
        int rotationValue = !this.frontFacing ? (deviceOrientation - rotationRequired + 360) % 360 : (360 - (deviceOrientation + rotationRequired) % 360) % 360;
        if(legacy) {
            rotationValue = (deviceOrientation - rotationRequired + 360) % 360;
        }

        Log.i(CameraView.strings[13] + rotationRequired + CameraView.strings[6] + deviceOrientation + CameraView.strings[24] + rotationValue + CameraView.strings[2] + this.frontFacing);

        // Below API 8 setDisplayOrientation is not available, so rotation and orientation are
        // passed as raw parameters under the keys strings[14] and strings[3].
        if(Build.VERSION.SDK_INT < 8) {
            try {
                cameraParams.set(CameraView.strings[14], rotationValue);
                cameraParams.set(CameraView.strings[3], (!landscape ? CameraView.strings[23] : CameraView.strings[8]));
            }
            catch(RuntimeException e) {
                throw e;
            }
        }
        else {
            try {
                // A failure is only logged; in legacy mode the raw parameters are set as a
                // fallback.
                this.camera.setDisplayOrientation(rotationValue);
            }
            catch(RuntimeException e) {
                Log.e(CameraView.strings[7] + e.toString());
                if(legacy) {
                    cameraParams.set(CameraView.strings[14], rotationValue);
                    cameraParams.set(CameraView.strings[3], (!landscape ? CameraView.strings[23] : CameraView.strings[8]));
                }
            }
        }

        cameraParams.setPreviewSize(this.previewSize.width, this.previewSize.height);
        List supportedFocusModes = cameraParams.getSupportedFocusModes();
        if(supportedFocusModes != null) {
            Log.i(CameraView.strings[19] + Arrays.deepToString(supportedFocusModes.toArray()));
            // autoFocus records whether strings[12] was found and the strings[21] mode set; when
            // it was not, one autoFocus call is made after the preview starts.
            if(supportedFocusModes.contains(CameraView.strings[12])) {
                autoFocus = true;
                cameraParams.setFocusMode(CameraView.strings[21]);
                if(legacy) {
                    Log.i(CameraView.strings[15]);
                }
            }
        }
        else {
            Log.i(CameraView.strings[15]);
        }

        // The list variable is reused here for flash modes and below for picture sizes.
        supportedFocusModes = cameraParams.getSupportedFlashModes();
        if(supportedFocusModes != null) {
            Log.i(CameraView.strings[22] + Arrays.deepToString(supportedFocusModes.toArray()));
            if(legacy) {
                Log.i(CameraView.strings[4]);
            }
        }
        else {
            Log.i(CameraView.strings[4]);
        }

        // The remembered flash mode is applied only if this camera supports it, so a camera
        // without that mode keeps its own default.
        if(this.flashMode != null && supportedFocusModes != null && supportedFocusModes.contains(this.flashMode)) {
            cameraParams.setFlashMode(this.flashMode);
            Log.i(CameraView.strings[5] + this.flashMode);
        }

        supportedFocusModes = cameraParams.getSupportedPictureSizes();
        // Sorted with SizeAreaComparator before the search; the loop below stops early on a size
        // with under half the area of the current pick, so its result depends on that order.
        Collections.sort(supportedFocusModes, new SizeAreaComparator(this));
        Log.i(CameraView.strings[18] + describeSizes(supportedFocusModes));
        // 640x480 is the picture size used when no candidate is accepted.
        viewWidth = 640;
        viewHeight = 480;

        if(this.previewSize != null) {
            // Picture search by the height-to-width ratio closest to the preview's, skipping sizes
            // of 10000000 pixels or more and stopping on a difference under 0.05. Example: a
            // 1280x720 preview (0.5625) skips 4000x3000 (12000000 pixels) and stops at 3264x1836,
            // whose ratio matches exactly.
            float previewRatio = (float)this.previewSize.height / (float)this.previewSize.width;
            Iterator iterator = supportedFocusModes.iterator();
            float minx = Float.MAX_VALUE;

            try {
                while(iterator.hasNext()) {
                    Size s = (Size)iterator.next();
                    // dx carries the best difference so far into minx at the end of each pass,
                    // including when the size was skipped.
                    float dx = minx;
                    if(s.width * s.height < 10000000) {
                        // stop once a size has less than half the area of the current choice
                        if(minx != Float.MAX_VALUE && s.width * s.height * 2 < viewWidth * viewHeight && !legacy) {
                            break;
                        }

                        float ratioDiff = Math.abs((float)s.height / (float)s.width - previewRatio);
                        if(ratioDiff < minx) {
                            dx = ratioDiff;
                            viewHeight = s.height;
                            viewWidth = s.width;
                            if(ratioDiff < 0.05F && !legacy) {
                                break;
                            }
                        }
                    }

                    if(legacy) {
                        break;
                    }

                    minx = dx;
                }
            } catch(RuntimeException e) {
                throw e;
            }
        }

        // The fallback keeps the largest picture under 10000000 pixels that beats the current
        // pick; in legacy mode it looks only at the first size.
        if(this.previewSize == null || legacy) {
            for(Object supportedFocusMode : supportedFocusModes) {
                Size s = (Size) supportedFocusMode;
                if (s.width * s.height > viewWidth * viewHeight && s.width * s.height < 10000000) {
                    viewHeight = s.height;
                    viewWidth = s.width;
                }
                if (legacy) {
                    break;
                }
            }
        }

        // model-specific picture size for the front camera
        if(this.frontFacing && CameraView.strings[25].equals(Build.MANUFACTURER) && ArrayUtils.contains(CameraView.hd720Models, Build.MODEL)) {
            // Applies only for the front camera with the manufacturer in strings[25] and a model
            // in hd720Models, and only when the camera lists exactly 1280x720, checked by Size
            // equality on width and height.
            Size size = this.camera.new Size(1280, 720);
            if(supportedFocusModes.contains(size)) {
                viewWidth = size.width;
                viewHeight = size.height;
            }
        }

        Log.i(CameraView.strings[20] + viewWidth + "" + viewHeight);
        // Parameters are applied before startPreview; the picture size takes effect for later
        // takePicture calls.
        try { cameraParams.setPictureSize(viewWidth, viewHeight);
            this.camera.setParameters(cameraParams);
            this.camera.startPreview();
            if(!autoFocus) {
                this.camera.autoFocus(new EmptyAutoFocusCallback(this));
            }
        } catch(RuntimeException e) {
            throw e;
        }

        // Zoom limits are read only on API 8 and up; otherwise maxZoom stays 0, which keeps the
        // pinch handlers inactive.
        try {
            this.maxZoom = 0;
            if (Build.VERSION.SDK_INT >= 8) {
                if (this.camera.getParameters().isZoomSupported()) {
                    this.maxZoom = this.camera.getParameters().getMaxZoom();
                    Log.i(CameraView.strings[9] + this.maxZoom);
                    this.zoomRatios = this.camera.getParameters().getZoomRatios();
                    Log.i(CameraView.strings[1] + Arrays.deepToString(this.zoomRatios.toArray()));
                    if (legacy) {
                        Log.i(CameraView.strings[10]);
                    }
                } else {
                    Log.i(CameraView.strings[10]);
                }
            }

            // previewReady enables tap-to-focus, and then the callback's stopPreview is called.
            this.previewReady = true;
            if (this.cameraCallback != null) {
                this.cameraCallback.stopPreview();
            }
        }
        catch(RuntimeException e) {
            throw e;
        }
    }

    static boolean isRecordingFrom(CameraView view) { return view.recording; }

    /**
     * Reports a failure by calling the callback's startPreview; with no callback set, the failure
     * goes unreported.
     */
    private void notifyError() {
        try {
            if (this.cameraCallback != null) {
                this.cameraCallback.startPreview();
            }
        }
        catch(RuntimeException e) {
            throw e;
        }
    }

    static void notifyErrorFrom(CameraView view) { view.notifyError(); }

    static Camera getCameraFrom(CameraView view) { return view.camera; }

    static boolean isPreviewReadyFrom(CameraView view) { return view.previewReady; }

    static void configureFrom(CameraView view) {
        view.configureParameters();
    }

    /**
     * Computes the rotation for captured output, used for JPEG rotation in takePicture and for the
     * recorder's orientation hint. It repeats the orientation steps of configureParameters but
     * adds display degrees for the front camera instead of mirroring. Examples: front sensor 270
     * at display 90 gives (270 + 90 + 360) % 360 = 0; back sensor 90 at display 0 gives 90. It
     * also refreshes frontFacing.
     */
    private int computeRotation() {
        boolean legacy = CameraActivity.legacyFlow;
        int rotation = 0;
        Display display = ((WindowManager)this.getContext().getSystemService(CameraView.strings[34])).getDefaultDisplay();
        int displayRot = display.getOrientation();
        this.frontFacing = false;
        int width, height, deviceOrientation;
        if(Build.VERSION.SDK_INT < 9) {
            if(displayRot == 0 || displayRot == 2) {
                width = display.getWidth();
                height = display.getHeight();

                if(legacy) {
                    width = display.getHeight();
                    height = display.getWidth();
                }
            }
            else {
                width = display.getHeight();
                height = display.getWidth();
            }
            deviceOrientation = width <= height || legacy ? 90 : 0;
        }
        else {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            Camera.getCameraInfo(this.cameraId, info);
            this.frontFacing = info.facing == 1;
            deviceOrientation = info.orientation;
        }

        // Same mapping as in configureParameters, including the legacy fall-through to 270.
        switch(displayRot) {
            case 0:
                if(!legacy) {
                    break;
                }
            case 2:
                rotation = 180;
                if(!legacy) {
                    break;
                }
            case 1:
                rotation = 90;
                if(!legacy) {
                    break;
                }
            case 3:
                rotation = 270;
                break;
        }

        int actualRot = !this.frontFacing ? (deviceOrientation - rotation + 360) % 360 : (deviceOrientation + rotation + 360) % 360;
        if(legacy) {
            actualRot = (deviceOrientation - rotation + 360) % 360;
        }

        Log.i(CameraView.strings[35] + rotation + CameraView.strings[36] + deviceOrientation + CameraView.strings[37] + actualRot);
        return actualRot;
    }

    static SurfaceHolder getHolderFrom(CameraView view) { return view.holder; }

    static void openFrom(CameraView view) {
        view.openCamera();
    }

    static CameraControls getCameraCallbackFrom(CameraView view) { return view.cameraCallback; }

    /**
     * Calling reset before release returns the recorder to its idle state; the camera is then
     * locked again so this process can use it for preview and pictures. Does nothing when no
     * recorder exists.
     */
    private void releaseRecorder() {
        try {
            if (this.recorder != null) {
                this.recorder.reset();
                this.recorder.release();
                this.recorder = null;
                this.camera.lock();
            }
        } catch(RuntimeException e) {
            throw e;
        }
    }

    /**
     * Fallback list with one 640x480 entry for cameras that report no preview sizes; Size is an
     * inner class, so it is created through the camera instance.
     */
    private List defaultPreviewSizes() {
        Log.i(CameraView.strings[50]);
        List list = new ArrayList();
        list.add(this.camera.new Size(640, 480));
        return list;
    }

    /**
     * Captures a still image asynchronously; the shutter and JPEG results reach the given callback
     * through ShutterCallbackAdapter and PhotoTakenCallback, and no raw callback is requested.
     * Before capture, previewReady is cleared so taps stop starting focus, capturing is set, and
     * the output rotation and JPEG quality 80 are applied. A null callback throws
     * IllegalArgumentException; a missing camera or a failed capture is reported through
     * notifyError.
     */
    public void takePicture(final PictureCallback callback) {

        if(callback == null) {
            try {
                throw new IllegalArgumentException(CameraView.strings[30]);
            } catch(Exception e) {
                throw e;
            }
        }

        try {
            if (this.camera == null) {
                Log.e(CameraView.strings[32]);
                this.notifyError();
                return;
            }
        } catch(Exception e) {
            throw e;
        }

        this.previewReady = false;
        this.capturing = true;
        Log.i(CameraView.strings[33]);
        Camera.Parameters params = this.camera.getParameters();
        params.setRotation(this.computeRotation());
        params.setJpegQuality(80);
        this.camera.setParameters(params);

        try {
            Camera.PictureCallback pic_callback = new PhotoTakenCallback(this, callback);
            Camera.ShutterCallback shut_callback = new ShutterCallbackAdapter(this, callback);
            this.camera.takePicture(shut_callback, null, pic_callback);
        } catch(Exception e) {
            Log.logErrorWithCause(CameraView.strings[31], e);
            this.notifyError();
        }
    }

    /**
     * Prepares and starts the recorder; recording becomes true only after start succeeds. A failed
     * start tears down the recorder and reports an error, and a failed prepare reaches the shared
     * failure path below, which does the same. In legacy mode a failed start also falls through to
     * that path, so teardown and report happen twice.
     */
    public void startRecording(File videoPath) {
        boolean legacy = CameraActivity.legacyFlow;
        if(this.prepareRecorder(videoPath)) {
            try {
                Log.i(CameraView.strings[27]);
                this.recorder.start();
                this.recording = true;
                return;
            }
            catch(RuntimeException e) {
                Log.logErrorWithCause(CameraView.strings[26], e);
                this.releaseRecorder();
                this.notifyError();

                if(!legacy) {
                    return;
                }
            }
        }

        Log.e(CameraView.strings[28]);
        this.releaseRecorder();
        this.notifyError();
    }

    public int getMaxZoom() {
        return this.maxZoom;
    }

    public boolean isRecording() {
        return this.recording;
    }

    /**
     * Advances to the next mode of getSupportedFlashModes, wrapping at the end, applies it to the
     * camera and saves it to preferences. Example: with three modes and the current one at index
     * 2, (2 + 1) % 3 = 0 picks the first. Returns the new mode, or null when there is no camera,
     * no supported mode, or the current mode is not in the list; in those cases nothing changes.
     */
    public String cycleFlashMode() {
        String ret = null;

        try {
            if (this.camera != null) {

                List supportedModes = this.getSupportedFlashModes();

                try {
                    if (supportedModes != null && !supportedModes.isEmpty()) {

                        if (this.flashMode == null) {
                            this.flashMode = this.camera.getParameters().getFlashMode();
                        }

                        int currentIndex = supportedModes.indexOf(this.flashMode);
                        if (currentIndex >= 0) {
                            this.flashMode = (String) supportedModes.get(++currentIndex % supportedModes.size());
                            Log.i(CameraView.strings[41] + this.flashMode);
                            Camera.Parameters parms = this.camera.getParameters();
                            parms.setFlashMode(this.flashMode);
                            this.camera.setParameters(parms);
                            // commit writes synchronously, so the saved mode is stored when this
                            // returns.
                            this.getContext().getSharedPreferences(CameraView.strings[40], Context.MODE_PRIVATE).edit().putString(CameraView.strings[42], this.flashMode).commit();
                            ret = this.flashMode;
                        }
                    }
                } catch (RuntimeException e) {
                    throw e;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        }

        return ret;
    }

    /**
     * Moves to the next camera index, wrapping to 0, then releases and reopens the camera,
     * attaches the preview again, reconfigures and saves the index. Does nothing below API 9 or
     * with a single camera. Example: with 2 cameras, index 1 becomes (1 + 1) % 2 = 0.
     */
    public void switchCamera() {
        try {
            Log.i(CameraView.strings[92]);

            if(Build.VERSION.SDK_INT < 9) {
                return;
            }

            if(Camera.getNumberOfCameras() <= 1) {
                return;
            }
        } catch(RuntimeException e) {
            throw e;
        }

        this.cameraId++;
        this.cameraId %= Camera.getNumberOfCameras();
        this.releaseCamera();
        this.openCamera();
        // Layout is requested so onMeasure can fit the new camera's preview size.
        this.requestLayout();

        try {
            this.camera.setPreviewDisplay(this.holder);
            this.configureParameters();
            SharedPreferences prefs = this.getContext().getSharedPreferences(CameraView.strings[93], Context.MODE_PRIVATE);
            prefs.edit().putInt(CameraView.strings[91], this.cameraId).commit();
        }
        catch(RuntimeException e) {
            // On failure the camera is dropped and an error reported, and the new index is not
            // saved.
            this.camera.release();
            this.camera = null;
            Log.logErrorWithCause(CameraView.strings[90], e);
            this.notifyError();
        }
        catch(IOException e) {
            this.camera.release();
            this.camera = null;
            Log.logErrorWithCause(CameraView.strings[94], e);
            this.notifyError();
        }
    }

    public String getFlashMode() {
        return this.flashMode;
    }

    /**
     * Returns a new list with at most three modes, each added when the camera's list contains the
     * matching entry; the order comes from the checks below, not from the camera. Returns null
     * when there is no camera or the camera lists no flash modes.
     */
    public List getSupportedFlashModes() {

        try {
            if (this.camera == null) {
                return null;
            } else {
                List rawList = this.camera.getParameters().getSupportedFlashModes();


                if (rawList == null) {
                    return null;
                } else {
                    List ret = new ArrayList();

                    try {
                        if (rawList.contains(CameraView.strings[86])) {
                            ret.add(CameraView.strings[88]);
                        }
                    } catch(RuntimeException e) {
                        throw e;
                    }

                    try {
                        if (rawList.contains(CameraView.strings[87])) {
                            ret.add(CameraView.strings[84]);
                        }
                    } catch(RuntimeException e) {
                        throw e;
                    }

                    try {
                        if (rawList.contains(CameraView.strings[85])) {
                            ret.add(CameraView.strings[89]);
                        }
                    } catch(RuntimeException e) {
                        throw e;
                    }
                    return ret;
                }
            }
        } catch(RuntimeException e) {
            throw e;
        }
    }

    /**
     * Stops and releases the recorder and locks the camera. A stop failure, which MediaRecorder
     * raises for example when recording ended before any data was written, is only logged. It
     * calls the recorder without a null check, so it must follow a successful startRecording.
     * Clearing chosenPreviewSize makes onMeasure size from chooseSize again.
     */
    public void stopRecording() {
        try {
            this.recorder.stop();
        }
        catch(RuntimeException e) {
            Log.w(CameraView.strings[29] + e.toString());
        }

        this.releaseRecorder();
        this.camera.lock();
        this.recording = false;
        this.chosenPreviewSize = null;
    }

    /**
     * The unused gesture callbacks return false or do nothing; only taps and pinches are handled.
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
        // stub
    }

    /**
     * Measures as usual, opening the camera if none is held, then adjusts the measured size to the
     * preview's aspect when they differ by more than 0.1. The preview ratio is compared with both
     * the view's ratio and its inverse, so a rotated match does not count as a mismatch.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean legacy = CameraActivity.legacyFlow;

        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (this.camera == null) {
                this.openCamera();
            }
        }
        catch(RuntimeException e) {
            throw e;
        }

        try {
            if (this.camera != null) {
                int viewWidth = this.getMeasuredWidth();
                int viewHeight = this.getMeasuredHeight();
                Size previewSize;
                // During recording the recording preview is used; otherwise, or in legacy mode,
                // the size is chosen as in configureParameters.
                if (this.chosenPreviewSize == null || legacy) {
                    List sizes = this.camera.getParameters().getSupportedPreviewSizes();

                    if (sizes == null) {
                        sizes = this.defaultPreviewSizes();
                    }

                    Log.i(CameraView.strings[99] + describeSizes(sizes));
                    WindowManager wm = (WindowManager) this.getContext().getSystemService(CameraView.strings[100]);
                    Display display = wm.getDefaultDisplay();
                    int rotation = display.getOrientation();
                    boolean landscape = rotation == 0 || rotation == 2;
                    previewSize = chooseSize(sizes, !landscape ? viewWidth : viewHeight, !landscape ? viewHeight : viewWidth);
                } else {
                    previewSize = this.chosenPreviewSize;
                }

                // Example: a 1080x1920 view with a 1280x720 preview gives min(|0.5625 - 1.778|,
                // |1.778 - 1.778|) = 0, so the size is left alone.
                double discrepancy = Math.min(Math.abs((double) viewWidth / (double) viewHeight - (double) previewSize.width / (double) previewSize.height), Math.abs((double) viewHeight / (double) viewWidth - (double) previewSize.width / (double) previewSize.height));
                try {
                    Log.i(CameraView.strings[101] + previewSize.width + "" + previewSize.height + CameraView.strings[102] + viewWidth + "" + viewHeight + CameraView.strings[95] + discrepancy);
                } catch(RuntimeException e) {
                    throw e;
                }
                // Scale factors fit the preview to each view dimension: the larger fills the view
                // and may overflow it, the smaller fits inside. The larger is used unless the two
                // differ by more than 10 percent on API 9 and up.
                if (discrepancy > 0.1D) {
                    boolean minWidth = viewWidth > viewHeight;
                    boolean minHeight = previewSize.width > previewSize.height;
                    double ratioW;

                    // Same orientation, so the preview's width maps to the view's width.
                    if (minWidth == minHeight) {
                        ratioW = Math.min((double) viewWidth / (double) previewSize.width, (double) viewHeight / (double) previewSize.height);
                        double ratioH = Math.max((double) viewWidth / (double) previewSize.width, (double) viewHeight / (double) previewSize.height);
                        Log.i(CameraView.strings[104] + ratioW + CameraView.strings[103] + ratioH);
                        if (!(ratioH / ratioW > 1.1D && Build.VERSION.SDK_INT >= 9)) {
                            ratioW = ratioH;
                        }

                        viewWidth = (int) ((double) previewSize.width * ratioW);
                        viewHeight = (int) ((double) previewSize.height * ratioW);
                    } else {
                        // Orientations differ, so the preview's height maps to the view's width.
                        // Example: a 1080x1500 view with a 1280x720 preview gives factors 1.5 and
                        // 1.171875; 1.5 / 1.171875 is over 1.1, so the smaller applies and the
                        // view becomes 843x1500.
                        ratioW = Math.min((double) viewWidth / (double) previewSize.height, (double) viewHeight / (double) previewSize.width);
                        double ratioMax = Math.max((double) viewWidth / (double) previewSize.height, (double) viewHeight / (double) previewSize.width);
                        Log.i(CameraView.strings[98] + ratioW + CameraView.strings[97] + ratioMax);

                        if (!(ratioMax / ratioW > 1.1D && Build.VERSION.SDK_INT >= 9)) {
                            ratioW = ratioMax;
                        }

                        viewWidth = (int) ((double) previewSize.height * ratioW);
                        viewHeight = (int) ((double) previewSize.width * ratioW);
                    }

                    Log.i(CameraView.strings[96] + viewWidth + "" + viewHeight);
                    this.setMeasuredDimension(viewWidth, viewHeight);
                }
            }
        } catch(RuntimeException e) {
            throw e;
        }
    }

    /**
     * Updates the running zoom factor from the pinch, never below 1, and forwards it to the
     * callback; ignored without a camera or when zoom is unsupported. Returning true makes each
     * scale factor relative to the previous step.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        try {
            if(this.camera != null && this.maxZoom != 0) {
                float scaleFactor = detector.getScaleFactor();
                this.zoom = scaleFactor * (this.zoom * scaleFactor);
                if(this.zoom < 1.0f) {
                    this.zoom = 1.0f;
                }

                this.cameraCallback.setZoom(this.zoom);
            }

            return true;
        }
        catch(RuntimeException e) {
            throw e;
        }
    }

    /**
     * Returns true so the pinch proceeds, and hands the current zoom to the callback's setExposure
     * at its start.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        try {
            if (this.camera != null && this.maxZoom != 0) {
                this.cameraCallback.setExposure(this.zoom);
            }

            return true;
        }
        catch(RuntimeException e) {
            throw e;
        }
    }

    /**
     * Passes the final zoom to the callback's zoomBy when the pinch ends.
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        try {
            if (this.camera != null && this.maxZoom != 0) {
                this.cameraCallback.zoomBy(this.zoom);
            }
        }
        catch(RuntimeException e) {
            throw e;
        }
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
        // stub
    }

    /**
     * Tap-to-focus, active only while previewReady is set and a camera is held. Any running focus
     * is cancelled; on API 14 and up a focus area around the tap is set when the camera supports
     * focus areas, and then an autofocus pass follows.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        try {
            if (this.previewReady && this.camera != null) {
                this.camera.cancelAutoFocus();
                boolean success = false;
                float x = arg0.getX();
                float y = arg0.getY();

                if (Build.VERSION.SDK_INT >= 14) {
                    // 100x100 pixel area around the tap
                    Rect focus = new Rect((int) (x - 100.0F / 2.0F), (int) (y - 100.0F / 2.0F), (int) (100.0F / 2.0F + x), (int) (100.0F / 2.0F + y));
                    Rect meteringArea = new Rect();
                    // Maps view pixels to the camera's -1000..1000 area space as v * 2000 / size -
                    // 1000. Example: on a 1080-wide view, a tap at x 540 gives left 490 * 2000 /
                    // 1080 - 1000 = -93 and right 590 * 2000 / 1080 - 1000 = 92, with integer
                    // division.
                    meteringArea.set(focus.left * 2000 / this.getWidth() - 1000, focus.top * 2000 / this.getHeight() - 1000, focus.right * 2000 / this.getWidth() - 1000, focus.bottom * 2000 / this.getHeight() - 1000);

                    try {
                        // Clamps edges that fall outside the area space when the tap is near the
                        // view's border.
                        if (meteringArea.left < -1000) {
                            meteringArea.left = -1000;
                        }

                        if (meteringArea.top < -1000) {
                            meteringArea.top = -1000;
                        }

                        if (meteringArea.right > 1000) {
                            meteringArea.right = 1000;
                        }

                        if (meteringArea.bottom > 1000) {
                            meteringArea.bottom = 1000;
                        }

                        // An area squeezed by clamping to under 10 units is widened by 5 on each
                        // side.
                        if (Math.abs(meteringArea.top - meteringArea.bottom) < 10) {
                            meteringArea.top -= 5;
                            meteringArea.bottom += 5;
                            if (meteringArea.top < -1000) {
                                meteringArea.top = -1000;
                            }

                            if (meteringArea.top > 1000) {
                                meteringArea.top = 1000;
                            }
                        }

                        if (Math.abs(meteringArea.left - meteringArea.right) < 10) {
                            meteringArea.left -= 5;
                            meteringArea.right += 5;
                            if (meteringArea.left < -1000) {
                                meteringArea.left = -1000;
                            }

                            if (meteringArea.right < 1000) {
                                meteringArea.right = 1000;
                            }
                        }

                        Camera.Parameters params = this.camera.getParameters();

                        if (params.getMaxNumFocusAreas() > 0) {
                            List focusAreas = new ArrayList();
                            // A single area at the highest weight, 1000.
                            focusAreas.add(new Area(meteringArea, 1000));
                            params.setFocusAreas(focusAreas);
                            List supportedFocusModes = params.getSupportedFocusModes();
                            // Switches to the strings[83] mode when strings[82] is listed.
                            if (supportedFocusModes != null && supportedFocusModes.contains(CameraView.strings[82])) {
                                params.setFocusMode(CameraView.strings[83]);
                            }

                            this.camera.setParameters(params);
                            success = true;
                        }
                    } catch (RuntimeException e) {
                        throw e;
                    }
                }

                // The callback learns the tap position only when a focus area was applied.
                if (success) {
                    this.cameraCallback.focusAt(x, y);
                }

                // AutoFocusListener receives the result; this also runs below API 14, where no
                // area was set.
                this.camera.autoFocus(new AutoFocusListener(this));
            }

            return true;
        }
        catch(RuntimeException e) {
            throw e;
        }
    }

    /**
     * Feeds every touch to both detectors and consumes it by returning true; the scale detector is
     * skipped below API 8.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            this.gestureDetector.onTouchEvent(event);
            if(this.scaleDetector != null) {
                this.scaleDetector.onTouchEvent(event);
            }

            return true;
        }
        catch(RuntimeException e) {
            throw e;
        }
    }

    public void setCameraCallback(CameraControls callback) {
        this.cameraCallback = callback;
    }

    /**
     * Sets the camera zoom index and returns the matching ratio from zoomRatios in hundredths, so
     * level 0 returns 100 because the Camera API lists 1x first. Returns 0 without changes when
     * the level exceeds maxZoom or below API 8, and 0 when no ratio list is cached. A camera must
     * be held.
     */
    public int setZoomLevel(int level) {
        try {
            if (level > this.maxZoom) {
                return 0;
            }

            if (Build.VERSION.SDK_INT >= 8) {
                Camera.Parameters parameters = this.camera.getParameters();

                try {
                    parameters.setZoom(level);
                    this.camera.setParameters(parameters);
                } catch (RuntimeException e) {
                    throw e;
                }

                try {
                    if (this.zoomRatios != null && this.zoomRatios.size() >= level) {
                        return (Integer) this.zoomRatios.get(level);
                    }
                } catch(RuntimeException e) {
                    throw e;
                }
            }

            return 0;
        }
        catch(RuntimeException e) {
            throw e;
        }
    }

    /**
     * Restarts the preview on the changed surface and applies all parameters again through
     * configureParameters; skipped while recording, so the active recorder keeps its camera and
     * surface. A missing camera or surface is reported, and a failure drops the camera and reports
     * an error.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        try {
            if (this.camera == null) {
                Log.e(CameraView.strings[46]);
                this.notifyError();
            } else if (this.holder.getSurface() == null) {
                Log.e(CameraView.strings[48]);
                this.notifyError();
            } else if (!this.recording) {
                try {
                    // The preview must be stopped before the display changes; on the first change
                    // after creation it has not started yet.
                    if (!surfaceHolder.isCreating()) {
                        this.camera.stopPreview();
                    }

                    try {
                        this.camera.setPreviewDisplay(surfaceHolder);
                        this.configureParameters();
                    } catch (RuntimeException e) {
                        throw e;
                    }
                } catch (IOException e) {
                    this.camera.release();
                    this.camera = null;
                    Log.logErrorWithCause(CameraView.strings[47], e);
                    this.notifyError();
                } catch (RuntimeException e) {
                    this.camera.release();
                    this.camera = null;
                    Log.logErrorWithCause(CameraView.strings[49], e);
                    this.notifyError();
                }
            }
        }
        catch(RuntimeException e) {
            throw e;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // Opens the camera as soon as the surface exists; the preview starts in surfaceChanged
        // once the size is known.
        this.openCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera, then the recorder.
        this.releaseCamera();
        this.releaseRecorder();
    }
}
