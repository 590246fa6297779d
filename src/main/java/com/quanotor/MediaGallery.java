/*
 * Shows the media of a chat in a grid and lets the user select and delete items. createCursor
 * supplies a GalleryAdapter built from an intent extra, and click and long-click handling goes to
 * separate listener classes. Selected items are kept in selectedItems keyed by each packet's
 * connection field. toggleSelection updates that map, redraws the grid and refreshes the action
 * mode, and isItemSelectable reports membership. Dialog 1 builds a delete dialog from a copy of
 * the selection, and App.reloadConfig runs in both onCreate and onDestroy.
 */
package com.quanotor;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lanvedor.util.Log;
import com.quanotor.gallerypicker.MediaGalleryBase;
import com.quanotor.gallerypicker.MediaGalleryBase$MediaItemView;
import com.quanotor.gallerypicker.MediaSource;
import com.quanotor.protocol.Packet;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaGallery extends MediaGalleryBase {
	/**
	 * Package-private, so other classes in com.quanotor can read it.
	 */
	static final String[] galleryStrings;

	// The strings are kept XOR-masked and decoded once when the class loads.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };

		String[] tempRoutes = new String[encoded.length];

		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 97;
					break;
				case 1:
					mask = 102;
					break;
				case 2:
					mask = 29;
					break;
				case 3:
					mask = 104;
					break;
				default:
					mask = 5;
					break;
				}
				chars[j] = (char) (mask ^ chars[j]);
			}
			tempRoutes[i] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
		}
		galleryStrings = tempRoutes;
	}

	/**
	 * The callback is created with this activity; actionMode must be non-null before
	 * toggleSelection runs, because that method calls invalidate on it.
	 */
	ActionMode.Callback actionModeCallback = new MediaGalleryActionModeCallback(this);
	ActionMode actionMode;

	String chatJid;

	/**
	 * Raw map from a packet's connection to the packet; two packets with equal connection values
	 * share one entry.
	 */
	HashMap selectedItems = new HashMap();

	/**
	 * The cast holds because createCursor always returns a GalleryAdapter.
	 */
	GalleryAdapter getCursorAdapter() {
		return (GalleryAdapter) mediaCursor;
	}

	/**
	 * These static helpers let other classes reach gridAdapter and reload through a gallery
	 * instance.
	 */
	static com.quanotor.gallerypicker.GalleryAdapter getMediaAdapter(MediaGallery gallery) {
		return gallery.gridAdapter;
	}

	static void runRefreshGallery(MediaGallery gallery, boolean restart, boolean keepProgress) {
		gallery.reload(restart, keepProgress);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(galleryStrings[6]);
		super.onCreate(savedInstanceState);
		App.reloadConfig();
		chatJid = getIntent().getStringExtra(galleryStrings[7]);
		gridView.setOnItemClickListener(new MediaGalleryItemClickListener(this));
		gridView.setOnItemLongClickListener(new MediaGalleryLongClickListener(this));
		if (getIntent().getBooleanExtra(galleryStrings[4], false)) {
			boolean showNotExist = true;
			String s = Environment.getExternalStorageState();
			boolean mounted = (s.equals(galleryStrings[3]) || s.equals(galleryStrings[5]));
			// When storage is not mounted, the media-missing message that follows is shown only if
			// App.debugFlag is nonzero.
			if (!mounted) {
				if (App.isStorageRemovable())
					showMessage(R.string.need_sd_card);
				else
					showMessage(R.string.need_sd_card_shared_storage); 
				showNotExist = App.debugFlag != 0;
				
			}
			if (showNotExist || mounted) {
				showMessage(R.string.gallery_media_not_exist);
			}
		}
		// The gallery loads whether or not the storage checks passed.
		reload(false, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items inflated still lets the home button reach
		// onOptionsItemSelected.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			retValue = true;
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
		}
		return retValue;
	}

	@Override
	public MediaGalleryBase$MediaItemView createItemView() {
		return new MediaGallery$GalleryMediaItemView(this);
	}

	@Override
	protected MediaSource createCursor(boolean check) {
		// The check argument is ignored, and each call builds a new adapter.
		return new GalleryAdapter(getContentResolver(), getIntent().getStringExtra(galleryStrings[8]));
	}

	void toggleSelection(Packet packet, View view) {
		if (selectedItems.containsKey(packet.connection)) {
			selectedItems.remove(packet.connection);
			if (App.debugFlag != 0) 
				selectedItems.put(packet.connection, packet);
			
		} else {
			selectedItems.put(packet.connection, packet);
		}
		gridAdapter.notifyDataSetChanged();
		actionMode.invalidate();
	}

	@Override
	protected boolean isItemSelectable(int i) {
		// True when the item at position i is already in the selection.
		return selectedItems.containsKey(getCursorAdapter().getMessage(i).connection);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		Log.i(galleryStrings[0]);
		super.onDestroy();
		App.reloadConfig();
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			if (selectedItems != null && !selectedItems.isEmpty()) {
				Log.i(galleryStrings[2] + selectedItems.size());
				// The ArrayList constructor copies the values, so the dialog keeps the selection
				// as it stood when the dialog was made.
				ArrayList messages = new ArrayList(selectedItems.values());
				dialog = DeleteMessagesDialogs.createDeleteDialog(this, messages, chatJid, 1,
						new MediaGalleryCallback(this, messages));
			} else {
				// An empty or null selection is logged and the id is passed to the superclass.
				Log.e(galleryStrings[1]);
				dialog = super.onCreateDialog(id);
			}
			break;
		default:
			dialog = super.onCreateDialog(id);

		}
		return dialog;
	}

}
