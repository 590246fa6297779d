/*
 * Screen that shows one message at the top, with a row for each recipient and receipt below it.
 * onCreate looks up the message from two intent extras and builds the rows, the list header and
 * footer, and the adapter. It then registers the observers and a bitmap reference, and onDestroy
 * releases them. rebuildRows refills the shared rows list from the stored receipt entries, adds
 * placeholder counts for group chats and sorts the list. It then calls scheduleRefresh, which
 * posts refreshRunnable so relative times are redrawn on minute or hour boundaries. The static
 * accessors give the helper observers, adapters and listeners access to private fields.
 */
package com.quanotor;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanvedor.util.BitmapLoader;
import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import jo.yousef.whatsapp.yo;

public class MessageDetailsActivity extends DialogToastActivity
{

	/**
	 * Log texts: index 1 is logged on create, index 0 prefixes the loaded message's connection,
	 * and index 2 is logged on destroy.
	 */
	private static final String[] strings;
	public static String extraJid;
	public static String extraKeyId;

	private final AvatarLoader cleaner = new AvatarLoader();
	/**
	 * Holds MessageRow and PlaceholderRow objects; it is cleared and refilled by rebuildRows and
	 * read by the adapters through getRows.
	 */
	private ArrayList rows = new ArrayList();
	private final ChatEventAdapter messageObserver = new MessageDetailsReceiver(this);
	private final StatusListener mediaObserver = new MessageDetailsListener(this);
	private final Runnable refreshRunnable = new AdapterRefreshRunnable(this);
	private com.quanotor.protocol.Packet message;
	private ListView listView;
	private ConversationRow conversationRow;
	private BaseAdapter adapter;
	/**
	 * The earliest non-zero receipt time of types 5, 13 or 8 from the last rebuild, or
	 * Long.MAX_VALUE when there is none, in which case scheduleRefresh posts nothing.
	 */
	private long nextRefreshTime;

	private CharSequence formatTime( long ms){
		// Converts the time to server time before formatting it as last-seen text.
		return DateFormatter.getLastSeenText(this.getBaseContext(), App.toServerTime(ms));
	}

	// Accessors used by the helper classes of this screen.
	static CharSequence formatTime(MessageDetailsActivity activity, long ms)
	{
		return activity.formatTime(ms);
	}

	static ArrayList getRows(MessageDetailsActivity activity)
	{
		return activity.rows;
	}

	static boolean hasRow(MessageDetailsActivity activity, String jid)
	{
		return activity.hasRow(jid);
	}

	static void rebuildRows(MessageDetailsActivity activity)
	{
		activity.rebuildRows();
	}

	static AvatarLoader getCleaner(MessageDetailsActivity activity)
	{
		return activity.cleaner;
	}

	static ListView getListView(MessageDetailsActivity activity)
	{
		return activity.listView;
	}

	static ConversationRow getConversationRow(MessageDetailsActivity activity)
	{
		return activity.conversationRow;
	}

	static BaseAdapter getAdapter(MessageDetailsActivity activity)
	{
		return activity.adapter;
	}

	static com.quanotor.protocol.Packet getMessage(MessageDetailsActivity activity)
	{
		return activity.message;
	}

	static void scheduleRefresh(MessageDetailsActivity activity)
	{
		activity.scheduleRefresh();
	}

	// Refreshes every minute during the first hour, then every hour during the first day.
	private void scheduleRefresh()
	{
		// Removing the pending callback first keeps at most one refresh from this method queued.
		App.instance.getHandler().removeCallbacks(MessageDetailsActivity.this.refreshRunnable);
		if (nextRefreshTime != 0x7fffffffffffffffL)
		{
			long now = System.currentTimeMillis();
			// t is the age in milliseconds of the earliest receipt.
			long t = now - nextRefreshTime;
			// 0x36ee80 is 3,600,000 ms, one hour.
			if (t < 0x36ee80L)
			{
				// The delay lands 1 s after the next whole minute of age. For example, with the
				// receipt at 0 and now at 150,000: 0 + 120,000 + 60,000 - 150,000 + 1,000 =
				// 31,000, so the refresh fires at an age of 3 min 1 s.
				App.instance.getHandler().postDelayed(MessageDetailsActivity.this.refreshRunnable, nextRefreshTime + t / 60000L * 60000L + 60000L - now + 1000L);
				// When App.debugFlag is nonzero, control also reaches the hourly branch and posts
				// a second callback.
				if (App.debugFlag == 0)
					return;
			}
			// 0x5265c00 is 86,400,000 ms, one day; past that, nothing is posted. For example, at t
			// = 5,400,000 the delay is 3,600,000 + 3,600,000 - 5,400,000 + 1,000 = 1,801,000 ms.
			if (t < 0x5265c00L)
			{
				App.instance.getHandler().postDelayed(MessageDetailsActivity.this.refreshRunnable, t / 3600000L * 3600000L + nextRefreshTime + 3600000L - now + 1000L);
				return;
			}
		}
	}

	/**
	 * Compares jid with each row's name in order and stops at the first match; when App.debugFlag
	 * is nonzero, only the first row is checked.
	 */
	private boolean hasRow(String jid)
	{
		int flag = App.debugFlag;
		for (MessageRow row : (ArrayList<MessageRow>) rows)
		{
			if (jid.equals(row.name))
				return true;
			if (flag != 0)
				break;
		}
		return false;
	}

	private void rebuildRows()
	{
		int flag = App.debugFlag;
		rows.clear();
		// Starting at Long.MAX_VALUE lets Math.min pick out the earliest receipt, and the value
		// stays there if no receipt has a time.
		nextRefreshTime = 0x7fffffffffffffffL;
		int i = 0;
		int j = 0;
		int k = 0;

		// Each entry becomes a MessageRow. j, k and i count the entries with a non-zero time for
		// types 5, 13 and 8.
		for (Map.Entry entry : (Set<Map.Entry>) App.messageSender.loadEntries(message.connection).entries.entrySet())
		{
			MessageEntry messageentry = (MessageEntry) entry.getValue();
			rows.add(new MessageRow((String) entry.getKey(), messageentry));
			long l = messageentry.getBytesForType(5);
			long l1 = messageentry.getBytesForType(13);
			long l2 = messageentry.getBytesForType(8);
			if (l != 0L)
			{
				nextRefreshTime = Math.min(nextRefreshTime, l);
				j++;
			}
			if (l1 != 0L)
			{
				nextRefreshTime = Math.min(nextRefreshTime, l1);
				k++;
			}
			if (l2 != 0L)
			{
				nextRefreshTime = Math.min(nextRefreshTime, l2);
				i++;
			}
			if (flag != 0)
				break;
		}
		// For group chats, any shortfall against message.retries becomes a placeholder row holding
		// the remaining count. For example, retries 5 with 3 type-13 receipts adds
		// PlaceholderRow(2, 13). The type-8 placeholder also requires level 2 and mode 1.
		if ((JidUtils.isGroupJid(message.connection.remoteJid)) || (Contact.isGroupJid(message.connection.remoteJid)))
		{
			if ((i < message.retries) && (message.level == 2) && (message.mode == 1))
				rows.add(new PlaceholderRow(message.retries - i, 8));
			if (k < message.retries)
				rows.add(new PlaceholderRow(message.retries - k, 13));
			if (j < message.retries)
				rows.add(new PlaceholderRow(message.retries - j, 5));
		}
		Collections.sort(rows, new RowComparator(MessageDetailsActivity.this));
		// The adapter is still null during the first call from onCreate, because it is created
		// after the rows.
		if (adapter != null)
			adapter.notifyDataSetChanged();
		scheduleRefresh();
	}

	public void onCreate(Bundle savedInstanceState)
	{
		int flag = App.debugFlag;
		Log.i(strings[1]);
		// Window features must be requested before super.onCreate and setContentView.
		supportRequestWindowFeature(9);
		requestWindowFeature(9);
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.message_details);
		ActionBar actionBar = getSupportActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.primary));
		actionBar.setBackgroundDrawable(colorDrawable);
		actionBar.setDisplayShowHomeEnabled(false);
		Intent intent = getIntent();
		// Finishing early leaves message null, which onDestroy checks before releasing the bitmap
		// reference.
		if (intent == null)
			finish();
		else
		{
			// The message is looked up by the jid and key id extras; if none is found, the screen
			// closes.
			message = App.messageSender.loadMessage(new com.quanotor.protocol.MessageKey(intent.getStringExtra(extraJid), true, intent.getStringExtra(extraKeyId)));
			if (message == null)
				finish();
			else
			{
				Log.i(strings[0] + message.connection);
				rebuildRows();
				listView = (ListView) findViewById(android.R.id.list);
				
				conversationRow = Conversation.createRow(this, message);
				// Long clicks on the embedded message row are turned off on this screen.
				conversationRow.setOnLongClickListener(null);
				ViewGroup viewgroup = (ViewGroup) ViewInflater.inflate(getLayoutInflater(), R.layout.message_details_header, null, false);
				ViewGroup viewgroup1 = (ViewGroup) viewgroup.findViewById(R.id.conversation_row_center);
				viewgroup1.addView(conversationRow, -1, -2);
				// The width is measured as exactly the screen width and the height as unspecified.
				// If the result is taller than half the screen, scrollToTop is set and a layout
				// listener is added.
				viewgroup1.measure(android.view.View.MeasureSpec.makeMeasureSpec(getWindowManager().getDefaultDisplay().getWidth(), 0x40000000), android.view.View.MeasureSpec.makeMeasureSpec(-2, 0));
				int i = getWindowManager().getDefaultDisplay().getHeight() / 2;
				boolean scrollToTop = viewgroup1.getMeasuredHeight() > i;
				if (scrollToTop)
					listView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToTopListener(this));
				
				// Both headers and the footer are added before setAdapter, which older ListView
				// versions require.
				listView.addHeaderView(viewgroup, null, false);
				ImageView imageview = new ImageView(this);
				imageview.setImageResource(R.drawable.edge_bottom);
				imageview.setScaleType(ImageView.ScaleType.FIT_XY);
				listView.addHeaderView(imageview, null, false);
				
				View view = new View(this);
				view.setLayoutParams(new AbsListView.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.card_v_padding)));
				listView.addFooterView(view, null, false);
				
				BaseAdapter baseadapter;
				// Group chats get MessageDetailsAdapter and all other chats get
				// MessageDetailsAdapter2; when App.debugFlag is nonzero, groups also get
				// MessageDetailsAdapter2.
				if ((JidUtils.isGroupJid(message.connection.remoteJid)) || (Contact.isGroupJid(message.connection.remoteJid)))
				{
					baseadapter = new MessageDetailsAdapter(this);
					
					if (flag != 0)
						baseadapter = new MessageDetailsAdapter2(this, null);
				}
				else
				{
					baseadapter = new MessageDetailsAdapter2(this, null);
				}
				adapter = baseadapter;
				listView.setAdapter(adapter);
				// The header shows the chat wallpaper scaled to fit when one loads, and the plain
				// conversation background color otherwise.
				Drawable drawable1 = com.quanotor.wallpaper.WallpaperCache.loadWallpaper(this);

				if (drawable1 != null)
				{
					viewgroup.setBackgroundDrawable(new ScaledImageDrawable(this, drawable1, viewgroup));
					if (flag != 0)
					{
						viewgroup.setBackgroundResource(R.color.conversation_background);
					}
				}
				else
				{
					viewgroup.setBackgroundResource(R.color.conversation_background);
				}
				listView.setOnScrollListener(new ListHeaderScrollListener(this, colorDrawable, scrollToTop, viewgroup1, i));

				// These three registrations are undone in onDestroy, where decrementRef runs only
				// when message is non-null.
				App.messageSender.addObserver(messageObserver);
				App.addListener(mediaObserver);
				BitmapLoader.incrementRef(message.connection.remoteJid);

			}
		}

	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	public void onDestroy()
	{
		Log.i(strings[2]);
		super.onDestroy();
		// onDestroy also runs after an early finish, so every release step has to work when setup
		// never happened.
		cleaner.cancel();
		App.instance.getHandler().removeCallbacks(refreshRunnable);
		App.messageSender.removeObserver(messageObserver);
		App.removeListener(mediaObserver);
		if (message != null)
			BitmapLoader.decrementRef(message.connection.remoteJid);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean flag;
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				flag = true;
				break;
			default:
				flag = false;
				break;
		}
		return flag;
	}

	

	/**
	 * Decodes five strings with a key that repeats every five characters. The first three fill
	 * decoded, which becomes strings. While t is -1, the fourth becomes extraKeyId and t is set to
	 * 0, so the fifth becomes extraJid and the loop ends.
	 */
	static
	{
		String[] decoded = new String[3];
		int index = 0;
		char[] chars = "".toCharArray();
		int t = -1;
		do
		{
			int i = chars.length;
			for (int j = 0; i > j; ++j)
			{
				char c = chars[j];
				char c1;
				switch (j % 5)
				{
					default:
						c1 = 'n';
						break;
					case 0:
						c1 = 3;
						break;
					case 1:
						c1 = 32;
						break;
					case 2:
						c1 = 64;
						break;
					case 3:
						c1 = 39;
						break;
				}
				chars[j] = (char) (c ^ c1);
			}

			String s = new String(chars);
			s = yo.ApplyYou(s.intern());
			if (index < decoded.length)
			{
				decoded[index++] = s;
				chars = "".toCharArray();
				continue;
			}
			switch (t)
			{
				default:
					extraKeyId = s;
					chars = "".toCharArray();
					t = 0;
					continue;
				case 0:
					extraJid = s;
					break;
			}
			break;
		} while (true);
		strings = decoded;
	}
}
