/*
 * Forwards an item click to DialogToastListActivity.onItemClicked, passing view, position and id
 * through unchanged. The parent is cast to ListView, so the listener must be attached to a
 * ListView or the cast throws ClassCastException.
 */
package com.quanotor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class DialogToastItemClickListener implements AdapterView.OnItemClickListener {
    final DialogToastListActivity activity;

    DialogToastItemClickListener(DialogToastListActivity dialogToastListActivity) {
        this.activity = dialogToastListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.onItemClicked((ListView) parent, view, position, id);
    }
}
