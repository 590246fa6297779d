/*
 * On a tap, moves the preview's pager to the index of the URI bound to the tapped thumbnail,
 * reaching the preview through the thumbnail view rather than this listener's own preview field.
 */
package com.quanotor.gallerypicker;

import android.view.View;

class ThumbClickListener implements View.OnClickListener {
    final ImagePreview$ThumbImageView view;
    final ImagePreview preview;

    ThumbClickListener(ImagePreview$ThumbImageView thumbView, ImagePreview preview) {
        this.view = thumbView;
        this.preview = preview;
    }

    @Override
    public void onClick(View v) {
        ImagePreview.getPager(this.view.preview).setCurrentItem(ImagePreview.getUris(this.view.preview).indexOf(ImagePreview$ThumbImageView.getBoundUri(this.view)));
    }
}
