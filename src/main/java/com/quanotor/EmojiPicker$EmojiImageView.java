/*
 * Draws a single emoji cell. setEmojiCode stores the code and modifier and drops the cached
 * drawable only when either value changes. onDraw then loads the drawable lazily and, for codes
 * with modifier support, paints a faint corner triangle. It finally centers the drawable at its
 * intrinsic size. Static getters expose the code and modifier to other classes.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lanvedor.util.TextFormatter;

class EmojiPicker$EmojiImageView extends View
{
	private int emojiCode;
	private int emojiModifier;
	private Path path;
    private Drawable drawable;
    final EmojiList picker;
    
    public EmojiPicker$EmojiImageView(EmojiList picker, Context context) {
    	super(context);
    	this.picker = picker;
    }
    
    static int getEmojiModifier(EmojiPicker$EmojiImageView emojiImageView) {
    	return emojiImageView.emojiModifier;
    }

    static int getEmojiCode(EmojiPicker$EmojiImageView emojiImageView) {
    	return emojiImageView.emojiCode;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	// A code of 0 loads nothing, so the cell stays blank.
    	if(drawable == null && emojiCode != 0)
    		drawable = EmojiList.loadDrawable(getContext(), emojiCode, emojiModifier);
    	if(TextFormatter.hasModifierSupport(emojiCode)) {
    		if(path == null)
    			path = new Path();
    		EmojiList.getPaint(picker).setColor(0x11000000);
    		path.reset();
    		// The corners sit at 90%/90%, 90%/75% and 75%/90% of the size, so a 100x100 cell gets
    		// (90,90), (90,75) and (75,90). The colour is black at alpha 0x11.
    		path.moveTo(getWidth() * 9 / 10, getHeight() * 9 / 10);
    		path.lineTo(getWidth() * 9 / 10, getHeight() * 3 / 4);
    		path.lineTo(getWidth() * 3 / 4, getHeight() * 9 / 10);
    		path.lineTo(getWidth() * 9 / 10, getHeight() * 9 / 10);
    		path.setFillType(android.graphics.Path.FillType.WINDING);
    		canvas.drawPath(path, EmojiList.getPaint(picker));
    	}
    	if(drawable != null) {
    		int intrinsicWidth = drawable.getIntrinsicWidth();
    		int intrinsicHeight = drawable.getIntrinsicHeight();
    		// A 100-pixel cell holding a 64-pixel drawable gets an offset of 18. A larger drawable
    		// gets a negative offset and overflows both sides equally.
    		int d_X = (getWidth() - intrinsicWidth) / 2;
    		int d_Y = (getHeight() - intrinsicHeight) / 2;
    		drawable.setBounds(d_X, d_Y, d_X + intrinsicWidth, d_Y + intrinsicHeight);
    		drawable.draw(canvas);
    	}
    }

    public void setEmojiCode(int emojiCode, int emojiModifier) {
    	if(this.emojiCode != emojiCode || this.emojiModifier != emojiModifier) {
    		this.emojiCode = emojiCode;
    		this.emojiModifier = emojiModifier;
    		drawable = null;
    	}
    }
}
