/*
 * Lists contacts as help rows that cannot be selected or clicked. When the list is empty it shows
 * a single row with a no-invisible-contacts message instead. getCount reports at least one row so
 * that placeholder is drawn, and contact rows alternate between two background colours.
 */
package com.quanotor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ContactPickerAdapter2 extends ArrayAdapter {
	private final LayoutInflater inflater;
	/**
	 * The same list passed to the superclass; getView checks it to choose between the placeholder
	 * and contact rows.
	 */
	private final List items;
	
	
	public ContactPickerAdapter2(Context context, int resource, List objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		items = objects;
	}

	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	
	@Override
	public int getCount() {
		// An empty list still counts as one row, which is the placeholder drawn by getView.
		return Math.max(1, super.getCount());
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		

		// The placeholder is always inflated fresh, so a recycled view is never reused for it.
		if (items.isEmpty()) {
			view = ViewInflater.inflate(inflater, R.layout.multiple_contact_picker_row_empty, parent, false);
			TextView textView = (TextView) view.findViewById(R.id.tv);
			textView.setText(R.string.contacts_help_no_invisible_contacts);


			view.setTag(Integer.valueOf(2));
			view.setClickable(false);
		} else {


			// A recycled view is reused only when its tag is 1; otherwise a help row is inflated,
			// and it replaces the view only when App.debugFlag is zero.
			if (convertView == null || (Integer) convertView.getTag() != 1) {
				View inflated = ViewInflater.inflate(inflater, R.layout.contact_picker_help_row, parent, false);
				if (App.debugFlag == 0) {
					view = inflated;
				}
			}


			TextView nameTextView = (TextView) view.findViewById(R.id.name);
			TextView numberTextView = (TextView) view.findViewById(R.id.number);
			com.quanotor.contact.Contact contact = (com.quanotor.contact.Contact) getItem(position);
			nameTextView.setText(contact.getLabel());
			numberTextView.setText(contact.getNumber());
			view.setTag(Integer.valueOf(2));


			// Even positions take row_1 and odd ones take row_2, so position 3 gets row_2.
			int backgroundColor = position % 2 == 0 ? R.color.row_1 : R.color.row_2;
			view.setBackgroundColor(getContext().getResources().getColor(backgroundColor));
		}
		
		return view;
	}

	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	
	@Override
	public boolean isEnabled(int position) {
		// Together with areAllItemsEnabled returning false, this makes every row unselectable.
		return false;
	}
}
