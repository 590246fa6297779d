/*
 * Draws extra marks on a media gallery grid cell after the base overlay. Video items get a strip
 * drawable across the bottom and a video mark near the lower left corner. Any item with a nonzero
 * duration also gets the elapsed time as text, placed after the mark when there is one. The
 * drawables and the paint are loaded on first use and reused on later draws.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import com.quanotor.gallerypicker.MediaGalleryBase;
import com.quanotor.gallerypicker.MediaGalleryBase$MediaItemView;
import com.quanotor.gallerypicker.MediaTypes;

class MediaGallery$GalleryMediaItemView
extends MediaGalleryBase$MediaItemView {
    /**
     * Loaded on the first video draw, not in the constructors.
     */
    protected Drawable albumOverlayDrawable;
    protected Drawable markVideoDrawable;
    protected Paint timePaint;

	public MediaGallery$GalleryMediaItemView(Context context) {
		super(context);
	}

	public MediaGallery$GalleryMediaItemView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public MediaGallery$GalleryMediaItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
	}

	public MediaGallery$GalleryMediaItemView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
		super(context, attributeSet, defStyleAttr, defStyleRes);
	}

	@Override
	public void drawOverlay(Canvas canvas) {
		// X position where the duration text begins; stays 0 for non-video items.
		int offset = 0;
		super.drawOverlay(canvas);
		if (this.mediaItem == null) {
			return;
		}
		if (MediaTypes.isVideo(this.mediaItem)) {
			if (this.albumOverlayDrawable == null) {
				this.albumOverlayDrawable = this.getContext().getResources().getDrawable(R.drawable.gallery_album_overlay);
			}
			if (this.markVideoDrawable == null) {
				this.markVideoDrawable = this.getContext().getResources().getDrawable(R.drawable.mark_video);
			}
			// The strip's height is twice the mark's intrinsic height.
			this.albumOverlayDrawable.setBounds(0, this.getHeight() - this.markVideoDrawable.getIntrinsicHeight() * 2,
					this.getWidth(), this.getHeight());
			this.albumOverlayDrawable.draw(canvas);
			// For a 40x40 mark, offset is 10, the mark spans x 10 to 50 and ends 10px above the
			// bottom, and offset becomes 50 for the text.
			offset = this.markVideoDrawable.getIntrinsicHeight() / 4;
			this.markVideoDrawable.setBounds(offset, this.getHeight() - this.markVideoDrawable.getIntrinsicHeight() - offset,
					offset + this.markVideoDrawable.getIntrinsicWidth(), this.getHeight() - offset);
			this.markVideoDrawable.draw(canvas);
			offset += this.markVideoDrawable.getIntrinsicWidth();
		}
		long duration = this.mediaItem.getDuration();
		// A zero duration draws no text, even for a video.
		if (duration == 0L) {
			return;
		}
		if (this.timePaint == null) {
			// Flag 1 is ANTI_ALIAS_FLAG and color -1 is opaque white.
			this.timePaint = new Paint(1);
			this.timePaint.setColor(-1);
			this.timePaint.setTextSize((float) this.getContext().getResources()
					.getDimensionPixelSize(R.dimen.media_gallery_item_text_size));
		}
		// formatElapsedTime reads its argument as seconds; for example, 75 gives 01:15.
		String elapsed = DateUtils.formatElapsedTime((long) duration);
		// The baseline sits one third of the text size above the bottom, and the text starts that
		// same distance past offset.
		canvas.drawText(elapsed, (float) offset + this.timePaint.getTextSize() / 3.0f,
				(float) this.getHeight() - this.timePaint.getTextSize() / 3.0f, this.timePaint);
	}
}
