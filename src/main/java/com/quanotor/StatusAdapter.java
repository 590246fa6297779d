/*
 * Shows one saved status per row: the base ArrayAdapter builds the status_row view, the row text
 * is then set from TextFormatter, and a tick appears only on the row whose text equals
 * App.pendingName.
 */
package com.quanotor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvedor.util.TextFormatter;

import java.util.List;

// The saved status texts of SetStatus, emoji shown, the current one ticked.
class StatusAdapter extends ArrayAdapter {
	final SetStatus status;

	StatusAdapter(SetStatus status, Context context, int textViewId, List statuses) {
		super(context, R.layout.status_row, textViewId, statuses);
		this.status = status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		String text = (String) getItem(position);
		((TextView) view.findViewById(R.id.status_row)).setText(TextFormatter.format(text, getContext()));
		// INVISIBLE rather than GONE keeps the tick's space, so ticked and unticked rows keep the
		// same layout.
		view.findViewById(R.id.status_selected).setVisibility(text.equals(App.pendingName) ? View.VISIBLE : View.INVISIBLE);
		return view;
	}
}
