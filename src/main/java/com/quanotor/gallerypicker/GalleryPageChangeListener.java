/*
 * Keeps the picker's media type and tab highlight in step with the visible pager page. After each
 * change it rebuilds the options menu.
 */
package com.quanotor.gallerypicker;

import android.support.v4.view.ViewPager;

class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final GalleryPicker picker;

    final GalleryPagerAdapter adapter;

    GalleryPageChangeListener(GalleryPicker picker, GalleryPagerAdapter adapter) {
        this.picker = picker;
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int page) {
        super.onPageSelected(page);
        this.adapter.highlightTab(page);
        // Page 0 selects type 1 and page 1 selects type 4. If MediaGalleryBase.stopRequested is
        // nonzero, page 0 falls through, so the picker ends on type 4.
        switch (page) {
            case 0:
                GalleryPicker.setMediaType(this.picker, 1);
                if (MediaGalleryBase.stopRequested == 0) {
                    break;
                }
            case 1:
                GalleryPicker.setMediaType(this.picker, 4);
            default:
                break;
        }
        this.picker.invalidateOptionsMenu();
    }
}
