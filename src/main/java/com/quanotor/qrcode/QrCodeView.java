/*
 * Runs the device camera preview for QR scanning inside a SurfaceView, driven by the surface
 * callbacks: surfaceCreated opens the camera, surfaceChanged attaches the preview display and
 * configures it, and surfaceDestroyed stops and releases it. Configuration picks a preview size,
 * works out the display rotation, selects focus and flash modes, then starts the preview and
 * autofocus and reports onCameraOpened. Every failure path releases the camera, sets the camera
 * field to null and reports onCameraFailed. The camera field is the shared state, with null
 * meaning no camera is held. Package-level static accessors expose that field, the holder and the
 * open and release steps to other code in the package.
 */
package com.quanotor.qrcode;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.lanvedor.util.Log;
import com.quanotor.camera.CameraView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jo.yousef.whatsapp.yo;

public class QrCodeView extends SurfaceView implements SurfaceHolder.Callback
{
  /**
   * Built once with this view and handed to camera.autoFocus each time configureCamera finishes.
   */
  final Camera.AutoFocusCallback autoFocusCallback = new QrAutoFocusCallback(this);
  private QrCameraCallbacks cameraCallback;
  private SurfaceHolder holder = getHolder();
  /**
   * Null whenever no camera is held; each failure path resets it so the next openCamera starts
   * with a fresh open.
   */
  private Camera camera;
  /**
   * Set only by configureCamera, so it stays null until the first successful configuration.
   */
  private Camera.Size previewSize;

  public QrCodeView(Context context) { this(context, null); }

  public QrCodeView(Context context, AttributeSet attributeSet) { this(context, attributeSet, 0); }

  public QrCodeView(Context context, AttributeSet attributeSet, int n)
  {
    super(context, attributeSet, n);
    this.holder.addCallback(this);
    // Type 3 is the push-buffers surface type, which older platform versions need for a camera
    // preview surface.
    this.holder.setType(3);
  }

  /**
   * Returns the camera it stores so the caller can use the assignment as a value.
   */
  static Camera setCameraOf(QrCodeView view, Camera camera)
  {
    view.camera = camera;
    return camera;
  }

  static void stopAndReleaseOf(QrCodeView view)
  {
    view.stopAndRelease();
  }

  static Camera getCameraOf(QrCodeView view)
  {
    return view.camera;
  }

  static void stopCameraCallbackOf(QrCodeView view)
  {
    view.stopCameraCallback();
  }

  static SurfaceHolder getHolderOf(QrCodeView view)
  {
    return view.holder;
  }

  static void openCameraOf(QrCodeView view)
  {
    view.openCamera();
  }

  /**
   * Despite its name this only reports failure through onCameraFailed, and does nothing when no
   * callback is registered.
   */
  private void stopCameraCallback()
  {
    if (this.cameraCallback != null) {
      this.cameraCallback.onCameraFailed();
    }
  }

  /**
   * stopPreview and release sit in separate try blocks so that release still runs if stopPreview
   * throws. The field is cleared afterward either way, and with no camera held only the log call
   * runs.
   */
  private void stopAndRelease() {
    Log.i(strings[0]);
    if (this.camera != null) {
      try {
        this.camera.stopPreview();
      } catch (Exception e) {
        Log.logWarnWithCause(strings[2], e);
      }
      try {
        this.camera.release();
      } catch (Exception e) {
        Log.logWarnWithCause(strings[1], e);
      }

      this.camera = null;
    }
  }

  private void openCamera()
  {
    boolean flag = QrCodeActivity.debug;
    if (this.camera == null)
    {
      try
      {
        this.camera = Camera.open();
        // Camera.open() returns null when there is no back-facing camera, and open(0) is only
        // available from API 9.
        if (this.camera == null && Build.VERSION.SDK_INT >= 9) {
          this.camera = Camera.open(0);
        }
        // If both opens returned null this call throws, and the catch below reports the failure.
        this.camera.setErrorCallback(new QrCameraErrorCallback(this));
        return;
      } catch (Exception e)
      {
        // Releases a camera that did open before setErrorCallback threw.
        if (this.camera != null) this.camera.release();
        this.camera = null;
        Log.logErrorWithCause(strings[4], e);
        stopCameraCallback();
        if (!flag) {
          return;
        }
      }
    }
    if (Build.VERSION.SDK_INT >= 8) {
      try {
        // With a camera already held, reconnect takes back its lock and returns without
        // reconfiguring, since surfaceChanged configures afterward.
        this.camera.reconnect();
        return;
      } catch (IOException e) {
        this.camera.release();
        this.camera = null;
        Log.logErrorWithCause(strings[3], e);
        stopCameraCallback();
        if (!flag) {
          return;
        }
      }
    }
    // Release and open the camera again from scratch
    this.camera.release();
    this.camera = null;
    openCamera();
  }

  /**
   * Expects setPreviewDisplay to have been called already, which is what surfaceChanged does
   * first.
   */
  protected void configureCamera()
  {
    final boolean isDebug = QrCodeActivity.debug;

    int rotation;

    int width = getWidth();
    int height = getHeight();
    if (this.camera == null) {
      Log.e(strings[22]);
      stopCameraCallback();
      return;
    } else {

      Display defaultDisplay = ((WindowManager) getContext().getSystemService(strings[15])).getDefaultDisplay();
      // Rotations 0 and 2 are the display's natural orientation and its upside-down form, so both
      // count as portrait here.
      int displayOrientation = defaultDisplay.getOrientation();
      boolean tempIsPortrait = displayOrientation == 0 || displayOrientation == 2;
      Camera.Parameters parameters = this.camera.getParameters();
      List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
      if (previewSizes == null) {
        Log.i(strings[26]);
        previewSizes = new ArrayList<>();
        previewSizes.add(this.camera.new Size(640, 480));
      }
      // The view's sides are swapped in portrait; for example, a 1080x1920 portrait view passes
      // 1920 and then 1080.
      this.previewSize = CameraView.chooseSize(previewSizes, tempIsPortrait ? height : width, tempIsPortrait ? width : height);
      Log.i(strings[33] + this.previewSize.width + "" + this.previewSize.height);
      boolean isFrontFacing = false;
      int cameraOrientation = 0;
      if (Build.VERSION.SDK_INT >= 9) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Reads id 0, the same id openCamera falls back to; facing value 1 means a front camera.
        Camera.getCameraInfo(0, cameraInfo);
        isFrontFacing = cameraInfo.facing == 1;
        cameraOrientation = cameraInfo.orientation;
      }
      // Without camera info, guess the camera orientation from the display size
      if (Build.VERSION.SDK_INT < 9 || isDebug) {
        int displayWidth;
        int displayHeight;
        if (displayOrientation != 0 && displayOrientation != 2) {
          displayWidth = defaultDisplay.getHeight();
          displayHeight = defaultDisplay.getWidth();
        } else {
          displayWidth = defaultDisplay.getWidth();
          displayHeight = defaultDisplay.getHeight();
          if (isDebug) {
            displayWidth = defaultDisplay.getHeight();
            displayHeight = defaultDisplay.getWidth();
          }
        }
        // A 480x800 display at rotation 0 has width below height, so the camera orientation is
        // guessed as 90.
        if (displayWidth > displayHeight) {
          cameraOrientation = 0;
          if (isDebug) {
            cameraOrientation = 90;
          }
        } else {
          cameraOrientation = 90;
        }
      }

      int displayDegrees;
      // With debug off, rotations 0 to 3 map to 0, 90, 180 and 270 degrees.
      switch (displayOrientation) {
        case 0:
          displayDegrees = 0;
          if (!isDebug) {
            break;
          }
        case 1:
          displayDegrees = 90;
          if (!isDebug) {
            break;
          }
        case 2:
          displayDegrees = 180;
          if (!isDebug) {
            break;
          }
        case 3:
          displayDegrees = 270;
          break;
        default:
          displayDegrees = 0;
      }

      if (isFrontFacing) {
        // Front cameras are mirrored, so the sum is negated. A front camera at 270 on a display at
        // 0 gives (360 - 270) % 360 = 90.
        rotation = (360 - (cameraOrientation + displayDegrees) % 360) % 360;
        if (isDebug) {
          rotation = (cameraOrientation - displayDegrees + 360) % 360;
        }
      } else {
        // A back camera at 90 on a display rotated 90 gives (90 - 90 + 360) % 360 = 0.
        rotation = (cameraOrientation - displayDegrees + 360) % 360;
      }

      Log.i(strings[24] + displayDegrees + strings[29] + cameraOrientation + strings[9] + rotation + strings[27] + isFrontFacing);

      // Older devices take the rotation through the camera parameters
      boolean setByParameters = Build.VERSION.SDK_INT < 8;
      if (!setByParameters) {
        try {
          this.camera.setDisplayOrientation(rotation);
        } catch (RuntimeException e) {
          Log.e(strings[10] + e.toString());
          setByParameters = isDebug;
        }
      }
      if (setByParameters) {
        // Writes the rotation and a portrait or landscape value, chosen by tempIsPortrait, as
        // named parameters.
        parameters.set(strings[17], rotation);
        parameters.set(strings[14], tempIsPortrait ? strings[21] : strings[13]);
      }

      parameters.setPreviewSize(this.previewSize.width, this.previewSize.height);
      List<String> focusModes = parameters.getSupportedFocusModes();
      if (focusModes != null) {
        Log.i(strings[20] + Arrays.deepToString(focusModes.toArray()));
        boolean focusModeSet = false;
        // Focus modes are tried in a fixed order, each only when the supported list contains its
        // entry; with debug off the first match stops the rest.
        if (focusModes.contains(strings[30])) {
          parameters.setFocusMode(strings[31]);
          focusModeSet = !isDebug;
        }

        if (!focusModeSet && focusModes.contains(strings[18])) {
          parameters.setFocusMode(strings[11]);
          focusModeSet = !isDebug;
        }

        if (!focusModeSet && focusModes.contains(strings[32])) {
          parameters.setFocusMode(strings[19]);
          if (isDebug) {
            Log.i(strings[28]);
          }
        }
      } else {
        Log.i(strings[28]);
      }

      List<String> flashModes = parameters.getSupportedFlashModes();
      if (flashModes != null) {
        Log.i(strings[16] + Arrays.deepToString(flashModes.toArray()));
        if (isDebug) {
          Log.i(strings[23]);
        }
      } else {
        Log.i(strings[23]);
      }

      // A flash mode is set only when the supported list contains the matching entry.
      if (flashModes != null && flashModes.contains(strings[25])) {
        parameters.setFlashMode(strings[12]);
      }

      // Parameters go in before startPreview, and autoFocus comes after it because autofocus only
      // works while a preview is running.
      this.camera.setParameters(parameters);
      this.camera.startPreview();
      this.camera.autoFocus(this.autoFocusCallback);
      if (this.cameraCallback != null) {
        this.cameraCallback.onCameraOpened();
      }
    }
  }

  public Camera getCamera()
  {
    return this.camera;
  }

  public Camera.Size getPreviewSize()
  {
    return this.previewSize;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setCameraCallback(QrCameraCallbacks callback)
  {
    this.cameraCallback = callback;
  }

  /**
   * When the camera is missing or the surface is gone, this reports failure and returns early.
   */
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    if (this.camera == null) {
      Log.e(strings[6]);
      this.stopCameraCallback();
      return;
    }

    if (this.holder.getSurface() == null) {
      Log.e(strings[7]);
      this.stopCameraCallback();
      return;
    }

    try {
      // isCreating is true on the first change after creation, before any preview has started;
      // later changes must stop the running preview before changing the display and parameters.
      if (!holder.isCreating()) {
        this.camera.stopPreview();
      }

      this.camera.setPreviewDisplay(holder);
      this.configureCamera();

    } catch (RuntimeException error) {
      this.camera.release();
      this.camera = null;
      Log.logErrorWithCause(strings[5], error);
      this.stopCameraCallback();

    } catch (IOException ioError) {
      this.camera.release();
      this.camera = null;
      Log.logErrorWithCause(strings[8], ioError);
      this.stopCameraCallback();
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    // If this open fails the camera stays null, and the following surfaceChanged reports failure
    // again.
    openCamera();
  }

  /**
   * Releasing here keeps the camera from being held after the surface it draws on has gone.
   */
  @Override
  public void surfaceDestroyed(SurfaceHolder holder) { stopAndRelease(); }

  /**
   * Every log message and camera parameter value above is read from this table by position,
   * indices 0 to 33, so reordering entries changes what each call receives.
   */
  private static final String[] strings = new String[]
  {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };

  // XORs the characters with a five-byte key, then passes the result to yo.ApplyYou
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int i = 0;
    int j = chars.length;
    while (i < j)
    {
      char c = chars[i];
      int k;
      // The key value is chosen by position modulo 5, so the same input character maps differently
      // at positions 0 and 5.
      switch (i % 5)
      {
        case 0:
          k = 14;
          break;
        case 1:
          k = 34;
          break;
        case 2:
          k = 36;
          break;
        case 3:
          k = 87;
          break;
        default:
          k = 43;
      }
      // XOR is its own inverse, so running the same key over the output gives back the input.
      chars[i] = ((char)(k ^ c));
      i++;
    }
    // The result is interned, so equal results share one instance, before it is passed on.
    return yo.ApplyYou(new String(chars).intern());
  }
}
