/*
 * Click listener bound to a MediaView; its onClick does nothing.
 */
package com.quanotor;

import android.view.View;

class MediaViewClickListener2 implements View.OnClickListener {
    final MediaView view;

    MediaViewClickListener2(MediaView mediaView) {
        view = mediaView;
    }

    @Override
    public void onClick(View v) { }
}
