/*
 * Draws a square thumbnail button with a thin dark outline. While it is pressed or selected, it
 * instead draws a translucent fill and a thicker highlight border. The three Paint objects are
 * static and are built by whichever constructor runs first, so every instance draws with the same
 * paints. Each view refills its own Rect on every draw, and onMeasure forces the height to equal
 * the resolved width.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class MediaGalleryImageView extends ThumbnailTextButton
{

	/**
	 * Shared by all instances; the null checks in the constructor create each paint only once.
	 */
	private static Paint fillPaint;
	private static Paint selectedBorderPaint;
	private static Paint borderPaint;

	/**
	 * When false, a pressed or selected view gets only the highlight border and no translucent
	 * fill.
	 */
	protected boolean showFill = true;
	private final Rect drawingRect = new Rect();

	public MediaGalleryImageView(Context paramContext)
	{
		super(paramContext);
		if (MediaGalleryImageView.fillPaint == null)
		{
			MediaGalleryImageView.fillPaint = new Paint();
			MediaGalleryImageView.fillPaint.setColor(0x660099cc);
			MediaGalleryImageView.fillPaint.setStyle(Paint.Style.FILL);
			MediaGalleryImageView.fillPaint.setAntiAlias(true);
		}
		if (MediaGalleryImageView.selectedBorderPaint == null)
		{
			DisplayScale localDensityHelper = DisplayScale.getInstance();
			MediaGalleryImageView.selectedBorderPaint = new Paint();
			MediaGalleryImageView.selectedBorderPaint.setColor(0xff00cbde);
			// The highlight is three times the display scale's stroke width; for example, a 2 px
			// base stroke gives a 6 px border, while borderPaint below uses 2 px.
			MediaGalleryImageView.selectedBorderPaint.setStrokeWidth(3 * localDensityHelper.strokeWidth);
			MediaGalleryImageView.selectedBorderPaint.setStyle(Paint.Style.STROKE);
			MediaGalleryImageView.selectedBorderPaint.setAntiAlias(true);
		}
		if (MediaGalleryImageView.borderPaint == null)
		{
			DisplayScale localDensityHelper = DisplayScale.getInstance();
			MediaGalleryImageView.borderPaint = new Paint();
			MediaGalleryImageView.borderPaint.setColor(0x7d000000);
			MediaGalleryImageView.borderPaint.setStrokeWidth(localDensityHelper.strokeWidth);
			MediaGalleryImageView.borderPaint.setStyle(Paint.Style.STROKE);
			MediaGalleryImageView.borderPaint.setAntiAlias(true);
		}
	}

	@Override
	public void onDraw(Canvas paramCanvas)
	{
		super.onDraw(paramCanvas);
		// getDrawingRect includes the scroll offsets, so the rectangles cover the visible area of
		// the view.
		this.getDrawingRect(this.drawingRect);
		if ((this.isPressed()) || (this.isSelected()))
		{
			if (this.showFill)
			{
				paramCanvas.drawRect(this.drawingRect, MediaGalleryImageView.fillPaint);
			}
			paramCanvas.drawRect(this.drawingRect, MediaGalleryImageView.selectedBorderPaint);
			// When App.debugFlag is zero, drawing stops here and the dark outline is not painted
			// over the highlight; otherwise both are drawn.
			if (App.debugFlag == 0)
				return;
		}
		paramCanvas.drawRect(this.drawingRect, MediaGalleryImageView.borderPaint);
	}

	@Override
	protected void onMeasure(int paramInt1, int paramInt2)
	{
		// The width comes from the width spec and the height spec is ignored; for example, an
		// exact spec of 120 px measures as 120 x 120.
		int i = getDefaultSize(this.getSuggestedMinimumWidth(), paramInt1);
		this.setMeasuredDimension(i, i);
	}
}
