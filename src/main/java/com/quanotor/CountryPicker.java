/*
 * Lists every region the phone number library supports, sorted by its name in the device language.
 * It hands that list to CountryPickerAdapter together with the calling code and country name from
 * the starting intent. Each keystroke in the search box re-runs the adapter's filter, and taps on
 * rows and on the clear button go to separate listener classes.
 */
package com.quanotor;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

// Picks a country for a phone number: every region the phone number library knows, with its calling code,
// named in the user's language and in English, filtered by what is typed in the search box.
public class CountryPicker extends DialogToastActivity {
	/**
	 * Intent extra keys; both values are handed to the adapter as they are and are null when the
	 * caller leaves them out.
	 */
	public static final String extraNumber = "cc";
	public static final String EXTRA_COUNTRY = "country_name";

	private EditText searchBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_picker);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		PhoneNumberUtil util = PhoneNumberUtil.getInstance();
		ArrayList<StringQuad> countries = new ArrayList<StringQuad>();
		for (String region : util.getSupportedRegions()) {
			// A locale with no language and only this region gives the country's display name; for
			// example region DE yields calling code 49 and, on an English device, Germany in both
			// name slots.
			Locale locale = new Locale("", region);
			countries.add(new StringQuad(locale.getDisplayCountry(), String.valueOf(util.getCountryCodeForRegion(region)),
					region, locale.getDisplayCountry(Locale.ENGLISH)));
		}
		// The collator orders names by the rules of the default locale, so they sort as the user's
		// language expects rather than by raw character codes.
		final Collator collator = Collator.getInstance();
		Collections.sort(countries, new Comparator<StringQuad>() {
			@Override
			public int compare(StringQuad a, StringQuad b) {
				return collator.compare(a.first, b.first);
			}
		});

		final CountryPickerAdapter adapter = new CountryPickerAdapter(this, R.layout.country_picker_row, countries,
				getIntent().getStringExtra(extraNumber), getIntent().getStringExtra(EXTRA_COUNTRY));
		ListView list = (ListView) findViewById(android.R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new CountryItemClickListener(this));

		searchBox = (EditText) findViewById(R.id.search_src_text);
		searchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				adapter.getFilter().filter(s);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		findViewById(R.id.search_clear).setOnClickListener(new CountryPickerClearListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Package-level access to the private search box for helper classes.
	 */
	static EditText getSearchBox(CountryPicker picker) {
		return picker.searchBox;
	}
}
