/*
 * Draws a video thumbnail styled as a strip of film. After the image itself, onDraw paints two
 * dark side strips with rounded sprocket holes, then a dark band along the bottom, then an
 * optional frame drawable over the whole view. onSizeChanged rebuilds the four vertical gradients
 * from the new height, and onDraw reads them, so the fades toward the bottom follow the view size.
 * onMeasure forces a square whose side is 70% of the shorter side of the Activity window.
 */
package com.quanotor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ConversationRowVideo$RowVideoView extends ImageView {
	/**
	 * Reused for every shape drawn in onDraw, so drawing allocates no rectangles.
	 */
	private final RectF rect = new RectF();

	/**
	 * Flag 1 is Paint.ANTI_ALIAS_FLAG. One Paint serves every shape, so colour, style, shader and
	 * stroke width are set again before each group of shapes.
	 */
	private Paint paint = new Paint(1);

	private Shader bottomShader;

	private Shader strokeShader;

	private Shader fillShader;

	private Shader topShader;

	/**
	 * Set through setFrameDrawable; while it is null no frame is drawn.
	 */
	private Drawable frameDrawable;

	public ConversationRowVideo$RowVideoView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public ConversationRowVideo$RowVideoView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	public ConversationRowVideo$RowVideoView(Context paramContext) {
		super(paramContext);
	}

	@Override
	public void onDraw(Canvas paramCanvas) {
		int flag = App.debugFlag;
		super.onDraw(paramCanvas);
		// f1 is a 24dp bottom margin and f3 is the 30dp width of each side strip; holes are spaced
		// over height - f1. Example at density 2 and height 400: f1 = 48, f2 = 352, f3 = 60, j = 5
		// holes and pitch f4 = 70.4.
		float f1 = 24.0F * DisplayScale.getInstance().density;
		float f2 = getHeight() - f1;
		int i = getWidth();
		float f3 = 30.0F * DisplayScale.getInstance().density;
		// Truncation keeps the hole pitch at least f3. If f2 is below f3, j is 0 and both hole
		// loops draw nothing.
		int j = (int) (f2 / f3);
		float f4 = f2 / j;
		this.rect.set(0.0F, 0.0F, f3, getHeight());
		this.paint.setColor(1711276032);
		this.paint.setStyle(Paint.Style.FILL);
		// Until onSizeChanged has run, the shaders are null, so the strips are drawn in the plain
		// paint colour with no fade.
		this.paint.setShader(this.topShader);
		paramCanvas.drawRect(this.rect, this.paint);
		this.rect.set(i - f3, 0.0F, i, getHeight());
		paramCanvas.drawRect(this.rect, this.paint);
		this.paint.setShader(this.fillShader);
		for (int k = 0; k < j; ++k) {
			float f5 = k;
			// Each hole spans f3/4 to 3f3/4 across the strip and is f3/2 tall, centred at k*f4 +
			// f4/2. With f3 = 60 and f4 = 70.4, the first hole covers x 15..45 and y 20.2..50.2,
			// with corner radius 5.
			this.rect.set(f3 / 4.0F, f5 * f4 + f4 / 2.0F - f3 / 4.0F, 0.0F + 3.0F * f3 / 4.0F, k * f4
					+ f4 / 2.0F + f3 / 4.0F);
			this.paint.setColor(-1712062488);
			this.paint.setStyle(Paint.Style.FILL);
			paramCanvas.drawRoundRect(this.rect, f3 / 12.0F, f3 / 12.0F, this.paint);
			// Shifting the same rectangle by width - f3 mirrors the hole into the right strip.
			this.rect.offset(i - f3, 0.0F);
			this.paint.setColor(-1712062488);
			this.paint.setStyle(Paint.Style.FILL);
			paramCanvas.drawRoundRect(this.rect, f3 / 12.0F, f3 / 12.0F, this.paint);
			if(flag == 0){
				
			}else{
				break;
			}
		}
		// The second pass outlines the same holes with a stroke of f3/32, using the stroke
		// gradient.
		this.paint.setShader(this.strokeShader);
		for (int l = 0; l < j; ++l){ 
			float f = l;
			this.rect.set(f3 / 4.0F, f * f4 + f4 / 2.0F - f3 / 4.0F, 0.0F + 3.0F * f3 / 4.0F, l
					* f4 + f4 / 2.0F + f3 / 4.0F);
			this.paint.setColor(-1724697805);
			this.paint.setStyle(Paint.Style.STROKE);
			this.paint.setStrokeWidth(f3 / 32.0F);
			paramCanvas.drawRoundRect(this.rect, f3 / 12.0F, f3 / 12.0F, this.paint);
			this.rect.offset(i - f3, 0.0F);
			this.paint.setColor(-1724697805);
			this.paint.setStyle(Paint.Style.STROKE);
			this.paint.setStrokeWidth(f3 / 32.0F);
			paramCanvas.drawRoundRect(this.rect, f3 / 12.0F, f3 / 12.0F, this.paint);
			if(flag == 0){
				
			}else{
				break;
			}
					
		}
		this.paint.setColor(1711276032);
		this.paint.setShader(this.bottomShader);
		this.paint.setStyle(Paint.Style.FILL);
		// The bottom band covers the last 4*f1/3 pixels across the full width, which is 64 px in
		// the example.
		this.rect.set(0.0F, getHeight() - 4.0F * f1 / 3.0F, i, getHeight());
		paramCanvas.drawRect(this.rect, this.paint);
		// The frame is drawn last, so it lies over the image, the strips and the band.
		if (this.frameDrawable != null) {
			this.frameDrawable.setBounds(0, 0, getWidth(), getHeight());
			this.frameDrawable.draw(paramCanvas);
		}
	}

	@Override
	protected void onMeasure(int paramInt1, int paramInt2) {
		// The view's Context must be an Activity, or the cast fails. The incoming measure specs
		// are ignored.
		View localView = ((Activity) getContext()).getWindow().getDecorView();
		// Example: a 1080 x 1920 window gives 70 * 1080 / 100 = 756 px. Before the window has been
		// laid out its size is 0, which gives a 0 x 0 view.
		int i = 70 * Math.min(localView.getWidth(), localView.getHeight()) / 100;
		// 1073741824 is MeasureSpec.EXACTLY. Passing the same spec for width and height makes the
		// view square.
		int j = View.MeasureSpec.makeMeasureSpec(i, 1073741824);
		super.onMeasure(j, j);
	}

	@Override
	protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
		float f1 = 24.0F * DisplayScale.getInstance().density;
		// The gradients run from height - 2*f1 down to height - 3*f1/4. With CLAMP, everything
		// above the start keeps the start colour and everything below the end is transparent, so
		// strips and holes fade out near the bottom. Example with height 400 and f1 48: the fade
		// runs from 304 to 364.
		float f2 = paramInt2 - 2.0F * f1;
		float f3 = paramInt2 - 3.0F * f1 / 4.0F;
		this.topShader = new LinearGradient(0.0F, f2, 0.0F, f3, -16777216, 0, android.graphics.Shader.TileMode.CLAMP);
		this.fillShader = new LinearGradient(0.0F, f2, 0.0F, f3, -1712062488, 0, android.graphics.Shader.TileMode.CLAMP);
		this.strokeShader = new LinearGradient(0.0F, f2, 0.0F, f3, -1724697805, 0, android.graphics.Shader.TileMode.CLAMP);
		// The bottom band fades the other way, from transparent at its top edge to dark at the
		// bottom of the view.
		this.bottomShader = new LinearGradient(0.0F, paramInt2 - 4.0F * f1 / 3.0F, 0.0F, paramInt2, 0, -16777216, android.graphics.Shader.TileMode.CLAMP);
	}

	public void setFrameDrawable(Drawable paramDrawable) {
		this.frameDrawable = paramDrawable;
	}
}
