/*
 * Click listener that reads whether the media view's footer is visible and sets the opposite, so
 * each click toggles it.
 */
package com.quanotor;

import android.view.View;

class MediaViewToggleListener implements View.OnClickListener {
	final MediaView mediaView;

	MediaViewToggleListener(MediaView mediaView) {
		this.mediaView = mediaView;
	}

	@Override
	public void onClick(View v) {
		MediaView.setFooterVisible(this.mediaView,
				!MediaView.isFooterVisible(this.mediaView));
	}
}
