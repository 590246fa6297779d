/*
 * Loads one thumbnail off the main thread for a preview thumb view. doInBackground decodes the URI
 * through MediaUtils.loadScaledBitmap with position as both size arguments. It caches the result
 * under the view's bound URI and returns it, and onPostExecute then shows it on the main thread. A
 * FileNotFoundException, OutOfMemoryError, IOException or UtilException is logged with its own
 * message from the string table and becomes a null result. A null result shows the
 * missing-thumbnail icon on the gallery cell colour.
 */
package com.quanotor.gallerypicker;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.UtilException;
import com.quanotor.R;

import java.io.FileNotFoundException;
import java.io.IOException;

import jo.yousef.whatsapp.yo;

class ThumbnailLoadTask extends AsyncTask {
    private static final String[] strings;
    final ImagePreview$ThumbImageView view;
    final Uri uri;
    /**
     * Used twice, as both size arguments of the scaled decode.
     */
    final int position;
    
    ThumbnailLoadTask(final ImagePreview$ThumbImageView view, final Uri uri, final int position) {
        super();
        this.view = view;
        this.uri = uri;
        this.position = position;
    }
    
    protected Bitmap loadThumbnail(final Void... array) {
        try {
            final Bitmap scaledBitmap = MediaUtils.loadScaledBitmap(this.uri, this.position, this.position);
            // The cache key is the URI bound to the view when the decode finishes, read through
            // getBoundUri, not the uri field this task decoded.
            MediaUtils.cacheThumbnail(ImagePreview$ThumbImageView.getBoundUri(this.view), scaledBitmap);
            return scaledBitmap;
        }
        catch (FileNotFoundException ex) {
            Log.logErrorWithCause(ThumbnailLoadTask.strings[0], ex);
        }
        catch (OutOfMemoryError outOfMemoryError) {
            Log.logErrorWithCause(ThumbnailLoadTask.strings[3], outOfMemoryError);
        }
        catch (IOException ex2) {
            Log.logErrorWithCause(ThumbnailLoadTask.strings[1], ex2);
        }
        catch (UtilException ex3) {
            Log.logErrorWithCause(ThumbnailLoadTask.strings[2], ex3);
        }
        return null;
    }
    
    protected void showThumbnail(final Bitmap imageBitmap) {
        Label_0071: {
            // A non-null bitmap is centre-cropped with the background cleared. A null bitmap, or
            // any bitmap while stopRequested is nonzero, ends with the missing-thumbnail icon.
            if (imageBitmap != null) {
                this.view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.view.setBackgroundResource(0);
                this.view.setImageBitmap(imageBitmap);
                if (MediaGalleryBase.stopRequested == 0) {
                    break Label_0071;
                }
            }
            this.view.setScaleType(ImageView.ScaleType.CENTER);
            this.view.setBackgroundColor(this.view.getResources().getColor(R.color.gallery_cell));
            this.view.setImageResource(R.drawable.ic_missing_thumbnail_picture);
        }
    }
    
    @Override
    protected Object doInBackground(final Object[] array) {
        return this.loadThumbnail((Void[])array);
    }
    
    @Override
    protected void onPostExecute(final Object o) {
        this.showThumbnail((Bitmap)o);
    }
    
    // Decodes the string table
    static {
        // Slots fill in order 0 to 3 as state goes -1, 0, 1, 2. The pass with state 2 stores the
        // table in strings and exits. Each character is XORed with a key picked by its index mod
        // 5.
        String[] result = new String[4];
        int state = -1;
        final String[] table = result;
        int index = 0;
        while (true) {
            final char[] charArray = "".toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char c = charArray[i];
                final int key = switch (i % 5) {
                    case 0 -> 64;
                    case 1 -> 82;
                    case 2 -> 97;
                    case 3 -> 18;
                    default -> 53;
                };
                charArray[i] = (char)(key ^ c);
            }
            final String string = yo.ApplyYou(new String(charArray).intern());
            switch (state) {
                case 0: {
                    result[index] = string;
                    index = 2;
                    result = table;
                    state = 1;
                    continue;
                }
                case 1: {
                    result[index] = string;
                    index = 3;
                    result = table;
                    state = 2;
                    continue;
                }
                case 2: {
                    result[index] = string;
                    strings = table;
                    break;
                }
                default: {
                    result[index] = string;
                    index = 1;
                    result = table;
                    state = 0;
                    continue;
                }
            }
            break;
        }
    }
}
