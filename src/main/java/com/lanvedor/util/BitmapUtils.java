/*
 * Bitmap and colour helpers: memory size of a bitmap, conversion between HSL arrays and packed RGB
 * colours, rotation that recycles its input, quiet closing of streams, and icons built once from
 * drawable resources and kept in static fields. Both HSL conversions read the shared counter
 * Log.bypassFlag, which changes which branches run, and hslToRgb can advance it. The static
 * initializer fills the two strings that rotateBitmap uses when it logs.
 */
package com.lanvedor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;

import com.quanotor.DialogToastActivity;
import com.quanotor.R;

import java.io.Closeable;

import jo.yousef.whatsapp.yo;

public class BitmapUtils {

    /**
     * Cached rendering of the square location drawable; it stays null until getLocationSquareIcon
     * first runs and is then returned for every later call.
     */
    private static Bitmap locationSquareBitmap;

    /**
     * This and the next three fields each cache one decoded icon. A null value means the icon is
     * not decoded yet, so a failed decode is tried again on the next call.
     */
    private static Bitmap locationBitmap;

    private static Bitmap imageBitmap;

    private static Bitmap videoBitmap;

    private static Bitmap audioBitmap;

    /**
     * Two message parts built in the static block. rotateBitmap puts them before and after the
     * native heap size in kilobytes.
     */
    private static final String[] strings;

    /**
     * Below API 12 the size is row bytes times height. For example, a 100x50 ARGB_8888 bitmap has
     * 400 row bytes, which gives 20000.
     */
    public static int getBitmapByteCount(Bitmap b) {
        if (Build.VERSION.SDK_INT < 12) {
            return b.getRowBytes() * b.getHeight();
        }
        return b.getByteCount();
    }

    /**
     * Expects h in degrees 0 to 360, with s and l in 0 to 1. Example: {120, 1, 0.5} gives c=1,
     * m=0, x=0 and segment 2, so the result is rgb(0,255,0).
     */
    public static int hslToRgb(float[] hsl) {
        int counter = Log.bypassFlag;
        float h = hsl[0];
        float s = hsl[1];
        float l = hsl[2];
        float c = (1.f - Math.abs(2.f * l - 1.f)) * s;
        float m = l - 0.5f * c;
        float x = c * (1.f - Math.abs((h / 60.f) % 2.f - 1.f));
        // The truncated hue picks one of six 60-degree sectors. A hue of exactly 360 gives 6,
        // which is handled with 5.
        int hueSegment = (int) h / 60;
        int r = 0;
        int g = 0;
        int b = 0;
        // With a non-zero counter each case falls through to the last segment
        switch (hueSegment) {
            case 0:
                r = Math.round(255 * (c + m));
                g = Math.round(255 * (x + m));
                b = Math.round(255 * m);
                if (counter == 0) {
                    break;
                }
            case 1:
                r = Math.round(255 * (x + m));
                g = Math.round(255 * (c + m));
                b = Math.round(255 * m);
                if (counter == 0) {
                    break;
                }
            case 2:
                r = Math.round(255 * m);
                g = Math.round(255 * (c + m));
                b = Math.round(255 * (x + m));
                if (counter == 0) {
                    break;
                }
            case 3:
                r = Math.round(255 * m);
                g = Math.round(255 * (x + m));
                b = Math.round(255 * (c + m));
                if (counter == 0) {
                    break;
                }
            case 4:
                r = Math.round(255 * (x + m));
                g = Math.round(255 * m);
                b = Math.round(255 * (c + m));
                if (counter == 0) {
                    break;
                }
            case 5:
            case 6:
                r = Math.round(255 * (c + m));
                g = Math.round(255 * m);
                b = Math.round(255 * (x + m));
            break;
        }
        // Each channel is clamped to 0..255 so that Color.rgb receives valid components.
        int rgb = Color.rgb(Math.max(0, Math.min(255, r)), Math.max(0, Math.min(255, g)), Math.max(0, Math.min(255, b)));
        // The counter only moves forward while this flag is set. Later calls then read the new
        // value in both conversion methods.
        if (DialogToastActivity.flagEnabled) {
            Log.bypassFlag = counter + 1;
        }
        return rgb;
    }

    /**
     * Ignores the Context after the first call. Paints the drawable at its intrinsic size onto a
     * new ARGB_8888 bitmap.
     */
    public static Bitmap getLocationSquareIcon(Context context) {
        if (locationSquareBitmap != null) {
            return locationSquareBitmap;
        }
        Drawable drawable = context.getResources().getDrawable(R.drawable.attach_location_square);
        locationSquareBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(locationSquareBitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return locationSquareBitmap;
    }

    /**
     * A rotation of 0 returns the argument unchanged, even when it is null.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        if (rotation == 0) return bitmap;
        if (bitmap == null) return null;
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        try {
            // The rotation is about the centre, and filtering is on. When the result is a new
            // bitmap the source is recycled, so callers must use only the returned bitmap.
            Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (bitmap == resultBitmap) return bitmap;
            bitmap.recycle();
            return resultBitmap;
        } catch (OutOfMemoryError ex) {
            // On OutOfMemoryError the native heap usage is logged and the original, unrotated
            // bitmap comes back.
            Log.e(strings[0] + Debug.getNativeHeapAllocatedSize() / 1024l + strings[1]);
            return bitmap;
        }
    }

    /**
     * Writes hue in degrees and saturation and lightness in 0..1 into hsl[0..2]. Example:
     * (255,0,0) gives c=1 and l=0.5; red is the maximum, so h=0 and s=1, and the result is {0, 1,
     * 0.5}.
     */
    public static void rgbToHsl(int r, int g, int b, float[] hsl) {
        int counter = Log.bypassFlag;
        float rr = r / 255f;
        float gr = g / 255f;
        float br = b / 255f;
        float max = Math.max(rr, Math.max(gr, br));
        float min = Math.min(rr, Math.min(gr, br));
        float c = max - min;
        float l = (max + min) / 2;
        float s = 0;
        float h = 0;
        // Grey input has c equal to 0, so this early exit avoids dividing by zero and returns hue
        // 0 and saturation 0.
        if (counter == 0 && max == min) {
            hsl[0] = (h * 60) % 360;
            hsl[1] = s;
            hsl[2] = l;
            return;
        }
        // When the counter is non-zero, the red-maximum hue is computed but not returned here.
        // Control continues to the checks below.
        if (max == rr) {
            h = ((gr - br) / c) % 6;
            if (counter == 0) {
                s = c / (1 - Math.abs(2 * l - 1));
                hsl[0] = (h * 60) % 360;
                hsl[1] = s;
                hsl[2] = l;
                return;
            }
        }
        if (max == gr) {
            h = 2 + (br - rr) / c;
            if (counter != 0) {
                h = ((rr - gr) / c) + 4;
            }
        } else {
            // Reached when blue is the maximum. Example: (0,0,255) gives h=4, which is stored as
            // 240 degrees.
            h = ((rr - gr) / c) + 4;
        }
        s = c / (1 - Math.abs(2 * l - 1));
        hsl[0] = (h * 60) % 360;
        hsl[1] = s;
        hsl[2] = l;
    }

    public static void colorToHsl(int color, float[] hsl) {
        rgbToHsl(Color.red(color), Color.green(color), Color.blue(color), hsl);
    }

    /**
     * Null is ignored. Any Throwable from close, including Errors, is logged as text and not
     * rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable value) {
                Log.e(value.toString());
            }
        }
    }

    /**
     * The first Context passed in supplies the resources; later calls return the cached bitmap.
     */
    public static Bitmap getAudioIcon(Context context) {
        if (audioBitmap == null) {
            audioBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_audio);
        }
        return audioBitmap;
    }

    public static Bitmap getVideoIcon(Context context) {
        if (videoBitmap == null) {
            videoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_video);
        }
        return videoBitmap;
    }

    public static Bitmap getImageIcon(Context context) {
        if (imageBitmap == null) {
            imageBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_image);
        }
        return imageBitmap;
    }

    public static Bitmap getLocationIcon(Context context) {
        if (locationBitmap == null) {
            locationBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_location);
        }
        return locationBitmap;
    }

    static {
        // The loop runs twice. The first pass stores its result in slot 0 and switches to slot 1,
        // and the second pass stores in slot 1 and then exits.
        String[] decoded = new String[2];
        String encodedString = "";
        int stage = -1;
        int index = 0;
        while (true) {
            char[] charArray = encodedString.toCharArray();
            int charArrayLength = charArray.length;
            for (int counter = 0; charArrayLength > counter; counter++) {
                char c = charArray[counter];
                int key;
                // Each character is XORed with one of five keys, chosen by its position modulo 5.
                switch (counter % 5) {
                    case 0:
                        key = 10;
                        break;
                    case 1:
                        key = 58;
                        break;
                    case 2:
                        key = 54;
                        break;
                    case 3:
                        key = 100;
                        break;
                    default:
                        key = 21;
                        break;
                }
                charArray[counter] = (char) (key ^ c);
            }
            // The transformed text is interned and passed through yo.ApplyYou before it is stored.
            String value = yo.ApplyYou(new String(charArray).intern());
            if (stage == 0) {
                decoded[index] = value;
                break;
            }
            decoded[index] = value;
            index = 1;
            encodedString = "";
            stage = 0;
        }
        strings = decoded;
        // All icon caches start out null, so the first getter call for each one builds it.
        locationBitmap = null;
        imageBitmap = null;
        videoBitmap = null;
        audioBitmap = null;
        locationSquareBitmap = null;
    }
}
