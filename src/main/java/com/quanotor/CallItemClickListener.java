package com.quanotor;

import android.view.View;
import android.widget.AdapterView;

// Opens the call log of the tapped group of calls in the calls list.
class CallItemClickListener implements AdapterView.OnItemClickListener {
	final CallsFragment fragment;

	CallItemClickListener(CallsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CallGroup group = (CallGroup) parent.getItemAtPosition(position);
		if (group != null && !group.isEmpty()) {
			fragment.startActivity(CallLogActivity.newIntent(fragment.getActivity(), group.getContact().contactKey, CallGroup.getCalls(group)));
		}
	}
}
