/*
 * Closes the image preview on click, finishing it with result code 2 for the activity that started
 * it.
 */
package com.quanotor.gallerypicker;

import android.view.View;

class PreviewCloseListener implements View.OnClickListener {
    final ImagePreview preview;

    PreviewCloseListener(ImagePreview imagepreview) {
        preview = imagepreview;
    }

    @Override
    public void onClick(View view) {
        preview.setResult(2);
        preview.finish();
    }
}
