/*
 * Loads the image behind a preview as a bitmap scaled to fit a square bound, and reports its
 * thumbnail URI as its path. A missing file, an IOException, a UtilException or running out of
 * memory is printed and turned into null.
 */
package com.quanotor.gallerypicker;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.UtilException;
import com.quanotor.ConfigStore;

import java.io.FileNotFoundException;
import java.io.IOException;

class PreviewThumbnail implements ThumbnailSource {
    final ImagePreview preview;
    final int size;
    final Uri uri;
    final Uri thumbUri;

    PreviewThumbnail(ImagePreview preview, int i, Uri imageUri, Uri thumbUri) {
        this.preview = preview;
        this.size = i;
        this.uri = imageUri;
        this.thumbUri = thumbUri;
    }

    @Override
    public String getPath() {
        return thumbUri.toString();
    }

    @Override
    public Bitmap getThumbnail() {
        try {
            int maxSize;
            // A size of 0 means no own limit, so only ConfigStore.maxSize applies; otherwise the
            // smaller value wins. For example, a size of 2000 with a cap of 1024 gives 1024.
            if (this.size == 0) {
                maxSize = ConfigStore.maxSize;
            } else {
                maxSize = Math.min(this.size, ConfigStore.maxSize);
            }
            return MediaUtils.loadScaledBitmap(this.uri, maxSize, maxSize);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        } catch (UtilException e3) {
            e3.printStackTrace();
            return null;
        }
    }
}
