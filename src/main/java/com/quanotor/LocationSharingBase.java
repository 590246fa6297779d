/*
 * A subclass calls attach with its activity, then resume and pause around the time it is visible,
 * and detach when it ends. attach reads the group jid from the intent and registers three
 * listeners, and detach removes the same three. While resumed, the refresher posts
 * LocationSortRunnable to the UI thread and re-posts itself, so the list is re-sorted on a timer.
 * selectedItems holds the picked locations, and the adapter shows those rows as selected.
 */
package com.quanotor;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotor.protocol.MediaInfo2;

import java.util.ArrayList;

// The live locations of a group for a map screen (GroupChatLiveLocationsActivity and ...2 subclass it for their
// maps): the locations shared in the group, nearest first, the ones the user picked, kept up to date while
// the screen is shown (every refresh interval, and whenever a location or a contact changes).
abstract class LocationSharingBase {
	/**
	 * Not final, so it can be replaced as a whole; the adapter and updateList read whichever list
	 * it holds at the time.
	 */
	ArrayList locations = new ArrayList();
	final ArrayList selectedItems = new ArrayList();
	private Activity activity;
	private String groupJid;
	/**
	 * In seconds. The refresher reads it on each run, so a value set through setRefreshInterval
	 * applies from the next delay on; 60 gives 60000 ms.
	 */
	private int refreshInterval = 60;
	private final Handler handler = new Handler();
	private final StatusListener contactListener = new AdapterRefreshListener(this);
	private final ProtocolListener locationListener = new ChatRefreshListener(this);
	private final ChatEventAdapter exitObserver = new ChatExitObserver(this);
	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			runPostToUi(LocationSharingBase.this);
			// Re-posting itself keeps the refresh repeating until pause removes it.
			handler.postDelayed(this, refreshInterval * 1000L);
		}
	};
	// the list of the people sharing, where the screen has one
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return locations.size();
		}

		@Override
		public Object getItem(int position) {
			return locations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Rows are reused and only new ones are inflated; the name and the selection are set
			// on every call.
			if (view == null) {
				view = ViewInflater.inflate(activity.getLayoutInflater(), R.layout.participant_list_row, parent, false);
			}
			MediaInfo2 location = (MediaInfo2) locations.get(position);
			((TextView) view.findViewById(R.id.name)).setText(App.contactStore.getContact(location.label).getDisplayName(activity));
			// A row shows as selected when its location is among the picked ones.
			view.setSelected(selectedItems.contains(location));
			return view;
		}
	};

	public abstract void showLocation(MediaInfo2 location, boolean zoomIn);

	public abstract Location getMyLocation2();

	public abstract void followParticipant();

	static BaseAdapter getAdapter(LocationSharingBase sharing) {
		return sharing.adapter;
	}

	static String getGroupJid(LocationSharingBase sharing) {
		return sharing.groupJid;
	}

	static Activity getActivity(LocationSharingBase sharing) {
		return sharing.activity;
	}

	static void runPostToUi(LocationSharingBase sharing) {
		sharing.activity.runOnUiThread(new LocationSortRunnable(sharing));
	}

	static void setRefreshInterval(LocationSharingBase sharing, int seconds) {
		sharing.refreshInterval = seconds;
	}

	// Picked people who stopped sharing are no longer picked.
	static void updateList(LocationSharingBase sharing) {
		// retainAll keeps only the picked entries still present in locations.
		sharing.selectedItems.retainAll(sharing.locations);
	}

	void attach(Activity activity) {
		this.activity = activity;
		groupJid = activity.getIntent().getStringExtra(LiveLocationClickListener.decodedStrings);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// The list is optional: a screen without android.R.id.list still gets its listeners
		// registered.
		if (list != null) {
			list.setAdapter(adapter);
			list.setOnItemClickListener(new SelectionClickListener(this));
		}
		App.addListener(contactListener);
		LocationSharingCache.instance.addUpdateListener(locationListener);
		App.messageSender.addObserver(exitObserver);
	}

	void detach() {
		App.removeListener(contactListener);
		LocationSharingCache.instance.removeUpdateListener(locationListener);
		App.messageSender.removeObserver(exitObserver);
	}

	void resume() {
		// post, not postDelayed: the first refresh runs at once, and later ones follow the
		// interval.
		handler.post(refresher);
	}

	void pause() {
		handler.removeCallbacks(refresher);
	}

	void reset() {
		selectedItems.clear();
		adapter.notifyDataSetChanged();
	}

	void select(ArrayList picked) {
		selectedItems.clear();
		selectedItems.addAll(picked);
		adapter.notifyDataSetChanged();
	}
}
