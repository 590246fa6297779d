/*
 * Loads, scales, stores and restores a wallpaper Drawable, held in one static field that every
 * method reads or resets. applyWallpaper takes either a drawable from another package's resources,
 * cropped to the display, or an image read from a Uri; it writes the result as a JPEG into
 * app-private storage and then calls backupToExternal to copy a private file under App.cacheDir.
 * loadWallpaper returns the held Drawable, or decodes the stored file with a sample size chosen
 * from the screen width and the heap limit, or falls back to a bundled default image depending on
 * the first byte of a marker file. replaceCachedWallpaper copies a backup back into private
 * storage only when its width fits the current screen, and saveWallpaperPref and loadSavedDrawable
 * keep per-jid choices as preference strings. All file, preference and service names come from
 * lookupStrings, which the static initializer fills before any static method can run.
 */
package com.quanotor.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.AtomicFileOutputStream;
import com.lanvedor.util.FileRotator;
import com.quanotor.App;
import com.quanotor.R;
import com.quanotor.DisplayScale;
import com.quanotor.IoUtils;
import com.quanotor.IntegrityGuard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;

import jo.yousef.whatsapp.yo;

public class WallpaperCache {

    // Decodes the lookup strings used by this class, one slot per pass.
    static {
        // Fifty-two slots, matching every index read below (0 through 51); each pass of the loop
        // fills exactly one slot.
        String[] decoded = new String[52];
        String chunk = "";
        // state starts at -1, so the first pass takes the default case, which fills slot 0 and
        // moves to slot 1 with state 0; case n then fills slot n + 1, so case 50 fills slot 51 and
        // ends the loop after 52 passes.
        int state = -1;
        int slot = 0;
        decode:
        while (true) {
            char[] chars = chunk.toCharArray();
            int count = chars.length;
            for (int k = 0; count > k; k++) {
                char ch = chars[k];
                int key;
                // The key for each character depends only on its position modulo 5, so the same
                // five keys repeat every five characters.
                switch (k % 5) {
                    case 0:
                        key = 57;
                        break;

                    case 1:
                        key = 2;
                        break;

                    case 2:
                        key = 90;
                        break;

                    case 3:
                        key = 21;
                        break;

                    default:
                        key = 89;
                        break;
                }
                chars[k] = (char) (key ^ ch);
            }

            String decodedText = yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    decoded[slot] = decodedText;
                    slot = 2;
                    state = 1;
                    chunk = "";
                    break;

                case 1:
                    decoded[slot] = decodedText;
                    slot = 3;
                    state = 2;
                    chunk = "";
                    break;

                case 2:
                    decoded[slot] = decodedText;
                    slot = 4;
                    state = 3;
                    chunk = "";
                    break;

                case 3:
                    decoded[slot] = decodedText;
                    slot = 5;
                    state = 4;
                    chunk = "";
                    break;

                case 4:
                    decoded[slot] = decodedText;
                    slot = 6;
                    state = 5;
                    chunk = "";
                    break;

                case 5:
                    decoded[slot] = decodedText;
                    slot = 7;
                    state = 6;
                    chunk = "";
                    break;

                case 6:
                    decoded[slot] = decodedText;
                    slot = 8;
                    state = 7;
                    chunk = "";
                    break;
                case 7:
                    decoded[slot] = decodedText;
                    slot = 9;
                    state = 8;
                    chunk = "";
                    break;

                case 8:
                    decoded[slot] = decodedText;
                    slot = 10;
                    state = 9;
                    chunk = "";
                    break;

                case 9:
                    decoded[slot] = decodedText;
                    slot = 11;
                    state = 10;
                    chunk = "";
                    break;

                case 10:
                    decoded[slot] = decodedText;
                    slot = 12;
                    state = 11;
                    chunk = "";
                    break;

                case 11:
                    decoded[slot] = decodedText;
                    slot = 13;
                    state = 12;
                    chunk = "";
                    break;

                case 12:
                    decoded[slot] = decodedText;
                    slot = 14;
                    state = 13;
                    chunk = "";
                    break;

                case 13:
                    decoded[slot] = decodedText;
                    slot = 15;
                    state = 14;
                    chunk = "";
                    break;

                case 14:
                    decoded[slot] = decodedText;
                    slot = 16;
                    state = 15;
                    chunk = "";
                    break;

                case 15:
                    decoded[slot] = decodedText;
                    slot = 17;
                    state = 16;
                    chunk = "";
                    break;

                case 16:
                    decoded[slot] = decodedText;
                    slot = 18;
                    state = 17;
                    chunk = "";
                    break;

                case 17:
                    decoded[slot] = decodedText;
                    slot = 19;
                    state = 18;
                    chunk = "";
                    break;

                case 18:
                    decoded[slot] = decodedText;
                    slot = 20;
                    state = 19;
                    chunk = "";
                    break;

                case 19:
                    decoded[slot] = decodedText;
                    slot = 21;
                    state = 20;
                    chunk = "";
                    break;

                case 20:
                    decoded[slot] = decodedText;
                    slot = 22;
                    state = 21;
                    chunk = "";
                    break;

                case 21:
                    decoded[slot] = decodedText;
                    slot = 23;
                    state = 22;
                    chunk = "";
                    break;

                case 22:
                    decoded[slot] = decodedText;
                    slot = 24;
                    state = 23;
                    chunk = "";
                    break;

                case 23:
                    decoded[slot] = decodedText;
                    slot = 25;
                    state = 24;
                    chunk = "";
                    break;

                case 24:
                    decoded[slot] = decodedText;
                    slot = 26;
                    state = 25;
                    chunk = "";
                    break;

                case 25:
                    decoded[slot] = decodedText;
                    slot = 27;
                    state = 26;
                    chunk = "";
                    break;

                case 26:
                    decoded[slot] = decodedText;
                    slot = 28;
                    state = 27;
                    chunk = "";
                    break;

                case 27:
                    decoded[slot] = decodedText;
                    slot = 29;
                    state = 28;
                    chunk = "";
                    break;

                case 28:
                    decoded[slot] = decodedText;
                    slot = 30;
                    state = 29;
                    chunk = "";
                    break;

                case 29:
                    decoded[slot] = decodedText;
                    slot = 31;
                    state = 30;
                    chunk = "";
                    break;

                case 30:
                    decoded[slot] = decodedText;
                    slot = 32;
                    state = 31;
                    chunk = "";
                    break;

                case 31:
                    decoded[slot] = decodedText;
                    slot = 33;
                    state = 32;
                    chunk = "";
                    break;

                case 32:
                    decoded[slot] = decodedText;
                    slot = 34;
                    state = 33;
                    chunk = "";
                    break;

                case 33:
                    decoded[slot] = decodedText;
                    slot = 35;
                    state = 34;
                    chunk = "";
                    break;

                case 34:
                    decoded[slot] = decodedText;
                    slot = 36;
                    state = 35;
                    chunk = "";
                    break;

                case 35:
                    decoded[slot] = decodedText;
                    slot = 37;
                    state = 36;
                    chunk = "";
                    break;

                case 36:
                    decoded[slot] = decodedText;
                    slot = 38;
                    state = 37;
                    chunk = "";
                    break;

                case 37:
                    decoded[slot] = decodedText;
                    slot = 39;
                    state = 38;
                    chunk = "";
                    break;

                case 38:
                    decoded[slot] = decodedText;
                    slot = 40;
                    state = 39;
                    chunk = "";
                    break;

                case 39:
                    decoded[slot] = decodedText;
                    slot = 41;
                    state = 40;
                    chunk = "";
                    break;

                case 40:
                    decoded[slot] = decodedText;
                    slot = 42;
                    state = 41;
                    chunk = "";
                    break;

                case 41:
                    decoded[slot] = decodedText;
                    slot = 43;
                    state = 42;
                    chunk = "";
                    break;

                case 42:
                    decoded[slot] = decodedText;
                    slot = 44;
                    state = 43;
                    chunk = "";
                    break;

                case 43:
                    decoded[slot] = decodedText;
                    slot = 45;
                    state = 44;
                    chunk = "";
                    break;

                case 44:
                    decoded[slot] = decodedText;
                    slot = 46;
                    state = 45;
                    chunk = "";
                    break;

                case 45:
                    decoded[slot] = decodedText;
                    slot = 47;
                    state = 46;
                    chunk = "";
                    break;

                case 46:
                    decoded[slot] = decodedText;
                    slot = 48;
                    state = 47;
                    chunk = "";
                    break;

                case 47:
                    decoded[slot] = decodedText;
                    slot = 49;
                    state = 48;
                    chunk = "";
                    break;

                case 48:
                    decoded[slot] = decodedText;
                    slot = 50;
                    state = 49;
                    chunk = "";
                    break;

                case 49:
                    decoded[slot] = decodedText;
                    slot = 51;
                    state = 50;
                    chunk = "";
                    break;

                case 50:
                    decoded[slot] = decodedText;
                    break decode;

                default:
                    decoded[slot] = decodedText;
                    slot = 1;
                    state = 0;
                    chunk = "";
                    break;
            }
        }
        // Assigned only after case 50 leaves the loop, so every slot is set before the field
        // becomes visible to the methods.
        lookupStrings = decoded;
    }
    /**
     * cachedDrawable is the single wallpaper shared by all methods; null means the next
     * loadWallpaper call rebuilds it from storage.
     */
    private static final String[] lookupStrings;    private static Drawable cachedDrawable = null;
    /**
     * Set to true only by the Uri branch of applyWallpaper and never cleared in this class.
     */
    public static boolean wallpaperChanged;

    /**
     * Scales b to cover width by height while keeping its aspect ratio, then crops the centre. For
     * a 1000x500 source and a 400x400 target, scaleX is 2.5 and scaleY is 1.25, so newWidth = 1000
     * / 1.25 = 800, the image becomes 800x400 and the crop starts at x = (800 - 400) / 2 = 200.
     * Returns null for null input and b unchanged when the target or the computed side is not
     * positive.
     */
    private static Bitmap scaleAndCrop(Bitmap b, int width, int height) {
        if (b == null) {
            return null;
        }
        float scaleY;
        float scaleX = ((float) b.getWidth()) / ((float) width);
        scaleY = ((float) b.getHeight()) / ((float) height);
        // A relatively wider source is fitted to the target height and trimmed at both sides;
        // otherwise the else branch fits the width and trims top and bottom.
        if (scaleX > scaleY) {
            int newWidth = (int) (((float) b.getWidth()) / scaleY);
            if (newWidth <= 0 || height <= 0 || width <= 0) {
                return b;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(b, newWidth, height, true);
            b = Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, 0, width, height);
            // Recycling only a distinct intermediate keeps the returned bitmap usable, since
            // createBitmap can hand back its source.
            if (b != scaled) {
                scaled.recycle();
            }
        } else {
            // For a 500x1000 source and a 400x400 target, newHeight = 1000 * 400 / 500 = 800, and
            // the crop starts at y = (800 - 400) / 2 = 200.
            int newHeight = (int) ((((float) b.getHeight()) * ((float) width)) / ((float) b.getWidth()));
            if (newHeight <= 0 || height <= 0 || width <= 0) {
                return b;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(b, width, newHeight, true);
            b = Bitmap.createBitmap(scaled, 0, (scaled.getHeight() - height) / 2, width, height);
            if (b != scaled) {
                scaled.recycle();
            }
        }
        return b;
    }

    /**
     * Reads the whole stream into memory before decoding, and asks for RGB_565, two bytes per
     * pixel with no alpha; returns null when BitmapFactory cannot decode the bytes.
     */
    private static Bitmap decodeStream(InputStream is) throws IOException {
        byte[] data = IoUtils.readBytes(is);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inDither = false;
        opt.inInputShareable = true;
        opt.inPurgeable = true;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opt);
    }

    /**
     * Turns the per-jid string stored by saveWallpaperPref back into a Drawable. The first part of
     * the split value chooses between a numeric drawable id in another package and a Uri in the
     * second part. Returns null when there are fewer than two parts, the package is not found or
     * reading the Uri throws IOException.
     */
    public static Drawable loadSavedDrawable(Context context, String jid) {
        Drawable drawable = null;
        String values = context.getSharedPreferences(lookupStrings[13], 0).getString(lookupStrings[14] + jid, "");
        Log.i(lookupStrings[12] + jid + "");
        String[] parts = values.split("");
        if (parts.length >= 2) {
            if (parts[0].equalsIgnoreCase("")) {
                try {
                    drawable = context.getPackageManager().getResourcesForApplication(lookupStrings[15]).getDrawable(Integer.parseInt(parts[1]));
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(e.toString());
                }
            } else {
                Uri uri = Uri.parse(parts[1]);
                try {
                    // The Uri image is used at full decoded size, without scaleAndCrop.
                    Bitmap bitmap = decodeStream(MediaUtils.openUriStream(uri));
                    drawable = new BitmapDrawable(context.getResources(), bitmap);
                } catch (IOException e2) {
                    Log.e(e2.toString());
                }
            }
        }
        return drawable;
    }

    /**
     * Replaces the shared wallpaper and returns it, possibly null. Clearing cachedDrawable first
     * means any failure below leaves no wallpaper rather than the previous one. Failures are
     * logged, and those in the package branch, plus a null decode in the Uri branch, are also
     * reported through App.dispatchToSession with the load-error string.
     */
    public static Drawable applyWallpaper(Context context, boolean default_system_wallpaper, int drawable_id, Uri uri, int disp_w, int disp_h) {
        Log.i(lookupStrings[9] + default_system_wallpaper + " " + disp_w + "" + disp_h);
        cachedDrawable = null;
        if (default_system_wallpaper) {
            try {
                Drawable drawable = context.getPackageManager().getResourcesForApplication(lookupStrings[11]).getDrawable(drawable_id);
                cachedDrawable = drawable;
                // The cast throws ClassCastException for a drawable that is not a BitmapDrawable;
                // that is a RuntimeException and is caught below.
                Bitmap cropped_bitmap = scaleAndCrop(((BitmapDrawable) cachedDrawable).getBitmap(), disp_w, disp_h);
                if (cropped_bitmap != null) {
                    cachedDrawable = new BitmapDrawable(cropped_bitmap);
                } else {
                    App.dispatchToSession(context, context.getString(R.string.error_load_wallpaper), 0);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(lookupStrings[8] + e);
                App.dispatchToSession(context, context.getString(R.string.error_load_wallpaper), 0);
            } catch (RuntimeException e2) {
                Log.e(lookupStrings[7] + e2);
                App.dispatchToSession(context, context.getString(R.string.error_load_wallpaper), 0);
            } catch (OutOfMemoryError e3) {
                Log.e(lookupStrings[6] + e3);
                App.dispatchToSession(context, context.getString(R.string.error_load_wallpaper), 0);
            }
        } else {
            try {
                Bitmap bitmap = decodeStream(MediaUtils.openUriStream(uri));
                if (bitmap != null) {
                    cachedDrawable = new BitmapDrawable(context.getResources(), bitmap);
                } else {
                    App.dispatchToSession(context, context.getString(R.string.error_load_wallpaper), 0);
                }
                // Reached whenever the stream is read without IOException, even if decoding
                // returned null.
                wallpaperChanged = true;
            } catch (IOException e22) {
                Log.e(e22.toString());
            }
        }
        // Only a drawable that was actually built is persisted, so after a failure the previously
        // stored file is left as it was.
        if (cachedDrawable != null) {
            try {
                FileOutputStream fileOutputStream = context.openFileOutput(lookupStrings[10], 0);
                Bitmap scaledBitmap = ((BitmapDrawable) cachedDrawable).getBitmap();
                // Stored as JPEG at quality 90; loadWallpaper later decodes this kind of file with
                // its own sample size.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e222) {
                Log.e(e222.toString());
            }
            // Runs even if writing the file threw, and then copies whatever file is already
            // present.
            backupToExternal(context);
        }
        return cachedDrawable;
    }

    /**
     * Builds a file name from the SHA-256 hex of the current user's jabber_id joined with the
     * current time in milliseconds, plus a fixed suffix. Two calls for the same user within one
     * millisecond give the same Uri, and App.currentUser must not be null.
     */
    public static Uri newWallpaperUri() {
        String hash = IntegrityGuard.sha256Hex(App.currentUser.jabber_id + Long.toString(System.currentTimeMillis()));
        return Uri.fromFile(App.getDataDir(hash + lookupStrings[16]));
    }

    /**
     * Drops the held drawable and writes the single byte 3 to a marker file; mode 0 truncates any
     * earlier contents. loadWallpaper loads the default image only for marker values 1 or 2, so a
     * 3 it reads leaves no wallpaper when no stored image decodes.
     */
    public static void clearWallpaperFlag(Context context) {
        Log.i(lookupStrings[51]);
        cachedDrawable = null;
        FileOutputStream out = null;
        try {
            out = context.openFileOutput(lookupStrings[50], 0);
            out.write(3);
            out.flush();
        } catch (IOException e2) {
            Log.e(e2.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(e.toString());
                }
            }
        }
        backupToExternal(context);
    }

    /**
     * Stores one string per jid: a fixed prefix followed by either the drawable id or the Uri
     * text, which loadSavedDrawable later splits apart. commit writes synchronously on the calling
     * thread.
     */
    public static void saveWallpaperPref(Context context, String jid, boolean default_system_wallpaper, int drawable_id, Uri uri) {
        Log.i(lookupStrings[17] + jid + lookupStrings[20] + drawable_id + lookupStrings[22] + uri + "");
        String value = default_system_wallpaper ? lookupStrings[23] + drawable_id : lookupStrings[19] + uri;
        SharedPreferences.Editor e = context.getSharedPreferences(lookupStrings[21], 0).edit();
        e.putString(lookupStrings[18] + jid, value);
        e.commit();
    }

    /**
     * Copies a private file into a directory under App.cacheDir through an AtomicFileOutputStream
     * built with App.cryptoHelper. Nothing happens when the source file is missing, and the copy
     * runs only when the external storage state equals an expected value. Every exception is
     * logged as a warning and never propagates to the caller.
     */
    public static void backupToExternal(Context context) {
        FileChannel src = null;
        WritableByteChannel dest = null;
        File path = new File(new File(App.cacheDir, lookupStrings[48]), lookupStrings[44]);
        File file = new File(context.getFilesDir(), lookupStrings[43]);
        if (file.exists()) {
            // The target directory is created before the storage-state check, so it can exist even
            // when the copy is skipped.
            if (!path.getParentFile().exists()) {
                path.getParentFile().mkdirs();
            }
            if (Environment.getExternalStorageState().equals(lookupStrings[49])) {
                try {
                    try {
                        Log.i(lookupStrings[45] + file.length());
                        dest = Channels.newChannel(new AtomicFileOutputStream(App.cryptoHelper, path));
                        src = new FileInputStream(file).getChannel();
                        FileRotator.copyChannel(src, dest);
                    } finally {
                        if (src != null) {
                            src.close();
                        }
                        if (dest != null) {
                            dest.close();
                        }
                    }
                } catch (Exception e) {
                    Log.w(lookupStrings[46] + e.toString());
                }
            } else {
                Log.i(lookupStrings[47] + Environment.getExternalStorageState());
            }
        }
    }

    /**
     * Restores a backup made by backupToExternal into private storage. The backup is copied to a
     * temporary private file first, and only after its width matches the screen is that file
     * renamed onto the target name. On a mismatch the temporary file stays and the target is
     * untouched. cachedDrawable is not cleared, so loadWallpaper keeps returning any drawable
     * already held.
     */
    public static void replaceCachedWallpaper(Context context) {
        File externalCacheDir = new File(App.cacheDir, lookupStrings[40]);
        File path = new File(externalCacheDir, lookupStrings[28]);
        File externalWallpaperFile = new File(context.getFilesDir(), lookupStrings[32]);
        if (path.exists()) {
            WritableByteChannel dest = null;
            FileChannel src = null;
            File cacheWallpaperFile = new File(context.getFilesDir(), lookupStrings[34]);
            Log.i(lookupStrings[27] + path.getName() + " " + path.length());
            try {
                // Copy the external wallpaper into a temporary file first.
                dest = Channels.newChannel(new FileOutputStream(cacheWallpaperFile, false));
                src = new FileInputStream(path).getChannel();
                FileRotator.copyChannel(src, dest);
                src.close();
                src = null;
                dest.close();
                dest = null;

                // Only take it over when its width matches the current screen width.
                boolean ok = true;
                BitmapFactory.Options opt = new BitmapFactory.Options();

                // A bounds-only decode fills outWidth without allocating pixels; for bytes that
                // cannot be decoded outWidth is -1, which can never equal a display dimension.
                opt.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(cacheWallpaperFile.getAbsolutePath(), opt);

                int forMediaPicker = opt.outWidth;

                WindowManager wm = (WindowManager) context.getSystemService(lookupStrings[31]);
                Display display = wm.getDefaultDisplay();

                int forCache;
                // Orientation 1 is portrait, where the display width is compared; otherwise the
                // height is used. For a 1080x1920 screen in landscape, getWidth is 1920 and
                // getHeight is 1080, so the backup must be 1080 wide in both orientations.
                if (context.getResources().getConfiguration().orientation == 1) {
                    forCache = display.getWidth();
                } else {
                    forCache = display.getHeight();
                }
                if (forCache != forMediaPicker) {
                    ok = false;
                    Log.w(lookupStrings[37]);
                }
                if (ok) {
                    // A failed rename is only logged; the temporary copy is left in place.
                    if (!cacheWallpaperFile.renameTo(externalWallpaperFile)) {
                        Log.e(lookupStrings[33]);
                    } else {
                        Log.i(lookupStrings[29]);
                    }
                }
            } catch (IOException e) {
                // IOException is swallowed after logging, and any channel still open is closed;
                // other throwables close the channels the same way and are rethrown.
                Log.w(lookupStrings[36] + e.toString());
                if (src != null) {
                    try {
                        src.close();
                    } catch (IOException e3) {
                        Log.w(lookupStrings[38] + e3.toString());
                    }
                }
                if (dest != null) {
                    try {
                        dest.close();
                    } catch (IOException e2) {
                        Log.w(lookupStrings[30] + e2.toString());
                    }
                }
            } catch (Throwable th) {
                if (src != null) {
                    try {
                        src.close();
                    } catch (IOException e) {
                        Log.w(lookupStrings[35] + e.toString());
                    }
                }
                if (dest != null) {
                    try {
                        dest.close();
                    } catch (IOException e32) {
                        Log.w(lookupStrings[42] + e32.toString());
                    }
                }
                throw th;
            }
        }
    }

    /**
     * Returns the held drawable if there is one. Otherwise it decodes the stored image file; if
     * that yields nothing, it reads a marker byte and loads the bundled default image for 1, for 2
     * or when the marker cannot be read. Both decodes use a two-pass scheme: a bounds-only pass
     * for the size, then a full decode at a power-of-two sample size.
     */
    public static Drawable loadWallpaper(Context context) {
        File wallpaperFile = new File(context.getFilesDir(), lookupStrings[4]);
        int type=0;
        if (cachedDrawable == null) {
            if (wallpaperFile.exists()) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inScaled = false;
                    int sampleSize=1;

                    opt.inJustDecodeBounds = true;

                    Point screenSize = getDisplaySize(context);


                    BitmapFactory.decodeFile(wallpaperFile.getAbsolutePath(), opt);

                    opt.inSampleSize = sampleSize;

                    int w = opt.outWidth;

                    int h = opt.outHeight;

                    // Halves until the width is at most twice the usable screen width. A 4000x6000
                    // image on a screen with x = 1080 stops at 2000x3000 with inSampleSize 2,
                    // since 4000 > 2160 but 2000 is not.
                    while (w > 2 * screenSize.x) {
                        w /= 2;
                        h /= 2;
                        opt.inSampleSize *= 2;
                    }

                    // Caps the decoded bitmap at one sixteenth of the heap limit, at 2 bytes per
                    // RGB_565 pixel. With a 256 MiB limit the cap is 16,777,216 bytes, and 2000 *
                    // 3000 * 2 = 12,000,000 fits, so inSampleSize stays 2.
                    long bufferSize = Runtime.getRuntime().maxMemory() / 16;

                    while ((w * h) * 2 > bufferSize) {
                        w /= 2;
                        h /= 2;
                        opt.inSampleSize *= 2;
                    }

                    // The second pass allocates pixels at the chosen sample size.
                    opt.inJustDecodeBounds = false;

                    opt.inPreferredConfig = Bitmap.Config.RGB_565;

                    opt.inDither = true;

                    opt.inPurgeable = true;
                    opt.inInputShareable = true;

                    byte[] data = IoUtils.readBytes(wallpaperFile);

                    Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length, opt);

                    if (b != null) {
                        cachedDrawable = new BitmapDrawable(context.getResources(), b);
                    } else {
                        // A null decode leaves the cache empty, so the marker check below still
                        // runs.
                        cachedDrawable = null;
                    }
                } catch (IOException e1) {
                    // IOException and OutOfMemoryError are logged and the marker check below
                    // decides the fallback instead.
                    Log.logErrorException(e1);
                } catch (OutOfMemoryError e3) {
                    Log.logInfoException(e3);
                }
            }
            if (cachedDrawable == null) {

                InputStream fin = null;
                try {
                    fin = context.openFileInput(lookupStrings[3]);
                    // read returns the first byte, or -1 on an empty file; -1 is neither 1 nor 2,
                    // so no default is loaded then.
                    type = fin.read();
                } catch (IOException e) {
                    // A missing marker file throws FileNotFoundException, an IOException, and so
                    // selects the default image.
                    type=2;
                } catch (OutOfMemoryError e3) {
                    Log.logInfoException(e3);
                    type=2;
                } finally {
                    if (fin != null) {
                        try {
                            fin.close();
                        } catch (IOException e4) {
                            Log.e(e4.toString());
                        }
                    }
                }
                // Any other value, such as the 3 written by clearWallpaperFlag, skips the default
                // and leaves the result null.
                if (type == 2 || type == 1) {
                    Point screenSize = getDisplaySize(context);
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inScaled = false;
                    int sampleSize=1;
                    opt.inJustDecodeBounds = true;

                    // With inScaled false the bounds pass reports raw pixel sizes, so the same
                    // sampling arithmetic applies as for the stored file.
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.default_wallpaper, opt);

                    opt.inSampleSize = sampleSize;

                    int w = opt.outWidth;
                    int h = opt.outHeight;

                    while (w > 2 * screenSize.x) {

                        w /= 2;
                        h /= 2;
                        opt.inSampleSize *= 2;
                    }

                    long bufferSize = Runtime.getRuntime().maxMemory() / 16;

                    while ((w * h) * 2 > bufferSize) {

                        w /= 2;
                        h /= 2;
                        opt.inSampleSize *= 2;
                    }

                    opt.inJustDecodeBounds = false;

                    opt.inPreferredConfig = Bitmap.Config.RGB_565;

                    opt.inDither = true;

                    opt.inInputShareable = true;
                    opt.inPurgeable = true;

                    // The resource is read as raw bytes and decoded with the computed options, so
                    // no density scaling is applied while loading.
                    InputStream resource = context.getResources().openRawResource(R.drawable.default_wallpaper);
                    byte[] data;
                    try {
                        data = IoUtils.readBytes(resource);
                    } catch (IOException e2) {
                        Log.w(lookupStrings[1]);
                        Log.logErrorException(e2);
                        // Returns early with nothing held, skipping the size log below.
                        return cachedDrawable;
                    }
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);

                    if (bitmap != null) {
                        // DENSITY_NONE keeps the drawable from being rescaled for the screen
                        // density when drawn.
                        bitmap.setDensity(Bitmap.DENSITY_NONE);
                        cachedDrawable = new BitmapDrawable(context.getResources(), bitmap);
                    } else {
                        Log.w(lookupStrings[5]);
                    }

                }
            }

            if (cachedDrawable != null) {
                // The cast holds because this block runs only when the cache was empty on entry,
                // and both drawables built above are BitmapDrawable.
                Log.i(lookupStrings[0] + cachedDrawable.getIntrinsicWidth() + "" + cachedDrawable.getIntrinsicHeight() + " " + BitmapUtils.getBitmapByteCount(((BitmapDrawable) cachedDrawable).getBitmap()));
            } else {
                Log.i(lookupStrings[2]);
            }
        }
        return cachedDrawable;
    }

    /**
     * Writes marker byte 2 and reloads at once. Clearing cachedDrawable first makes loadWallpaper
     * rebuild instead of returning the old drawable. loadWallpaper tries the stored image file
     * before the marker, so a stored file that decodes still wins over the default image.
     */
    public static void resetToDefaultWallpaper(Context context) {
        Log.i(lookupStrings[25]);
        cachedDrawable = null;
        FileOutputStream out = null;
        try {
            out = context.openFileOutput(lookupStrings[24], 0);
            out.write(2);
            out.flush();
        } catch (IOException e2) {
            Log.e(e2.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(e.toString());
                }
            }
        }
        cachedDrawable = loadWallpaper(context);
        backupToExternal(context);
    }

    /**
     * Returns the screen size in portrait terms, minus the action bar and status bar heights from
     * y. A 1920x1080 landscape display is swapped to 1080x1920; with a 168 px action bar and a 72
     * px status bar, y becomes 1920 - 240 = 1680.
     */
    public static Point getDisplaySize(Context context) {
        Point displaySize = new Point();
        Display display = ((WindowManager) context.getSystemService(lookupStrings[26])).getDefaultDisplay();
        // Display.getSize exists from API 13; older versions use getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            display.getSize(displaySize);
        } else {
            displaySize.x = display.getWidth();
            displaySize.y = display.getHeight();
        }
        // Orientation 2 is landscape; swapping makes x the short side, which loadWallpaper
        // compares against image widths.
        if (context.getResources().getConfiguration().orientation == 2) {
            int temp = displaySize.y;
            displaySize.y = displaySize.x;
            displaySize.x = temp;
        }
        // getDimension returns pixels as a float, truncated to int before the status bar height is
        // added.
        displaySize.y -= (int) context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material) + DisplayScale.getInstance().getStatusBarHeight();
        return displaySize;
    }
}
