package com.quanotor.gallerypicker;

import android.graphics.Bitmap;
import android.net.Uri;

public interface MediaItem {
    long getDateTaken();

    String getDisplayName();

    long getId();

    String getPath();

    Bitmap getThumbnail(int i);

    Uri getUri();

    /** The play length in milliseconds, 0 for a picture. */
    default long getDuration() {
        return 0L;
    }
}
