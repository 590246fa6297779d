/*
 * Base settings row that stretches the title and summary in right-to-left layouts, tints the
 * title, and on API levels below 11 draws an icon beside the title from an XML attribute.
 * fillTitleWidth and applyTitleColor are static so other preference classes can run them on their
 * own views. onCreateView applies both in that order, and onBindView places the icon each time a
 * row is bound.
 */
package com.quanotor.preference;

import android.content.Context;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.App;
import com.quanotor.R;
import com.quanotor.ViewInflater;

import jo.yousef.whatsapp.yo;

public class WaPreference extends Preference {

	private static final String[] lookup;

	// Decodes the obfuscated lookup strings.
	static {
		String[] result = new String[4];
		String encoded = "";
		int state = -1;
		String[] strings = result;
		int index = 0;
		// A small state machine. States -1, 0, 1 and 2 fill slots 0 to 3 in order. Each pass XORs
		// every character with a key that cycles through five values by position, then passes the
		// result through yo.ApplyYou. The last state publishes the array to lookup.
		while (true) {
			final char[] charArray = encoded.toCharArray();
			final int length = charArray.length;
			for (int i = 0; length > i; i++) {
				final char c = charArray[i];
				int key;
				switch (i % 5) {
				case 0:
					key = 0x4a;
					break;
				case 1:
					key = 0x6f;
					break;
				case 2:
					key = 0x25;
					break;
				case 3:
					key = 0x55;
					break;
				default:
					key = 0x68;
					break;
				}
				charArray[i] = (char) (key ^ c);
			}
			final String apply = yo.ApplyYou(new String(charArray).intern());
			switch (state) {
			case 0:
				result[index] = apply;
				encoded = "";
				index = 2;
				result = strings;
				state = 1;
				continue;
			case 1:
				result[index] = apply;
				index = 3;
				result = strings;
				encoded = "";
				state = 2;
				continue;
			case 2:
				result[index] = apply;
				lookup = strings;
				break;
			default:
				result[index] = apply;
				encoded = "";
				index = 1;
				result = strings;
				state = 0;
				continue;
			}
			break;
		}
	}

	/**
	 * Drawable resource for the title icon, where 0 means none. Only the attribute constructors
	 * set it, and only on API levels below 11.
	 */
	private int iconRes;

	public WaPreference(final Context context) {
		super(context);
	}

	public WaPreference(final Context context, final AttributeSet set) {
		super(context, set);
		// On API 11 and above this returns early, so iconRes stays 0 and onBindView adds nothing.
		// Below that, a missing attribute also yields the default 0.
		if (Build.VERSION.SDK_INT >= 11) {
			return;
		}
		if (set != null) {
			this.iconRes = set.getAttributeResourceValue(WaPreference.lookup[0],
					WaPreference.lookup[1], 0);
		}
	}

	public WaPreference(final Context context, final AttributeSet set,
			final int n) {
		super(context, set, n);
		if (Build.VERSION.SDK_INT >= 11) {
			return;
		}
		if (set != null) {
			this.iconRes = set.getAttributeResourceValue(WaPreference.lookup[2],
					WaPreference.lookup[3], 0);
		}
	}

	public static View fillTitleWidth(final View view) {
		ViewInflater.applyLayout(view);
		// Only non-left-to-right layouts are changed. The same view is returned either way so the
		// calls can be chained.
		if (!App.isLeftToRight()) {
			final View viewById = view.findViewById(16908310);
			if (viewById != null) {
				viewById.getLayoutParams().width = -1;
			}
			final View viewById2 = view.findViewById(16908304);
			if (viewById2 != null) {
				viewById2.getLayoutParams().width = -1;
			}
		}
		return view;
	}

	public static View applyTitleColor(final View view) {
		final View viewById = view.findViewById(16908310);
		if (viewById instanceof TextView) {
			((TextView) viewById).setTextColor(view.getContext()
					.getResources().getColorStateList(R.color.abc_primary_text_material_light));
		}
		return view;
	}

	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);
		if (this.iconRes == 0) {
			return;
		}
		final View viewById = view.findViewById(16908310);
		if (viewById != null && viewById instanceof TextView) {
			final TextView textView = (TextView) viewById;
			if (App.isLeftToRight()) {
				textView.setCompoundDrawablesWithIntrinsicBounds(this.iconRes,
						0, 0, 0);
				// This second call replaces all four drawables, so with rtlLayout set the icon
				// ends up on the right only.
				if (WaListPreference.rtlLayout) {
					textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							this.iconRes, 0);
				}
			} else {
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						this.iconRes, 0);
			}
			textView.setCompoundDrawablePadding(this.getContext()
					.getResources()
					.getDimensionPixelSize(R.dimen.prefs_icon_padding));
		}
	}

	@Override
	protected View onCreateView(final ViewGroup viewGroup) {
		return applyTitleColor(fillTitleWidth(super
				.onCreateView(viewGroup)));
	}
}
