/*
 * Shows the chat list with only the archived chats in it. The shared context menu's archive item
 * is relabelled, and choosing it clears the chat's archive flag and reloads. Once the shorter list
 * has been laid out, the selection goes back to where the row was.
 */
package com.quanotor;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

// The archived chats: the chat list restricted to them, where the archive action brings a chat back.
public class ArchivedConversationsFragment extends ConversationsFragment {

	@Override
	public ArrayList getAllConversations() {
		ArrayList rows = new ArrayList();
		// Every known contact key is checked, and only the jids the sender marks archived become
		// rows, in the order the keys come.
		for (Object jid : ContactManager2.getAllKeys()) {
			if (App.messageSender.isArchived((String) jid)) {
				rows.add(new TextHolder((String) jid));
			}
		}
		return rows;
	}

	@Override
	boolean isArchivedList() {
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		MenuItem archive = menu.findItem(MENU_ARCHIVE);
		// findItem gives null when the inherited menu did not add the archive item for this row,
		// so the title is only changed when the item is there.
		if (archive != null) {
			archive.setTitle(R.string.unarchive_chat);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() != MENU_ARCHIVE) {
			return super.onContextItemSelected(item);
		}
		// The position is read before reload(), because the reload removes this row from the list.
		int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		App.messageSender.setArchived(ConversationsFragment.getSelectedJid(this), false);
		reload();
		// The selection is restored in a layout listener so that getCount() already reflects the
		// list without the unarchived row.
		getListView().getViewTreeObserver().addOnGlobalLayoutListener(new ArchivedLayoutListener(this, position));
		return true;
	}

	// Keeps the list near the row that left it.
	void onPositionChanged(int position) {
		// The position is clamped to the last row. Unarchiving row 4 of a 5-row list leaves a
		// count of 4, so row 3 is selected.
		getListView().setSelection(Math.min(position, getListView().getCount() - 1));
	}
}
