package com.quanotor;

import android.widget.ImageView;

/**
 * Internal convenience data class to hold paired contact and UI element.
 */
final class ContactPhotoPair {
    public Contact info;
    public ImageView photoView;

    public ContactPhotoPair(Contact info, ImageView photoView) {
        this.info = info;
        this.photoView = photoView;
    }

}
