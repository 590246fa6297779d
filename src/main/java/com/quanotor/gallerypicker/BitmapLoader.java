/*
 * Decodes images from content URIs or file descriptors into downsampled ARGB_8888 bitmaps, and can
 * rotate them. decodeUri and decodeFileDescriptor both end in decodeDescriptor. That method first
 * reads only the image bounds, turns them into a factor through sampleSizeFor and
 * computeSampleSize, then decodes at that factor. decodeDescriptor closes whatever descriptor it
 * holds, and it returns null on cancellation, unreadable data or an out-of-memory error.
 */
package com.quanotor.gallerypicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;

import jo.yousef.whatsapp.yo;

public class BitmapLoader {
    // Small sample sizes are rounded up to a power of two, larger ones to a multiple of 8.
    public static int computeSampleSize(BitmapFactory.Options options, int i, int i2) {
        int iSampleSizeFor = sampleSizeFor(options, i, i2);
        int flag = MediaGalleryBase.stopRequested;
        if (iSampleSizeFor <= 8) {
            int i3 = 1;
            while (i3 < iSampleSizeFor) {
                i3 <<= 1;
                if (flag != 0) {
                    return (iSampleSizeFor + 7) / 8 * 8;
                }
            }
            return i3;
        }
        return (iSampleSizeFor + 7) / 8 * 8;
    }

    /**
     * An IOException while opening yields null; the finally block then sees a null descriptor and
     * does nothing.
     */
    public static Bitmap decodeUri(int maxSize, int minSize, Uri uri, ContentResolver contentResolver) {
        String str = "";
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = contentResolver.openFileDescriptor(uri, str);
            return decodeDescriptor(maxSize, minSize, uri, contentResolver, parcelFileDescriptor, null);
        } catch (IOException unused) {
            return null;
        } finally {
            closeQuietly(parcelFileDescriptor);
        }
    }

    /**
     * The URI is opened only when no descriptor is passed in, so uri and contentResolver may be
     * null whenever a descriptor is given. A caller's Options object is reused and its fields are
     * overwritten.
     */
    public static Bitmap decodeDescriptor(int maxSize, int minSize, Uri uri, ContentResolver contentResolver, ParcelFileDescriptor descriptor, BitmapFactory.Options options) {
        Bitmap bitmapA = null;
        try {
            if (descriptor == null) {
                descriptor = openDescriptor(uri, contentResolver);
            }
            if (descriptor == null) {
                return bitmapA;
            }
            BitmapFactory.Options options2 = options;
            if (options2 == null) {
                options2 = new BitmapFactory.Options();
            }
            FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
            // This pass fills outWidth and outHeight without allocating pixels.
            options2.inJustDecodeBounds = true;
            BitmapDecoder.getInstance().decode(fileDescriptor, options2);
            if (options2.mCancel) {
                return bitmapA;
            }
            // A value of -1 means the data could not be read as an image.
            if (options2.outWidth == -1 || options2.outHeight == -1) {
                return bitmapA;
            }
            // maxSize becomes sampleSizeFor's side-length bound and minSize its pixel-count bound.
            options2.inSampleSize = computeSampleSize(options2, maxSize, minSize);
            options2.inJustDecodeBounds = false;
            options2.inDither = false;
            options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmapA = BitmapDecoder.getInstance().decode(fileDescriptor, options2);
            return bitmapA;
        } catch (OutOfMemoryError e) {
            Log.e(strings[0], strings[1], e);
            return bitmapA;
        } finally {
            // Runs on every path, so a descriptor supplied by the caller is closed here as well.
            closeQuietly(descriptor);
        }
    }

    /**
     * With no URI or resolver to fall back on, the descriptor must be non-null; it is closed once
     * decoding ends.
     */
    public static Bitmap decodeFileDescriptor(int maxSize, int minSize, ParcelFileDescriptor parcelFileDescriptor) {
        return decodeDescriptor(maxSize, minSize, null, null, parcelFileDescriptor, null);
    }

    /**
     * Rotates by i degrees about the centre with filtering. The input is recycled only when a
     * separate rotated copy was made; a zero angle, a null input or an out-of-memory error returns
     * it unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int i) {
        if (i != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(i, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
            try {
                Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (bitmap != bitmapCreateBitmap) {
                    bitmap.recycle();
                    return bitmapCreateBitmap;
                }
            } catch (OutOfMemoryError unused) {
            }
        }
        return bitmap;
    }

    private static ParcelFileDescriptor openDescriptor(Uri uri, ContentResolver contentResolver) {
        try {
            return contentResolver.openFileDescriptor(uri, "");
        } catch (IOException unused) {
            return null;
        }
    }

    /**
     * Swallows any Throwable from close, so it can run in finally blocks without replacing the
     * result.
     */
    public static void closeQuietly(ParcelFileDescriptor fd) {
        if (fd != null) {
            try {
                fd.close();
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * With m set, iMax is the smallest factor that keeps width * height / factor² at or under m:
     * 4000x3000 with m = 1,000,000 gives ceil(sqrt(12)) = 4. With minSize set, iMin is the largest
     * factor that keeps both sides at least minSize: 1000 gives min(4, 3) = 3. iMax wins whenever
     * iMin is smaller; otherwise iMin is used if minSize was given. A value of -1 disables a
     * bound, and both -1 gives 1.
     */
    private static int sampleSizeFor(BitmapFactory.Options options, int minSize, int m) {
        double d = options.outWidth;
        double d2 = options.outHeight;
        int iMax = m == -1 ? 1 : (int) Math.ceil(Math.sqrt((d * d2) / m));
        int iMin = minSize == -1 ? 128 : (int) Math.min(Math.floor(d / minSize), Math.floor(d2 / minSize));
        return iMin >= iMax ? (m == -1 && minSize == -1) ? 1 : minSize != -1 ? iMin : iMax : iMax;
    }

    /**
     * Filled once at class load; entry 0 is the log tag and entry 1 the message for out-of-memory
     * errors.
     */
    private static final String[] strings;

    static {
        strings = decodeStrings(new String[2]);
    }

    /**
     * Passes through its loop twice, filling slot 0 and then slot 1 of the array it returns.
     */
    private static String[] decodeStrings(String[] strArr) {
        String str = "";
        int length = -1;
        String[] strArr2 = strArr;
        int i = 0;
        while (true) {
            char[] charArray = str.toCharArray();
            int length2 = charArray.length;
            for (int i2 = 0; length2 > i2; i2++) {
                char c = charArray[i2];
                charArray[i2] = (char) (c ^ (i2 % 5 != 0 ? i2 % 5 != 1 ? i2 % 5 != 2 ? i2 % 5 != 3 ? '$' : 'E' : 'N' : 'c' : '<'));
            }
            String strApplyYou = yo.ApplyYou(new String(charArray).intern());
            switch (length) {
                case 0:
                    strArr2[i] = strApplyYou;
                    return strArr2;
                default:
                    strArr2[i] = strApplyYou;
                    strArr2 = strArr;
                    str = "";
                    i = 1;
                    length = 0;
                    break;
            }
        }
    }
}
