/*
 * Drives the media picker's multi-select action mode. Creating the mode adds one OK item with id 0
 * and, on API 21 and above, sets the status bar to the primary dark colour. Each prepare call
 * retitles the bar and shows OK only while something is selected. Tapping OK passes the selected
 * items to MediaPicker.finishWithSelection. Destroying the mode clears the selection, drops the
 * picker's mode reference, refreshes the grid and sets the status bar back to black.
 */
package com.quanotor.gallerypicker;

import android.os.Build;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.quanotor.R;

class MediaPickerActionCallback implements ActionMode.Callback {
    private MenuItem doneItem;
    final MediaPicker picker;
    
    MediaPickerActionCallback(final MediaPicker picker) {
        this.picker = picker;
    }
    
    @Override
    public boolean onActionItemClicked(final ActionMode actionMode, final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Id 0 is the OK item added in onCreateActionMode. Even for that item, the method
            // returns false.
            case 0: {
                MediaPicker.finishWithSelection(this.picker, MediaPicker.getSelectedItems(this.picker));
                return false;
            }
            default: {
                return false;
            }
        }
    }
    
    @Override
    public boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
        this.doneItem = menu.add(0, 0, 0, R.string.ok);
        // 2 is MenuItemCompat.SHOW_AS_ACTION_ALWAYS, which keeps OK on the bar rather than in the
        // overflow menu.
        MenuItemCompat.setShowAsAction(this.doneItem, 2);
        if (Build.VERSION.SDK_INT >= 21) {
            this.picker.getWindow().setStatusBarColor(this.picker.getResources().getColor(R.color.primary_dark));
        }
        return true;
    }
    
    @Override
    public void onDestroyActionMode(final ActionMode actionMode) {
        // The selection is cleared and the mode reference set to null before the grid adapter is
        // told its data changed.
        MediaPicker.getSelectedItems(this.picker).clear();
        MediaPicker.setActionMode(this.picker, (ActionMode)null);
        this.picker.gridAdapter.notifyDataSetChanged();
        if (Build.VERSION.SDK_INT >= 21) {
            this.picker.getWindow().setStatusBarColor(this.picker.getResources().getColor(android.R.color.black));
        }
    }
    
    @Override
    public boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) {
        // With nothing selected, the title is the select-multiple prompt. Otherwise, three
        // selected items, for example, pick the n_selected plural for quantity 3 and format it
        // with 3.
        if (MediaPicker.getSelectedItems(this.picker).isEmpty()) {
            actionMode.setTitle(R.string.select_multiple_title);
            if (MediaGalleryBase.stopRequested != 0) {
                actionMode.setTitle(String.format(this.picker.getResources().getQuantityString(R.plurals.n_selected, MediaPicker.getSelectedItems(this.picker).size()), MediaPicker.getSelectedItems(this.picker).size()));
            }
        }
        else {
            actionMode.setTitle(String.format(this.picker.getResources().getQuantityString(R.plurals.n_selected, MediaPicker.getSelectedItems(this.picker).size()), MediaPicker.getSelectedItems(this.picker).size()));
        }
        // doneItem is assigned in onCreateActionMode, which the action mode calls before any
        // prepare.
        this.doneItem.setVisible(!MediaPicker.getSelectedItems(this.picker).isEmpty());
        return true;
    }
}
