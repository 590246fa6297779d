/*
 * Base for media rows that builds four click handlers around this row in its constructor, leaving
 * subclasses to attach them to their views and to implement onRowBound.
 */
package com.quanotor;

import android.content.Context;

import com.lanvedor.util.ClickHandler;
import com.quanotor.protocol.Packet;

public abstract class ConversationRowMedia extends ConversationRow
{
	protected ClickHandler thumbClickHandler;
	protected ClickHandler progressHandler;
	
	protected ClickHandler longClickHandler;
	
	protected ClickHandler retryHandler;
	
	public ConversationRowMedia(Context context, Packet message)
	{
		super(context, message);
		
		this.thumbClickHandler = new MediaDownloadClickListener(this);
		this.progressHandler = new ConversationRowMediaOpenListener(this);
		this.longClickHandler = new MediaTransferClickListener(this);
		this.retryHandler = new ConversationRowMediaClickListener(this);
	}
	
	@Override
	protected abstract void onRowBound();
}
