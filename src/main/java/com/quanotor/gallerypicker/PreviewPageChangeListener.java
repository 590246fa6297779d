/*
 * Keeps the preview's thumbnail strip in step with the pager. Each selected page selects the thumb
 * at the same position and dismisses the media loader if it is showing. The scroll callbacks do
 * nothing.
 */
package com.quanotor.gallerypicker;

import android.support.v4.view.ViewPager;

class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePreview preview;

    PreviewPageChangeListener(ImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ImagePreview.selectThumbAt(this.preview, position);
        if (ImagePreview.getMediaLoader(this.preview).isShowing()) {
            ImagePreview.getMediaLoader(this.preview).dismiss();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
