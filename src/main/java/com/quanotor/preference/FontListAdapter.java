/*
 * Feeds a list dialog for WaFontListPreference. Each row shows one entry label at a preview text
 * size, and getItem returns the value at the same position in the parallel values array.
 */
package com.quanotor.preference;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotor.ConversationRowText;

class FontListAdapter extends BaseAdapter {
	final CharSequence[] entries;
	final WaFontListPreference preference;
	final CharSequence[] values;

	/**
	 * entries and values are parallel arrays. getCount counts entries, so values must be at least
	 * as long or getItem throws.
	 */
	FontListAdapter(final WaFontListPreference preference,
			final CharSequence[] entries, final CharSequence[] values) {
		super();
		this.preference = preference;
		this.entries = entries;
		this.values = values;
	}

	public int getCount() {
		return this.entries.length;
	}

	public Object getItem(final int n) {
		return this.values[n];
	}

	public long getItemId(final int n) {
		return n;
	}

	/**
	 * The recycled view passed in is ignored, and a fresh row is inflated on every call.
	 */
	public View getView(final int n, View inflate, final ViewGroup viewGroup) {
		final boolean rtlLayout = WaListPreference.rtlLayout;
		inflate = LayoutInflater.from(this.preference.getContext()).inflate(
				android.R.layout.simple_list_item_1, null, false);
		final TextView textView = (TextView) inflate
				.findViewById(android.R.id.text1);
		// Each entry is previewed in its own text size: small, normal, large.
		int textSize = 0;
		// When rtlLayout is set, every row keeps size offset 0. Otherwise rows 0, 1 and 2 get -1,
		// 0 and 1, and any later row stays 0.
		switch (n) {
		case 0: {
			if (!rtlLayout) {
				textSize = -1;
				break;
			}
			break;
		}
		case 1:
			break;
		case 2: {
			if (!rtlLayout) {
				textSize = 1;
				break;
			}
			break;
		}
		}
		textView.setTextSize(ConversationRowText.getTextRowSize(this.preference
				.getContext().getResources(), textSize));
		textView.setText(this.entries[n]);
		return inflate;
	}
}
