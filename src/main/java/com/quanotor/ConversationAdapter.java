/*
 * Maps a message cursor onto the rows of one chat. getItem reads the packet at a cursor position.
 * getView reuses a recycled row only when its row type matches the packet's, and shows a date
 * divider whenever the packet falls on another day than the packet before it. baseCount holds how
 * many messages were present before the new ones; the chat screen reads and moves it through the
 * static accessors.
 */
package com.quanotor;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.lanvedor.util.DateFormatter;
import com.quanotor.protocol.Packet;

// The chat's message list: one ConversationRow per message of the cursor, oldest first.
class ConversationAdapter extends CursorAdapter {
	final Conversation conversation;
	private int baseCount;

	ConversationAdapter(Conversation conversation, Cursor cursor) {
		super(conversation, cursor, false);
		this.conversation = conversation;
		// Example: a cursor of 50 rows with 3 new messages gives baseCount 47, so
		// getLastSeenPosition returns 46. A null cursor counts as 0 rows.
		this.baseCount = (cursor == null ? 0 : cursor.getCount()) - Conversation.getNewMessageCount(conversation);
	}

	static int getBaseCount(ConversationAdapter adapter) {
		return adapter.baseCount;
	}

	static void setBaseCount(ConversationAdapter adapter, int count) {
		adapter.baseCount = count;
	}

	// position of the last message seen before the new ones arrived
	static int getLastSeenPosition(ConversationAdapter adapter) {
		return adapter.baseCount - 1;
	}

	@Override
	public Object getItem(int position) {
		Cursor cursor = getCursor();
		// moveToPosition fails past the end, so a position outside the cursor yields null instead
		// of throwing.
		if (cursor == null || position < 0 || !cursor.moveToPosition(position)) {
			return null;
		}
		return App.messageSender.readMessage(cursor, conversation.jid);
	}

	@Override
	public int getViewTypeCount() {
		return 10;
	}

	@Override
	public int getItemViewType(int position) {
		Packet packet = (Packet) getItem(position);
		// A position without a packet gets type 0. Every value rowType returns must stay below
		// getViewTypeCount, as ListView requires.
		return packet == null ? 0 : Conversation.rowType(packet);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Packet packet = (Packet) getItem(position);
		ConversationRow row;
		// A recycled row is updated in place only when its row type matches, so a row of another
		// layout is never reused.
		if (convertView instanceof ConversationRow && Conversation.rowType(((ConversationRow) convertView).message2) == Conversation.rowType(packet)) {
			row = (ConversationRow) convertView;
			row.updateMessage(packet, false);
		} else {
			row = Conversation.createRow(conversation, packet);
		}
		row.setTag(packet);
		Packet previous = position > 0 ? (Packet) getItem(position - 1) : null;
		row.setDateDividerVisible(previous == null || !DateFormatter.isSameDay(previous.timestamp, packet.timestamp));
		return row;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// getView builds and binds rows itself and never calls newView or bindView.
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}
}
