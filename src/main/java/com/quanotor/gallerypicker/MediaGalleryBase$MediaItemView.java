/*
 * Grid cell image view that draws its bitmap, then a subclass overlay hook, then, only when
 * selected, a dark tint with a centered check icon. Its height is always the resolved width, and
 * the width alone loses one item spacing in legacy right-to-left mode.
 */
package com.quanotor.gallerypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quanotor.App;
import com.quanotor.R;

public class MediaGalleryBase$MediaItemView extends ImageView
{
    /**
     * Loaded on the first selected draw and then reused for the life of the view.
     */
    protected Drawable checkIcon;
    /**
     * Set through setMediaItem; the drawing code in this class never reads it.
     */
    protected MediaItem mediaItem;
    
    public MediaGalleryBase$MediaItemView(Context context) {
        super(context);
    }
    
    public MediaGalleryBase$MediaItemView(final Context context, final AttributeSet set) {
        super(context, set);
    }
    
    public MediaGalleryBase$MediaItemView(final Context context, final AttributeSet set, final int defStyleAttr) {
        super(context, set, defStyleAttr);
    }
    
    public MediaGalleryBase$MediaItemView(final Context context, final AttributeSet set, final int defStyleAttr, final int defStyleRes) {
        super(context, set, defStyleAttr, defStyleRes);
    }
    
    /**
     * Empty hook that onDraw calls after the image and before the selection mark, so subclasses
     * can draw extras between them.
     */
    public void drawOverlay(final Canvas canvas) {
    }
    
    /**
     * Final, so subclasses cannot change the order of image, overlay, then selection mark.
     */
    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        this.drawOverlay(canvas);
        if (!this.isSelected()) {
            return;
        }
        if (this.checkIcon == null) {
            this.checkIcon = this.getResources().getDrawable(R.drawable.photo_check);
        }
        // 0x40000000 is black at alpha 64 of 255, which dims the whole cell under the check.
        canvas.drawColor(1073741824);
        // Centers the icon at its own size, e.g. a 120 px cell with a 48 px icon gives an offset
        // of 36; an icon larger than the view gives a negative offset.
        final int left = (this.getWidth() - this.checkIcon.getIntrinsicWidth()) / 2;
        final int top = (this.getHeight() - this.checkIcon.getIntrinsicHeight()) / 2;
        this.checkIcon.setBounds(left, top, this.checkIcon.getIntrinsicWidth() + left, this.checkIcon.getIntrinsicHeight() + top);
        this.checkIcon.draw(canvas);
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // In legacy right-to-left mode only the width drops by one spacing, e.g. 120 wide with 4
        // px spacing measures 116 by 120; this matches the grid's horizontal spacing being set to
        // 0 in that same mode.
        final int defaultSize = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        this.setMeasuredDimension(defaultSize - (MediaGalleryBase.isLegacySpacing() && !App.isLeftToRight() ? this.getResources().getDimensionPixelSize(R.dimen.gallery_picker_item_spacing) : 0), defaultSize);
    }
    
    public void setMediaItem(final MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }
}
