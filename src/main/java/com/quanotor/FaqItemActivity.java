/*
 * Shows one FAQ entry whose title and HTML come from intent extras, and measures how long the page
 * stayed in the foreground. onResume stamps the start of each visible stretch. onPause, onStop and
 * onBackPressed each add the time since that stamp to totalElapsed and stamp again. The total goes
 * back to the caller in the result intent with result code -1 (RESULT_OK).
 */
package com.quanotor;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

public class FaqItemActivity extends DialogToastActivity {

	private static final String[] lookupStrings;
	/**
	 * Start of the current interval, restamped after each addition so no interval is counted
	 * twice.
	 */
	private long resumeTimestamp;
	private long currentTimestamp;
	/**
	 * Example: resume at 1000 ms and pause at 4000 ms adds 3000; an onStop right after adds only
	 * the gap since the pause.
	 */
	private long totalElapsed;

	static {
		String[] strings = new String[7];
		String encoded = "";
		int state = -1;
		int index = 0;
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int i = 0; length > i; ++i) {
				char c = chars[i];
				int key = 0;
				switch (i % 5) {
					case 0:
						key = 44;
						break;
					case 1:
						key = 87;
						break;
					case 2:
						key = 107;
						break;
					case 3:
						key = 106;
						break;
					default:
						key = 16;
						break;
				}
				chars[i] = (char) (c ^ key);
			}
			String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
			switch (state) {
				case 0:
					strings[index] = decoded;
					encoded = "";
					state = 1;
					index = 2;
					continue;
				case 1:
					strings[index] = decoded;
					encoded = "";
					state = 2;
					index = 3;
					continue;
				case 2:
					strings[index] = decoded;
					encoded = "";
					state = 3;
					index = 4;
					continue;
				case 3:
					strings[index] = decoded;
					encoded = "";
					state = 4;
					index = 5;
					continue;
				case 4:
					strings[index] = decoded;
					encoded = "";
					state = 5;
					index = 6;
					continue;
				case 5:
					strings[index] = decoded;
					lookupStrings = strings;
					break;
				default:
					strings[index] = decoded;
					encoded = "";
					state = 0;
					index = 1;
					continue;
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		currentTimestamp = System.currentTimeMillis();
		totalElapsed += currentTimestamp - resumeTimestamp;
		resumeTimestamp = System.currentTimeMillis();
		// The result is set before super handles back, which by default finishes the activity, so
		// the caller receives the total.
		setResult(-1, new Intent().putExtra(lookupStrings[6], totalElapsed));
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.faq_item);
		// Title from one extra; the page is loaded with base URL and HTML from two more extras, a
		// MIME type and encoding from the table, and no history URL.
		getSupportActionBar().setTitle(getIntent().getStringExtra(lookupStrings[4]));
		((WebView) findViewById(R.id.web_view)).loadDataWithBaseURL(
				getIntent().getStringExtra(lookupStrings[2]),
				getIntent().getStringExtra(lookupStrings[0]),
				lookupStrings[3],
				lookupStrings[1], null);
		// Zeroed on creation; it then grows across every pause and resume of this instance.
		totalElapsed = 0;// time spent reading the faq.
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			// The Up button closes the screen with the same slide animation as back.
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				return true;
			default:
				return super.onOptionsItemSelected(menuItem);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		currentTimestamp = System.currentTimeMillis();
		totalElapsed += currentTimestamp - resumeTimestamp;
		resumeTimestamp = System.currentTimeMillis();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The only place that starts an interval when the page becomes visible.
		resumeTimestamp = System.currentTimeMillis();
	}

	@Override
	public void onStop() {
		super.onStop();
		currentTimestamp = System.currentTimeMillis();
		totalElapsed += currentTimestamp - resumeTimestamp;
		resumeTimestamp = System.currentTimeMillis();
		// Sets the result again with a total that includes this stop's interval.
		setResult(-1, new Intent().putExtra(lookupStrings[5], totalElapsed));
	}
}
