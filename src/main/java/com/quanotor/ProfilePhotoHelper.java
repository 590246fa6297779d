/*
 * Builds the flow for choosing, cropping and uploading a square profile or group photo, and for
 * removing one. startPhotoPicker opens a chooser over gallery, camera and, for broadcasts, an
 * editor intent, with the camera writing to getCameraFile. launchCrop takes the picked or captured
 * image, checks its size, and starts CropImage with getCroppedFile as the output. reportCropError
 * turns the crop activity's error flags into status text. createThumbnail then reads the cropped
 * file, writes a 96x96 JPEG to getThumbnailFile, and queues a ServerRequest with both byte arrays.
 * Every path and intent key comes from the shared strings table filled in the static initializer.
 */
package com.quanotor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.widget.Toast;

import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;
import com.quanotor.wallpaper.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProfilePhotoHelper {

    /**
     * Resolves a path from the string table through App.getOrCreateDir; launchCrop names it as the
     * crop output and createThumbnail reads it back.
     */
    public static File getCroppedFile() {
        return App.getOrCreateDir(strings[14]);
    }

    /**
     * Appends to list either the intent itself or one copy per matching activity, so each app can
     * show up as its own entry in the chooser.
     */
    private static void addChooserIntents(Context context, Intent intent, List list) {
        List availableIntents = context.getPackageManager().queryIntentActivities(intent, 0);
        // With no match or a single match, the generic intent is added unchanged and the system
        // resolves it later.
        if (availableIntents == null || availableIntents.size() <= 1) {
            list.add(intent);
        } else {
            // The update clause runs after the body, so the copy pinned to the current activity is
            // the one added. With three gallery apps, for example, three explicit intents are
            // added.
            for (Iterator resolveInfo = availableIntents.iterator(); resolveInfo.hasNext(); list.add(intent)) {
                ResolveInfo result = (ResolveInfo) resolveInfo.next();
                // Cloning before setClassName keeps earlier entries in list from being retargeted
                // by later iterations.
                intent = (Intent) intent.clone();
                intent.setClassName(result.activityInfo.packageName, result.activityInfo.name);
            }

        }
    }

    /**
     * Reports at most one error: the flags are checked in a fixed order and the first true one
     * wins. With both the out-of-memory and disk-space flags set, only out-of-memory is shown. A
     * missing flag reads as false, so an intent with none of them reports nothing.
     */
    public static void reportCropError(Intent intent, BackupCallback output) {
        if (intent.getBooleanExtra(strings[19], false)) {
            Log.e(strings[21]);
            App.updateStatusText(output, App.instance.getString(R.string.error_out_of_memory));
            return;
        }
        if (intent.getBooleanExtra(strings[23], false)) {
            Log.e(strings[22]);
            App.updateStatusText(output, App.instance.getString(R.string.error_no_disc_space));
            return;
        }
        if (intent.getBooleanExtra(strings[18], false)) {
            Log.e(strings[16]);
            App.updateStatusText(output, App.instance.getString(R.string.error_load_image));
            return;
        }
        if (intent.getBooleanExtra(strings[17], false)) {
            Log.e(strings[20]);
            App.updateStatusText(output, App.instance.getString(R.string.error_file_is_not_a_image));
        }
    }

    /**
     * Takes the image URI from the picker result. If there is none, it falls back to the camera
     * capture file. It rejects images that cannot be decoded or are under 192 pixels on a side,
     * then starts CropImage for result code.
     */
    public static void launchCrop(Intent data, Contact contactInfo, Activity context, int code, BackupCallback output) {
        Uri sourceUri = null;
        if (data != null) {
            sourceUri = data.getData();
        }
        // Camera apps may return no data URI, so a capture file that exists stands in for it.
        // startPhotoPicker deletes that file before picking, so only a fresh capture is found
        // here.
        if (sourceUri == null && getCameraFile().exists()) {
            sourceUri = Uri.fromFile(getCameraFile());
        }
        // Cleared before cropping so createThumbnail never reads a crop left from an earlier run;
        // if this crop writes nothing, it fails with FileNotFoundException instead.
        getCroppedFile().delete();
        if (sourceUri == null) {
            Log.e(strings[33]);
            output.showMessage(R.string.error_file_is_not_a_image);
            return;
        }
        try {
            InputStream stream = App.contentResolver.openInputStream(sourceUri);
            if (stream == null) {
                Log.e(strings[29] + sourceUri);
                output.showMessage(R.string.error_load_image);
                return;
            }

            // ph is never changed and is passed to the crop activity as false.
            boolean ph = false;
            BitmapFactory.Options options = new BitmapFactory.Options();
            try {
                // A bounds-only decode fills outWidth and outHeight without allocating pixels, so
                // a large photo costs almost no memory to check.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(stream, null, options);
                stream.close();
                // Non-positive dimensions mean BitmapFactory could not parse the stream as an
                // image.
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    Log.e(strings[26] + sourceUri);
                    output.showMessage(R.string.error_file_is_not_a_image);
                    return;
                }
                // Both sides must reach 192. A 1024x180 image is rejected because its height
                // fails, even though its width is large.
                if (options.outWidth < 192 || options.outHeight < 192) {
                    output.showMessageText(String.format(App.resourceManager.getQuantityText(R.plurals.error_image_dimensions_too_small, 192),
                                            192));
                    return;
                }
            } catch (IOException e) {
                Log.logErrorWithCause(strings[35] + sourceUri, e);
                output.showMessage(R.string.error_load_image);
                return;
            }
            // The crop request carries 640, 640 and 192 (the same minimum as above), the pair 1
            // and 1, the fixed size 61440, the source URI, the cropped-file URI as output and the
            // JPEG format name.
            Intent intent = new Intent(context, CropImage.class);
            intent.putExtra(strings[31], 640);
            intent.putExtra(strings[27], 640);
            intent.putExtra(strings[37], 192);
            intent.putExtra(strings[25], 1);
            intent.putExtra(strings[24], 1);
            intent.putExtra(strings[38], true);
            intent.putExtra(strings[28], ph);
            intent.putExtra(strings[32], false);
            intent.putExtra(strings[36], 61440);
            intent.setData(sourceUri);
            intent.putExtra(strings[34], Uri.fromFile(getCroppedFile()));
            intent.putExtra(strings[30], Bitmap.CompressFormat.JPEG.toString());
            context.startActivityForResult(intent, code);
        } catch (IOException e) {
            Log.logErrorWithCause(strings[35] + sourceUri, e);
            output.showMessage(R.string.error_load_image);
        }
    }

    /**
     * Expired service blocks the change with a message worded for group or personal photos.
     * Otherwise it builds gallery, camera and editor intents and picks which one is the chooser's
     * main target.
     */
    public static void startPhotoPicker(Contact jid, Activity activity, int requestCode) {
        if (ServiceExpiry.isExpired()) {
            App.dispatchToSession(activity, activity.getString(jid.isBroadcast() ? R.string.failed_update_photo_for_expired_user : R.string.failed_update_profile_photo_for_expired_user), 0);
        } else {
            Intent galleryChooser = new Intent(strings[5], MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            galleryChooser.setType(strings[0]);
            // Deleting the old capture first lets launchCrop tell a fresh camera shot from a stale
            // one by its existence.
            getCameraFile().delete();
            Uri picture = Uri.fromFile(getCameraFile());
            Intent cameraChooser = (new Intent(strings[8])).putExtra(strings[2], picture);
            Intent photoEditor = (new Intent(strings[6])).putExtra(strings[9], picture).putExtra(strings[7], jid.nickname);
            Intent chooserIntent;
            String title;
            if (jid.isBroadcast()) {
                chooserIntent = new Intent(strings[3], null);
                title = activity.getString(R.string.group_photo);
            } else {
                chooserIntent = new Intent(strings[4], null);
                title = activity.getString(R.string.profile_photo);
            }
            ArrayList preferredIntents = new ArrayList();
            // When an avatar already exists, the gallery and camera options and, for broadcasts,
            // the editor are all listed as extra choices around the generic action intent.
            if (jid.getAvatarFile().exists()) {
                addChooserIntents(activity, galleryChooser, preferredIntents);
                addChooserIntents(activity, cameraChooser, preferredIntents);
                if (jid.isBroadcast()) {
                    preferredIntents.add(photoEditor);
                }
            } else if (jid.isBroadcast()) {
                addChooserIntents(activity, galleryChooser, preferredIntents);
                addChooserIntents(activity, cameraChooser, preferredIntents);
                chooserIntent = photoEditor;
            } else {
                addChooserIntents(activity, galleryChooser, preferredIntents);
                chooserIntent = cameraChooser;
            }
            chooserIntent = Intent.createChooser(chooserIntent, title);
            // The extra array is attached only when non-empty, so the chooser otherwise shows just
            // the main target.
            if (!preferredIntents.isEmpty()) {
                chooserIntent.putExtra(strings[1], (Parcelable[]) preferredIntents.toArray(new Intent[0]));
            }
            activity.startActivityForResult(chooserIntent, requestCode);
        }
    }

    /**
     * Needs a network connection. It returns true only after both the full photo and the 96x96
     * thumbnail are read and the upload request is queued. Any decode or file failure shows a
     * toast, logs, and returns false without sending.
     */
    public static boolean createThumbnail(final Contact jid, Activity activity) {
        if (App.isNetworkConnected()) {
            byte[] profilePhoto;
            byte[] thumbnail;

            try {
                //Reading the cropped photo
                File sourceFile = getCroppedFile();
                FileInputStream inputStream = new FileInputStream(sourceFile);
                // The buffer is sized from the file length, so the whole cropped JPEG is held in
                // memory and sent as is.
                profilePhoto = new byte[(int) sourceFile.length()];
                //Read image
                inputStream.read(profilePhoto);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    //Just ignore, shouldn't be a problem
                }

                //Getting image dimensions
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // After this bounds pass, inSampleSize is set to the shorter side divided by 96
                // using integer division. A 640x640 crop gives 6 and a 192x192 crop gives 2, so
                // the decoder skips pixels before the final scale.
                BitmapFactory.decodeByteArray(profilePhoto, 0, profilePhoto.length, options);

                //Get the ratio between minor value and destination value
                options.inSampleSize = (Math.min(options.outWidth, options.outHeight) / 96);
                //Decode the pixels this time
                options.inJustDecodeBounds = false;
                //Config required for the thumbnail code below to match the rescaled image size.
                options.inScaled = false;
                options.inDither = true;
                if (Build.VERSION.SDK_INT >= 10) {
                    options.inPreferQualityOverSpeed = true;
                }

                //Handling the image with a thumbnail object.
                Bitmap preview = BitmapFactory.decodeByteArray(profilePhoto, 0, profilePhoto.length, options);
                // A null preview means the bytes could not be decoded, which is reported as a load
                // error.
                if (preview != null) {
                    //Scaling the preview to a 96x96 bitmap
                    Config bitmapConfig = preview.getConfig();
                    // getConfig can return null for some decoded formats, and createBitmap needs a
                    // concrete config, so ARGB_8888 is used then.
                    if (bitmapConfig == null) {
                        bitmapConfig = Config.ARGB_8888;
                    }
                    Bitmap target = Bitmap.createBitmap(96, 96, bitmapConfig);
                    Canvas canvas = new Canvas(target);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setFilterBitmap(true);
                    paint.setDither(true);
                    // Draws the whole preview into the 96x96 target with filtering. A non-square
                    // source would be stretched to fit, not cropped.
                    canvas.drawBitmap(preview, new Rect(0, 0, preview.getWidth(), preview.getHeight()), new Rect(0, 0, 96, 96), paint);

                    preview.recycle();

                    FileOutputStream destination = null;

                    try {
                        // The thumbnail is written as JPEG at quality 75. A write failure is only
                        // logged, and the file is read back below anyway.
                        destination = new FileOutputStream(getThumbnailFile());
                        if (destination != null) {
                            target.compress(Bitmap.CompressFormat.JPEG, 75, destination);
                        }
                    } catch (IOException e) {
                        Log.logErrorWithCause(strings[11], e);
                    } finally {
                        BitmapUtils.closeQuietly(destination);
                    }


                    // Both bitmaps are recycled once their pixels are no longer needed, to release
                    // native memory early.
                    target.recycle();

                    //Reading the thumbnail contents
                    File thumbnailFile = getThumbnailFile();
                    // The thumbnail is reread from disk so the bytes sent match the compressed
                    // file.
                    FileInputStream thumbnail2 = new FileInputStream(thumbnailFile);
                    thumbnail = new byte[(int) thumbnailFile.length()];
                    thumbnail2.read(thumbnail);
                    try {
                        thumbnail2.close();
                    } catch (IOException e) {
                        //Just ignore, shouldn't be a problem
                    }

                } else {
                    App.showToast(activity.getBaseContext(), R.string.error_load_image, Toast.LENGTH_SHORT);
                    Log.e(strings[10]);
                    return false;
                }

            } catch (FileNotFoundException e) {
                App.showToast(activity.getBaseContext(), R.string.error_load_image, Toast.LENGTH_SHORT);
                Log.logErrorWithCause(strings[13], e);
                return false;
            } catch (IOException e) {
                App.showToast(activity.getBaseContext(), R.string.error_load_image, Toast.LENGTH_SHORT);
                Log.logErrorWithCause(strings[12], e);
                return false;
            }
            // The request pairs the contact key with the full photo and thumbnail bytes.
            App.sendPendingMessage(new ServerRequest(jid.contactKey, profilePhoto, thumbnail));
            return true;
        } else {
            App.showToast(activity.getBaseContext(), R.string.coldsync_no_network, Toast.LENGTH_SHORT);
            return false;
        }
    }

    /**
     * The camera app writes here through the extra set in startPhotoPicker, and launchCrop falls
     * back to this file when the result has no URI.
     */
    public static File getCameraFile() {
        return App.getOrCreateDir(strings[15]);
    }

    /**
     * Removal is expressed as the same request type with both image arrays null; activity is
     * unused.
     */
    public static void removeProfilePhoto(Contact jid, Activity activity) {
        App.sendPendingMessage(new ServerRequest(jid.contactKey, null, null));
    }

    public static File getThumbnailFile() {
        return App.getOrCreateDir(strings[39]);
    }




    /**
     * Holds 40 entries, filled once when the class loads and read by index throughout for intent
     * actions, extra keys, paths and log messages.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        // Each entry is built by the same routine, then interned and passed to ApplyYou.
        String[] decoded = new String[40];
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = "".toCharArray();
            int i = 0, length = chars.length;
            while (i != length) {
                char c = chars[i];
                // The mask cycles with the character position modulo 5, so positions 0 and 5 use
                // the same value.
                int keyAlgoID = i % 5;
                switch (keyAlgoID) {
                    case 0:
                        keyAlgoID = 0x00000046;
                        break;
                    case 1:
                        keyAlgoID = 0x00000026;
                        break;
                    case 2:
                        keyAlgoID = 0x00000045;
                        break;
                    case 3:
                        keyAlgoID = 0x0000001b;
                        break;
                    default:
                        keyAlgoID = 0x00000066;
                        break;
                }
                // Each character is XORed in place with the mask for its position.
                chars[i] = (char) (c ^ keyAlgoID);
                i += 1;
            }
            decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
        strings = decoded;
    }
}
