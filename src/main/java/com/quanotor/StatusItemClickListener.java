/*
 * Passes the string at the tapped row's position in SetStatus.statuses to updateStatus, so rows
 * must follow that list's order.
 */
package com.quanotor;

import android.view.View;
import android.widget.AdapterView;

class StatusItemClickListener implements AdapterView.OnItemClickListener {

	final SetStatus status;

	StatusItemClickListener(SetStatus status) {
		this.status = status;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String selected = (String)SetStatus.statuses.get(position);
		this.status.updateStatus(selected);
	}
}
