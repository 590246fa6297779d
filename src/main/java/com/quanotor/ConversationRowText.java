/*
 * Renders a text message as a conversation row: it colors and configures the label, sets the text
 * with the date pulled back over the last line, swaps a single heart character for a large pulsing
 * drawable, and shows an optional image from the payload scaled to the text. The constructor binds
 * once; updateMessage and rebind bind again.
 */
package com.quanotor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wamod.utils;
import com.lanvedor.util.TextFitHelper;
import com.quanotor.protocol.Packet;

public class ConversationRowText extends ConversationRow
{
	private final TextEmojiLabel textLabel;
	
	/**
	 * Assigned only in the two layout getters, and it has no initializer, so a value they set
	 * before this constructor's body runs survives to the color choice below.
	 */
	boolean outgoing;
	
	ConversationRowText(Context context, Packet message)
	{
		super(context, message);
		TextEmojiLabel label = (TextEmojiLabel) findViewById(R.id.message_text);
		// This sets initial color
		int txtColor = Color.parseColor(utils.getBubbleColor(4));
		if (outgoing) {
            label.setTextColor(Color.parseColor(utils.getBubbleColor(1)));
        } else {
            label.setTextColor(txtColor);
        }
		textLabel = label;
		textLabel.setLinkHandler(new NoLinkHandler());
		textLabel.setAutoLinkMask(0);
		textLabel.setLinksClickable(false);
		textLabel.setFocusable(false);
		textLabel.setClickable(false);
		textLabel.setLongClickable(false);
		bindText(message);
	}
	
	private void bindText(Packet message)
	{
		int i = 0;
		String txt = message.getText();
		if (App.isLeftToRight())
		{
			boolean ltr;
			if (txt != null) {
                // Character 10 is a newline; only the last line decides direction, and when the
                // break is at index 0 the whole text is used.
                int lastIndex = txt.lastIndexOf(10);
                String lastLine = lastIndex > 0 ? txt.substring(lastIndex) : txt;
                ltr = !ViewInflater.bidiFormatter.isRtl(lastLine);
            } else {
                ltr = true;
            }
			
			// Pull the date back over the text by its own width unless the last line is right-to-left
			View txtDate = findViewById(R.id.date_wrapper);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) txtDate.getLayoutParams();
			if (ltr) {
                // Measured in UNSPECIFIED mode to get the date's natural width, which becomes the
                // negative left margin so the date sits over the end of the text.
                txtDate.measure(View.MeasureSpec.makeMeasureSpec(-2, 0), View.MeasureSpec.makeMeasureSpec(-2, 0));
                i = txtDate.getMeasuredWidth();
            }
			// New params are set only when the margin changes, which avoids a layout request on
			// every bind; gravity 80 is bottom.
			if (lp.leftMargin != -i)
			{
				lp = new LinearLayout.LayoutParams(-2, -2);
				lp.leftMargin = -i;
				lp.gravity = 80;
				txtDate.setLayoutParams(lp);
			}
		}
		setMessageText(txt, this.textLabel, i, message);
		this.textLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		this.textLabel.clearAnimation();
		// The else branch runs when the text is only U+E022 or U+2764, or U+2764 followed by
		// U+FE0F.
		if ((((txt.length() != 1) || ((txt.charAt(0) != 57378) && (txt.charAt(0) != 10084))) && ((txt.length() != 2) || (txt.charAt(0) != 10084) || (txt
				.charAt(1) != 65039))))
		{
		}
		else
		{
			this.textLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.large_e022, 0, 0, 0);
			// Scales between 85% and 80% around the label's center, reversing every 500 ms without
			// end.
			Animation animation = new ScaleAnimation(0.85F, 0.8F, 0.85F, 0.8F, 1, 0.5F, 1, 0.5F);
			animation.setInterpolator(new DecelerateInterpolator());
			animation.setDuration(500L);
			animation.setRepeatMode(2);
			animation.setRepeatCount(-1);
			this.textLabel.startAnimation(animation);
			// The text is cleared so only the drawable shows.
			this.textLabel.setText("");
		}
		
		ImageView imgView = (ImageView) findViewById(R.id.message_image);
		if (imgView != null)
		{
			imgView.setVisibility(View.GONE);
			if (message.payload != null)
			{
				byte[] payload = (byte[]) message.payload;
				Bitmap srcBmp = BitmapFactory.decodeByteArray(payload, 0, payload.length);
				if (srcBmp != null)
				{
					imgView.setVisibility(View.VISIBLE);
					// The image is scaled to three lines of text height and keeps its aspect
					// ratio: a spacing of 20 gives height 60, and a 200x100 source becomes 60 *
					// 200 / 100 = 120 wide.
					float destHeight = this.textLabel.getPaint().getFontSpacing() * 3.0F;
					Bitmap destBmp = Bitmap.createScaledBitmap(srcBmp, (int) (destHeight * srcBmp.getWidth() / srcBmp.getHeight()), (int) destHeight, true);
					imgView.setImageBitmap(destBmp);
					Display dsp = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
					TextFitHelper.applyFittedSpan(this.textLabel.getText(), imgView, this.textLabel, dsp);
				}
			}
		}
	}
	
	@Override
	public void updateMessage(Packet message, boolean force)
	{
		// The base class gets true when the message object changed even if force is false; text
		// binds after the base update.
		boolean diff = (message != message2) || force;
		super.updateMessage(message, diff);
		if (diff) bindText(message);
	}
	
	@Override
	public void disableLongClick()
	{
		super.disableLongClick();
		if (App.isLeftToRight())
		{
			// Each call multiplies the current right padding by four, so 8 becomes 32 and a second
			// call gives 128.
			this.textLabel.setPadding(this.textLabel.getPaddingLeft(), this.textLabel.getPaddingTop(), 4 * this.textLabel.getPaddingRight(), this.textLabel.getPaddingBottom());
		}
	}
	
	@Override
	protected int getIncomingLayoutRes()
	{
		outgoing = false;
		return R.layout.conversation_row_text_left;
	}
	
	@Override
	protected int getOutgoingLayoutRes()
	{
		outgoing = true;
		return R.layout.conversation_row_text_right;
	}
	
	@Override
	public void rebind()
	{
		bindText(message2);
		super.rebind();
	}
}
