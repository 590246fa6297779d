/*
 * Binds the activity to the ListView its layout supplies each time content is set, sends item
 * clicks through DialogToastItemClickListener and posts a focus request for the list. getListView
 * and setListAdapter use that bound list, so they only work once setContentView has run.
 */
package com.quanotor;

import android.os.Handler;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

// A DialogToastActivity whose content holds a list with the id android.R.id.list, the way ListActivity works.
public class DialogToastListActivity extends DialogToastActivity {
	ListView listView;
	private final Handler handler = new Handler();

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		this.listView = (ListView) findViewById(android.R.id.list);
		if (this.listView == null) {
			throw new RuntimeException("the content must have a ListView with the id android.R.id.list");
		}
		View emptyView = findViewById(android.R.id.empty);
		if (emptyView != null) {
			this.listView.setEmptyView(emptyView);
		}
		this.listView.setOnItemClickListener(new DialogToastItemClickListener(this));
		// Posted rather than run here, so the focus request runs after this callback has returned.
		this.handler.post(new FocusListViewRunnable(this));
	}

	protected void onItemClicked(ListView list, View view, int position, long id) {
	}

	public ListView getListView() {
		return this.listView;
	}

	public void setListAdapter(ListAdapter adapter) {
		this.listView.setAdapter(adapter);
	}
}
