/*
 * Represents one image from a media store cursor, or a bare file when built from a path. Small
 * thumbnails come from the media store's micro thumbnail when the item has an id. Otherwise the
 * file is decoded at a power-of-two sample size. Either bitmap is turned by the stored
 * orientation.
 */
package com.quanotor.gallerypicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

class CursorMediaItem extends ImageMediaItem {
    private final int orientation;

    CursorMediaItem(CursorDataSource source, ContentResolver resolver, long id, int position, Uri uri, String path, String bucketName, long dateTaken, String title, int orientation) {
        super(source, resolver, id, position, uri, path, bucketName, dateTaken, title);
        this.orientation = orientation;
    }

    CursorMediaItem(CursorDataSource source, ContentResolver resolver, String path, long dateTaken) {
        // Id -1 and position -1 mark an item with no media store row; its title is the path and
        // its bucket is null.
        this(source, resolver, -1L, -1, Uri.fromFile(new File(path)), path, null, dateTaken, path, 0);
    }

    @Override
    public Bitmap getThumbnail(int size) {
        Bitmap bitmap = null;
        // Below 144 pixels the micro thumbnail is used when there is a row id; a null from it,
        // whether missing or cancelled, falls back to decoding the file.
        if (size < 144 && this.id >= 0) {
            bitmap = BitmapDecoder.getInstance().loadThumbnail(this.resolver, this.id, MediaStore.Images.Thumbnails.MICRO_KIND, null, false);
        }
        return bitmap != null ? rotate(bitmap) : super.getThumbnail(size);
    }

    @Override
    public Bitmap createThumbnail(int width, int maxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only reads the dimensions, with no pixels allocated; a file that cannot be
        // read leaves them non-positive and gives null.
        BitmapFactory.decodeFile(this.path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while halving once more would still keep the short side at least
        // width and the pixel count at least maxPixels. For 4000x3000, width 200 and 80000 pixels
        // it stops at 8, giving 500x375. The long casts keep the pixel product from overflowing
        // int.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= width && (long) options.outWidth * options.outHeight / ((long) sample * sample * 4) >= maxPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(this.path, options);
        return bitmap != null ? rotate(bitmap) : null;
    }

    private Bitmap rotate(Bitmap bitmap) {
        if (this.orientation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Builds a new filtered bitmap turned by the orientation in degrees, so at 90 or 270 the
        // width and height swap.
        matrix.postRotate(this.orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
