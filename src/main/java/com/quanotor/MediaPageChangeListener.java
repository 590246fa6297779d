/*
 * Page-change listener that records the selected page index on the pager's MediaView through
 * setCurrentPage; scroll events are ignored.
 */
package com.quanotor;

import android.support.v4.view.ViewPager;

class MediaPageChangeListener implements ViewPager.OnPageChangeListener {
	final MediaView$MediaViewPager mediavpager;
	final MediaView mediaview;

	MediaPageChangeListener(MediaView$MediaViewPager mediavpager, MediaView mediaview) {
		super();
		this.mediavpager = mediavpager;
		this.mediaview = mediaview;
	}

	public void onPageScrollStateChanged(int i) {
	}

	public void onPageScrolled(int i, float f, int j) {
	}

	public void onPageSelected(int i) {
		// Uses the pager's own mediaView field, not the mediaview passed to the constructor.
		MediaView mediaview = mediavpager.mediaView;
		MediaView.setCurrentPage(mediaview, i);
	}
}
