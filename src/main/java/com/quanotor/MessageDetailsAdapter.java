/*
 * Backs a list with one row per entry of MessageDetailsActivity's row list, grouped by each row's
 * count: 5 gets the delivered-to title, 13 the read-by or seen-by title, and 8 the played-by
 * title. getView inflates or reuses a row, bindRow fills it, and a per-row click listener is
 * attached. The static runRowAnimation reaches animateRow, which fades labels, rebinds the row and
 * animates the timestamps pane from its old height to its new one. The static accessors let other
 * classes set selfJid, which decides in bindRow which row shows all three times.
 */
package com.quanotor;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.util.TextFormatter;

import java.util.ArrayList;

class MessageDetailsAdapter extends BaseAdapter
{
	/**
	 * Owner of the row list, the message, the photo loader and the time formatter. Every read of
	 * the rows goes through it, so the adapter keeps no copy.
	 */
	final MessageDetailsActivity activity;
	/**
	 * Contact key whose row shows every known timestamp with its label. All other rows show only
	 * the time of their own section.
	 */
	private String selfJid;
	/**
	 * Platform medium animation length in milliseconds, shared by every slide, fade and height
	 * animation here.
	 */
	private final int animDuration;
	/**
	 * Set and read only through the static accessors below. No other method in this class uses it
	 * or pendingPosition.
	 */
	private View pendingView;
	private int pendingPosition;

	public MessageDetailsAdapter(MessageDetailsActivity activity)
	{
		this.activity = activity;
		this.animDuration = activity.getResources().getInteger(android.R.integer.config_mediumAnimTime);
	}

	/**
	 * Static bridge so that other classes can reach the private animateRow.
	 */
	static void runRowAnimation(MessageDetailsAdapter adapter, int position, View row, boolean animate)
	{
		adapter.animateRow(position, row, animate);
	}

	/**
	 * Each static setter returns the value it assigned, just as an assignment expression does.
	 */
	static int setPendingPosition(MessageDetailsAdapter adapter, int position)
	{
		return adapter.pendingPosition = position;
	}

	static View setPendingView(MessageDetailsAdapter adapter, View view)
	{
		return adapter.pendingView = view;
	}

	static String setSelfJid(MessageDetailsAdapter adapter, String jid)
	{
		return adapter.selfJid = jid;
	}

	static View getPendingView(MessageDetailsAdapter adapter)
	{
		return adapter.pendingView;
	}

	static String getSelfJid(MessageDetailsAdapter adapter)
	{
		return adapter.selfJid;
	}

	static int getPendingPosition(MessageDetailsAdapter adapter)
	{
		return adapter.pendingPosition;
	}

	@Override
	public int getCount()
	{
		return MessageDetailsActivity.getRows(this.activity).size();
	}

	@Override
	public Object getItem(int position)
	{
		return MessageDetailsActivity.getRows(this.activity).get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent)
	{
		// A row is inflated only when the list offers no recycled one. A recycled row is rebound
		// in full by bindRow.
		if (row == null) {
			row = ViewInflater.inflate(this.activity.getLayoutInflater(), R.layout.message_details_row, parent, false);
			if (App.debugFlag != 0) {
				row = null;
			}
		}

		bindRow(position, row);
		// A fresh listener on each bind makes the click carry this row's current position rather
		// than one from the row's earlier use.
		row.setOnClickListener(new MessageRowClickListener(this, position));
		return row;
	}

	private void bindRow(int position, View row)
	{
		int debugFlag = App.debugFlag;
		// Rows are cast to MessageRow. getCount on a row gives its section, which the switches
		// below match against 5, 13 and 8.
		MessageRow messageRow = (MessageRow) MessageDetailsActivity.getRows(this.activity).get(position);

		View sectionHeader = row.findViewById(R.id.section_header);
		// The header shows on the first row and wherever the count differs from the row above; 0
		// and 8 are View.VISIBLE and View.GONE. For counts [5, 5, 13], rows 0 and 2 get headers
		// and row 1 does not.
		if ((position == 0) || (messageRow.getCount() != ((MessageRow) MessageDetailsActivity.getRows(this.activity).get(position - 1)).getCount())) {
			sectionHeader.setVisibility(0);
			TextView sectionTitle = (TextView) row.findViewById(R.id.section_title);
			TextView sectionIcon = (TextView) row.findViewById(R.id.section_icon);
			// A count other than 5, 13 or 8 still shows the header but leaves the title and icon
			// as the recycled row had them.
			switch (messageRow.getCount()) {
				case 5:
					sectionTitle.setText(R.string.message_delivered_to);
					sectionIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.msg_status_client_received, 0, 0, 0);
					if (debugFlag == 0) {
						break;
					}
				case 13:
					// A message level of 0 picks the read-by text, and any other level picks the
					// seen-by text.
					sectionTitle.setText(MessageDetailsActivity.getMessage(this.activity).level == 0 ? R.string.message_read_by : R.string.message_seen_by);
					sectionIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.msg_status_client_read, 0, 0, 0);
					if (debugFlag == 0) {
						break;
					}
				case 8:
					sectionTitle.setText(R.string.message_played_by);
					sectionIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.msg_status_mic_blue, 0, 0, 0);
					break;
			}


			if (debugFlag != 0) {
				sectionHeader.setVisibility(8);
			}
		} else {
			sectionHeader.setVisibility(8);
		}

		View divider = row.findViewById(R.id.divider);
		View content = row.findViewById(R.id.content);
		// A row followed by one with the same count gets the middle panel and a divider. The last
		// row of a group or of the list gets the bottom panel, and the size check keeps
		// get(position + 1) in range. For [5, 5, 13], row 0 is middle and rows 1 and 2 are bottom.
		if ((position != MessageDetailsActivity.getRows(this.activity).size() - 1) && (messageRow.getCount() == ((MessageRow) MessageDetailsActivity.getRows(this.activity).get(position + 1)).getCount())) {
			content.setBackgroundResource(R.drawable.panel_mid);
			divider.setVisibility(0);
		} else {
			content.setBackgroundResource(R.drawable.panel_bot);
			divider.setVisibility(8);
			if (debugFlag != 0) {
				content.setBackgroundResource(R.drawable.panel_mid);
				divider.setVisibility(0);
			}
		}

		ImageView contactPhoto = (ImageView) row.findViewById(R.id.contact_photo);
		TextView contactName = (TextView) row.findViewById(R.id.contact_name);
		TextView pushName = (TextView) row.findViewById(R.id.push_name);
		TextView remaining = (TextView) row.findViewById(R.id.remaining);
		View deliveredGroup = row.findViewById(R.id.date_time_delivered_group);
		View readGroup = row.findViewById(R.id.date_time_read_group);
		View playedGroup = row.findViewById(R.id.date_time_played_group);
		TextView deliveredTime = (TextView) row.findViewById(R.id.date_time_delivered);
		TextView readTime = (TextView) row.findViewById(R.id.date_time_read);
		TextView playedTime = (TextView) row.findViewById(R.id.date_time_played);
		View deliveredLabel = row.findViewById(R.id.date_time_delivered_label);
		View readLabel = row.findViewById(R.id.date_time_read_label);
		View playedLabel = row.findViewById(R.id.date_time_played_label);
		// Every timestamp group and label is hidden first, because a recycled row may still show
		// views from its previous binding.
		deliveredGroup.setVisibility(View.GONE);
		readGroup.setVisibility(View.GONE);
		playedGroup.setVisibility(View.GONE);
		deliveredLabel.setVisibility(View.GONE);
		readLabel.setVisibility(View.GONE);
		playedLabel.setVisibility(View.GONE);

		// A placeholder row's offset feeds both the plural choice and the printed number, so
		// offset 3 picks the plural form for 3 and prints 3.
		if ((messageRow instanceof PlaceholderRow)) {
			remaining.setVisibility(View.VISIBLE);
			contactPhoto.setVisibility(View.GONE);
			contactName.setVisibility(View.GONE);
			pushName.setVisibility(View.GONE);
			PlaceholderRow placeholder = (PlaceholderRow) messageRow;
			remaining.setText(String.format(App.resourceManager.getQuantityText(R.plurals.participants_remaining, placeholder.offset), placeholder.offset));
			// When App.debugFlag is 0, placeholder rows stop here, so no contact is looked up and
			// no tag is set.
			if (debugFlag == 0) {
				return;
			}
		}

		Contact contact = App.contactStore.getContact(messageRow.name);
		remaining.setVisibility(View.GONE);
		contactPhoto.setVisibility(View.VISIBLE);

		MessageDetailsActivity.getCleaner(this.activity).display(contact, contactPhoto);

		contactName.setVisibility(View.VISIBLE);
		contactName.setText(contact.getDisplayName(this.activity));
		// An unknown contact with a non-empty lookupKey also shows that key prefixed with "~",
		// rendered through TextFormatter with the view's paint.
		if ((contact.isUnknownContact()) && (!TextUtils.isEmpty(contact.lookupKey))) {
			pushName.setVisibility(View.VISIBLE);
			pushName.setText(TextFormatter.format("~" + contact.lookupKey, this.activity.getBaseContext(), pushName.getPaint()));
			if (debugFlag != 0) {
				pushName.setVisibility(View.GONE);
			}
		} else {
			pushName.setVisibility(View.GONE);
		}

		timestamps:
		{
			// The row for selfJid shows each of the three times that is positive, together with
			// its label. A time of zero or less stays hidden.
			if (contact.contactKey.equals(this.selfJid)) {
				if (messageRow.getTimestamp(5) > 0L) {
					deliveredTime.setText(MessageDetailsActivity.formatTime(this.activity, messageRow.getTimestamp(5)));
					deliveredGroup.setVisibility(View.VISIBLE);
					deliveredLabel.setVisibility(View.VISIBLE);
				}
				if (messageRow.getTimestamp(13) > 0L) {
					readTime.setText(MessageDetailsActivity.formatTime(this.activity, messageRow.getTimestamp(13)));
					readGroup.setVisibility(View.VISIBLE);
					readLabel.setVisibility(View.VISIBLE);
				}
				if (messageRow.getTimestamp(8) <= 0L) {
					break timestamps;
				}
				playedTime.setText(MessageDetailsActivity.formatTime(this.activity, messageRow.getTimestamp(8)));
				playedGroup.setVisibility(View.VISIBLE);
				playedLabel.setVisibility(View.VISIBLE);
				if (debugFlag == 0) {
					break timestamps;
				}
			}

			// Other rows show only the time of their own section, with no label and no check that
			// the time is positive.
			switch (messageRow.getCount()) {
				case 5:
					deliveredTime.setText(MessageDetailsActivity.formatTime(this.activity, messageRow.getTimestamp(5)));
					deliveredGroup.setVisibility(View.VISIBLE);
					if (debugFlag == 0) {
						break;
					}
				case 13:
					readTime.setText(MessageDetailsActivity.formatTime(this.activity, messageRow.getTimestamp(13)));
					readGroup.setVisibility(View.VISIBLE);
					if (debugFlag == 0) {
						break;
					}
				case 8:
					playedTime.setText(MessageDetailsActivity.formatTime(this.activity, messageRow.getTimestamp(8)));
					playedGroup.setVisibility(View.VISIBLE);
					break;
			}
		}

		// The bound contact is stored on the row as its tag.
		row.setTag(contact);
	}

	/**
	 * Switches a row between its two timestamp layouts. It slides the section's own time into
	 * place, fades the section label and the groups of earlier stages, rebinds the row, and then
	 * animates the timestamps pane to the height the new binding needs. When animate is true the
	 * panes fade in, and when it is false they fade out.
	 */
	private void animateRow(int position, View row, boolean animate)
	{
		int debugFlag = App.debugFlag;
		MessageRow messageRow = (MessageRow) MessageDetailsActivity.getRows(this.activity).get(position);

		TextView deliveredTime = (TextView) row.findViewById(R.id.date_time_delivered);
		TextView readTime = (TextView) row.findViewById(R.id.date_time_read);
		TextView playedTime = (TextView) row.findViewById(R.id.date_time_played);
		View deliveredLabel = row.findViewById(R.id.date_time_delivered_label);
		View readLabel = row.findViewById(R.id.date_time_read_label);
		View playedLabel = row.findViewById(R.id.date_time_played_label);
		View deliveredGroup = row.findViewById(R.id.date_time_delivered_group);
		View readGroup = row.findViewById(R.id.date_time_read_group);
		View playedGroup = row.findViewById(R.id.date_time_played_group);

		// At most five views are added (for section 8), so a capacity of 6 avoids growth.
		ArrayList<View> visiblePaneList = new ArrayList<>(6);
		Animation slide;
		switch (messageRow.getCount()) {
			case 5:
				visiblePaneList.add(deliveredLabel);
				// Slides run only in left-to-right layouts. In right-to-left layouts the panes
				// still fade below, but the time text does not move.
				if (!App.isLeftToRight()) {
					break;
				}
				// The slide starts at an x offset and ends at 0. With animate, the offset is the
				// time's width minus its group's width, so a 60 px time in a 100 px group starts
				// at -40. Otherwise the offset is the label's width.
				if (animate) {
					slide = new TranslateAnimation(deliveredTime.getWidth() - deliveredGroup.getWidth(), 0.0F, 0.0F, 0.0F);
				} else {
					slide = new TranslateAnimation(deliveredLabel.getWidth(), 0.0F, 0.0F, 0.0F);
				}
				slide.setDuration(this.animDuration);
				slide.setInterpolator(new DecelerateInterpolator());
				deliveredTime.startAnimation(slide);
				if (debugFlag == 0) {
					break;
				}
			case 13:
				// Each later section also fades the groups and labels of the earlier stages: 13
				// adds delivered, and 8 adds read and delivered.
				visiblePaneList.add(readLabel);
				visiblePaneList.add(deliveredGroup);
				visiblePaneList.add(deliveredLabel);
				if (!App.isLeftToRight()) {
					break;
				}
				if (animate) {
					slide = new TranslateAnimation(readTime.getWidth() - readGroup.getWidth(), 0.0F, 0.0F, 0.0F);
				} else {
					slide = new TranslateAnimation(readLabel.getWidth(), 0.0F, 0.0F, 0.0F);
				}
				slide.setDuration(this.animDuration);
				slide.setInterpolator(new DecelerateInterpolator());
				readTime.startAnimation(slide);
				if (debugFlag == 0) {
					break;
				}
			case 8:
				visiblePaneList.add(playedLabel);
				visiblePaneList.add(readGroup);
				visiblePaneList.add(readLabel);
				visiblePaneList.add(deliveredGroup);
				visiblePaneList.add(deliveredLabel);
				if (App.isLeftToRight()) {
					if (animate) {
						slide = new TranslateAnimation(playedTime.getWidth() - playedGroup.getWidth(), 0.0F, 0.0F, 0.0F);
					} else {
						slide = new TranslateAnimation(playedLabel.getWidth(), 0.0F, 0.0F, 0.0F);
					}
					slide.setDuration(this.animDuration);
					slide.setInterpolator(new DecelerateInterpolator());
					playedTime.startAnimation(slide);
				}
				break;
		}
		for (View v : visiblePaneList) {
			v.startAnimation(animate ? createFadeIn(0.0F) : createFadeOut(0.0F));
			if (debugFlag != 0) {
				break;
			}
		}
		// The old height is read before bindRow changes which time groups are visible.
		View fadingPane = row.findViewById(R.id.timestamps);
		int oldHeight = fadingPane.getHeight();

		bindRow(position, row);

		// The pane is measured with its current width fixed (MeasureSpec.EXACTLY, 1 << 30) and its
		// height unspecified (0), which gives the height the new binding wants.
		fadingPane.measure(View.MeasureSpec.makeMeasureSpec(fadingPane.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));

		int newHeight = fadingPane.getMeasuredHeight();

		// Pinning the layout height to the old value stops the pane from jumping before
		// HeightAnimation moves it to newHeight, for example from 40 to 120.
		fadingPane.getLayoutParams().height = oldHeight;

		Animation heightAnimation = new HeightAnimation(this, fadingPane, oldHeight, newHeight);
		heightAnimation.setDuration(this.animDuration);
		fadingPane.startAnimation(heightAnimation);
	}

	/**
	 * The fade's start is delayed by a fraction of animDuration, so with 400 ms a fraction of 0.5
	 * delays it 200 ms. Every caller here passes 0, so fades start at once.
	 */
	private Animation createFadeIn(float thing)
	{
		Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
		fadeIn.setDuration(this.animDuration);
		fadeIn.setStartOffset((long) (this.animDuration * thing));
		return fadeIn;
	}

	private Animation createFadeOut(float thing)
	{
		Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
		fadeOut.setDuration(this.animDuration);
		fadeOut.setStartOffset((long) (this.animDuration * thing));
		return fadeOut;
	}

	@Override
	public int getViewTypeCount()
	{
		// Every row uses the single message_details_row layout.
		return 1;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}
}
