/*
 * Sets up a zoom animation that starts from a given screen rectangle. On the first pre-draw pass
 * it measures where the anchor view sits and works out the offset and scale that map the view onto
 * the target rectangle. It then evens the two scales and starts MediaView's animation.
 */
package com.quanotor;

import android.view.View;
import android.view.ViewTreeObserver;

class MediaViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final MediaView mediaView;
	final View anchorView;
	final int targetX;
	final int targetY;
	final int targetWidth;
	final int targetHeight;
	
	
	MediaViewPreDrawListener(MediaView mediaView, View anchorView, int targetX, int targetY, int targetWidth, int targetHeight) {
		this.mediaView = mediaView;
		this.anchorView = anchorView;
		this.targetX = targetX;
		this.targetY = targetY;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
	}
	
	
	@Override
	public boolean onPreDraw() {
		// Removed first so the setup runs once only, on the first frame after layout, when the
		// view's size and screen position are known.
		anchorView.getViewTreeObserver().removeOnPreDrawListener(this);
		
		
		int[] viewLocation = new int[2];
		anchorView.getLocationOnScreen(viewLocation);
		
		
		// Offsets are the target position minus the view's screen position, so a target at (100,
		// 300) over a view at (0, 200) gives (100, 100).
		MediaView.setOffsetX(mediaView, targetX - viewLocation[0]);
		MediaView.setOffsetY(mediaView, targetY - viewLocation[1]);
		// Zoom is target size over view size, so a 200 by 100 target over a 400 by 400 view gives
		// 0.5 and 0.25.
		MediaView.setZoomX(mediaView, (float) targetWidth / (float) anchorView.getWidth());
		MediaView.setZoomY(mediaView, (float) targetHeight / (float) anchorView.getHeight());
		

		// Both axes take the larger zoom and the other axis is centred
		if (MediaView.getZoomX(mediaView) < MediaView.getZoomY(mediaView)) {

			MediaView.setZoomX(mediaView, MediaView.getZoomY(mediaView));
			float scaledWidth = (MediaView.getZoomX(mediaView) * anchorView.getWidth());
			MediaView.setOffsetX(mediaView, (int) (MediaView.getOffsetX(mediaView) - (scaledWidth - targetWidth) / 2.0F));


			// With App.debugFlag set, the Y axis is also set to the X zoom and recentred, as in
			// the other branch.
			if (App.debugFlag != 0) {
				MediaView.setZoomY(mediaView, MediaView.getZoomX(mediaView));

				float scaledHeight = MediaView.getZoomY(mediaView) * anchorView.getHeight();
				MediaView.setOffsetY(mediaView, (int) (MediaView.getOffsetY(mediaView) - (scaledHeight - targetHeight) / 2.0F));
			}
		} else {
			// Here zoomX is the larger one. In the 0.5 and 0.25 example, zoomY becomes 0.5, the
			// scaled height is 200, and offsetY moves up by (200 - 100) / 2 = 50 so the image is
			// centred on the target.
			MediaView.setZoomY(mediaView, MediaView.getZoomX(mediaView));

			float scaledHeight = MediaView.getZoomY(mediaView) * anchorView.getHeight();
			MediaView.setOffsetY(mediaView, (int) (MediaView.getOffsetY(mediaView) - (scaledHeight - targetHeight) / 2.0F));
		}
		

		MediaView.startZoomAnimation(mediaView);
		// Returning true lets the current frame draw.
		return true;
	}
}
