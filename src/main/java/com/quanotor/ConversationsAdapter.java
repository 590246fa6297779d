/*
 * Feeds the home chat list from the fragment's conversationList, which can be swapped through
 * ConversationsFragment.setConversationList. NullStringSupplier items are plain text headers (view
 * type 1). Every other item is a row keyed by a jid, showing the contact name, a message, its time
 * and an avatar. query and queryTerms are set from outside through the static setters. queryTerms
 * drives the highlighting of names and message text.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.MentionSpanner;
import com.quanotor.protocol.Packet;

import java.util.ArrayList;

// The home screen's chat list: the chats, and while searching also section headers, contacts and found messages.
class ConversationsAdapter extends BaseAdapter implements Filterable {
	final ConversationsFragment conversationsFragment;
	private final ConversationsSearchFilter filter;
	private String query;
	/**
	 * Terms handed to MentionSpanner for highlighting; null until setQueryTerms is first called.
	 */
	private ArrayList queryTerms;

	ConversationsAdapter(ConversationsFragment fragment) {
		this.conversationsFragment = fragment;
		this.filter = new ConversationsSearchFilter(this);
	}

	static String getQuery(ConversationsAdapter adapter) {
		return adapter.query;
	}

	static void setQuery(ConversationsAdapter adapter, String query) {
		adapter.query = query;
	}

	static void setQueryTerms(ConversationsAdapter adapter, ArrayList terms) {
		adapter.queryTerms = terms;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	@Override
	public int getCount() {
		// Count and items come straight from the fragment's list, so the adapter must be notified
		// after that list changes or is replaced.
		return ConversationsFragment.getConversationList(conversationsFragment).size();
	}

	@Override
	public Object getItem(int position) {
		return ConversationsFragment.getConversationList(conversationsFragment).get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id names a different chat once the list changes.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The two view types keep header text views and full rows from being recycled into each
		// other.
		return getItem(position) instanceof NullStringSupplier ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		StringProvider item = (StringProvider) getItem(position);
		RowViewHolder holder;
		// A new view is built to match the item's type. A recycled view already matches, because
		// getItemViewType keeps the two kinds apart.
		if (convertView == null) {
			holder = new RowViewHolder();
			if (item instanceof NullStringSupplier) {
				holder.text = new TextView(context);
				holder.text.setTextAppearance(context, android.R.style.TextAppearance_Small);
				convertView = holder.text;
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.conversations_row, parent, false);
				holder.text = (TextView) convertView.findViewById(R.id.conversations_row_contact_name);
				holder.secondText = (TextView) convertView.findViewById(R.id.single_msg_tv);
				holder.thirdText = (TextView) convertView.findViewById(R.id.conversations_row_date);
				holder.image = (ImageView) convertView.findViewById(R.id.contact_photo);
				// The shared row layout's progress bar and status indicator are hidden for every
				// row of this list.
				convertView.findViewById(R.id.progressbar_small).setVisibility(View.GONE);
				convertView.findViewById(R.id.status_indicator).setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (RowViewHolder) convertView.getTag();
		}
		holder.state = item;
		if (item instanceof NullStringSupplier) {
			holder.text.setText(((NullStringSupplier) item).value);
			return convertView;
		}
		// A ChatEntry carries its own message, such as a search match. Any other row shows the
		// chat's last message, which may be null.
		Packet message = item instanceof ChatEntry ? ((ChatEntry) item).message : App.messageSender.getLastMessage(item.getValue());
		Contact contact = App.contactStore.getContact(item.getValue());
		holder.text.setText(highlight(context, contact.getDisplayName(context)));
		// NamedValue rows show the contact's status text and no time.
		if (item instanceof NamedValue) {
			holder.secondText.setText(contact.getStatusText());
			holder.thirdText.setText(null);
		} else {
			holder.secondText.setText(message == null ? null : highlight(context, message.getText()));
			holder.thirdText.setText(message == null ? null : DateFormatter.getConversationTime(context, App.getSortKey(message)));
		}
		// The avatar is requested at the row's image size with the small corner radius; the
		// default avatar is used when none comes back.
		int size = context.getResources().getDimensionPixelSize(R.dimen.conversation_imageview_size);
		Bitmap avatar = contact.getAvatar(size, context.getResources().getDimension(R.dimen.small_avatar_radius), true);
		holder.image.setImageBitmap(avatar != null ? avatar : contact.getDefaultAvatar());
		return convertView;
	}

	private CharSequence highlight(Context context, String text) {
		// Null text is left as is. If the spanner returns null, the plain text is shown without
		// highlighting.
		CharSequence spanned = text == null ? null : MentionSpanner.applySpansWith(context, null, text, queryTerms, MentionSpanner.noOpSpanner);
		return spanned != null ? spanned : text;
	}
}
