/*
 * Shows a list screen built from parallel key, title and synopsis lists passed in by intent, with
 * an inflated header and a footer button whose click handling lives in SearchFaqClickListener.
 * When a launched screen returns with request code 1, the read time it reports is added to a
 * per-key total for the key last stored through setCurrentKey, and the session event keeps the
 * highest total and the overall sum. That event is created in onCreate and handed to
 * FieldStatsCache in onDestroy. A set of checked keys is saved and restored across recreation.
 * Every intent extra, bundle key and log prefix comes from the STRINGS table that the static
 * initializer fills when the class is initialized.
 */
package com.quanotor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lanvedor.fieldstats.ContactUsExitState;
import com.lanvedor.fieldstats.ContactUsSessionEvent;
import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import jo.yousef.whatsapp.yo;

public class SearchFAQ extends DialogToastListActivity {
	private String           entryPoint;
	private String           category;
	private String           sourceName;
	/**
	 * Holds keys restored from a saved instance state; it is only written there and only read
	 * through getCheckedCount and the static accessor.
	 */
	private HashSet          checkedKeys;
	private ArrayList        faqItems;
	private int              faqCount;
	/**
	 * Key whose read time the next accepted activity result is credited to; only setCurrentKey
	 * assigns it.
	 */
	private String           currentKey;
	/**
	 * Running read time per key, summed over every accepted result for that key.
	 */
	private HashMap<String, Double> durationByKey;

    private static final String[] STRINGS;

	/**
	 * Created in onCreate, updated in onActivityResult and recorded in onDestroy.
	 */
	private ContactUsSessionEvent fieldStats;

	/**
	 * Packs every argument into an intent extra keyed by a STRINGS entry and starts this activity;
	 * faqItems must hold Parcelable elements to travel as a parcelable list.
	 */
	public static void startFaq(Context context, String entryPoint, String source, ArrayList faqItems,
								String category, int faqCount,
								ArrayList faqTitles, ArrayList faqTags, ArrayList faqDescriptions)
	{
		Intent it = new Intent(context, SearchFAQ.class);
		it.putExtra(STRINGS[7], entryPoint);
		it.putExtra(STRINGS[0], source);
		it.putExtra(STRINGS[4], category);
		it.putExtra(STRINGS[3], faqCount);
		it.putStringArrayListExtra(STRINGS[5], faqTitles);
		it.putStringArrayListExtra(STRINGS[1],  faqTags);
		it.putStringArrayListExtra(STRINGS[2],  faqDescriptions);
		it.putParcelableArrayListExtra(STRINGS[6], faqItems);

        context.startActivity(it);
	}

	/**
	 * Package-level static accessors that let other classes in the package read or set this
	 * activity's private fields.
	 */
	static String getCategory(SearchFAQ faq) {
		return faq.category;
	}

	/**
	 * Stores the key and returns it unchanged, so a caller can assign and use the key in one
	 * expression.
	 */
	static String setCurrentKey(SearchFAQ faq, String key) {
		faq.currentKey = key;
		return key;
	}

	static String getEntryPoint(SearchFAQ faq) {
		return faq.entryPoint;
	}

	static ContactUsSessionEvent getFieldStats(SearchFAQ faq) {
		return faq.fieldStats;
	}

	static HashSet getCheckedKeys(SearchFAQ faq) {
		return faq.checkedKeys;
	}

	static ArrayList getFaqItems(SearchFAQ faq) {
		return faq.faqItems;
	}

	static String getSourceName(SearchFAQ faq) {
		return faq.sourceName;
	}

	@Override
	public void onCreate(Bundle bundle) {
	    // When App.debugFlag is nonzero, the restore loop and the row-building loop below each
	    // stop after their first element.
	    int X = App.debugFlag;
		super.onCreate(bundle);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.search_faq);

		// Created on every onCreate, so a fresh start has an empty set and only recreation from
		// saved state refills it.
		this.checkedKeys = new HashSet(); 
		String[] keys = null;
		if (bundle != null) {
			keys = bundle.getStringArray(STRINGS[12]);
            if ((keys != null))
                for (String key: keys) {
                    this.checkedKeys.add(key);
                    if (X != 0)
                        break;
                }
        }
		
		Intent intent = getIntent();
        entryPoint = intent.getStringExtra(STRINGS[18]);
        sourceName = intent.getStringExtra(STRINGS[10]);
        category   = intent.getStringExtra(STRINGS[16]);
        faqItems   = intent.getParcelableArrayListExtra(STRINGS[9]);

        // The event starts with the source name and the problem-description exit code;
        // onActivityResult fills its read-time fields later.
        fieldStats = new ContactUsSessionEvent();
        fieldStats.problemDescription = sourceName;
        fieldStats.exitState = (double) ContactUsExitState.PROBLEM_DESCRIPTION.getCode();

        durationByKey = new HashMap<String, Double>();

		Button button = (Button)findViewById(R.id.search_faq_footer);
		button.setOnClickListener(new SearchFaqClickListener(this));

		List<String> keysList = intent.getStringArrayListExtra(STRINGS[17]);
		List<String> titleList = intent.getStringArrayListExtra(STRINGS[13]);
		List<String> synopsisList = intent.getStringArrayListExtra(STRINGS[11]);
		// A missing count extra gives 0, which builds an empty list. Otherwise all three lists
		// must hold at least faqCount entries, or get(i) throws.
		faqCount = intent.getIntExtra(STRINGS[14], 0);

		ArrayList<FaqItem> faqItems = new ArrayList<>();
		for (int i = 0; i < faqCount; i++) {
			final FaqItem abstract_ = new FaqItem(this, keysList.get(i), titleList.get(i), synopsisList.get(i));
			faqItems.add(abstract_);
            if (X != 0)
                break;
        }

		// Initialise the list view
        final FaqAdapter faqList = new FaqAdapter(this, this, R.layout.search_faq_row, faqItems);

        ListView listView = getListView();
		// The header is added before the adapter is set because older ListView versions reject
		// headers added afterwards.
		final View header = ViewInflater.inflate((LayoutInflater) getSystemService(STRINGS[15]), R.layout.search_faq_header, null);
        listView.addHeaderView(header);

        this.setListAdapter(faqList);

		registerForContextMenu(listView);
	}

    public int getCheckedCount() {
        return this.checkedKeys.size();
    }

    public int getFaqCount() {
		return this.faqCount;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK counts. Cancelled or other results leave all timing
		// untouched.
		if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            // The returned long duration becomes a double, defaulting to 0 when the extra is
            // absent.
            double readTime = Double.valueOf(data.getLongExtra(STRINGS[19], 0L)).doubleValue();
            double newReadTime = readTime;

            // Example: key "42" returns 3000 and later 2000, so its stored total becomes 5000 and
            // that total is compared against bestReadTime.
            if (this.durationByKey.containsKey(this.currentKey)) {
                double previousReadTime = durationByKey.get(this.currentKey);
                newReadTime += previousReadTime;
            }
            this.durationByKey.put(this.currentKey, newReadTime);

            if (this.fieldStats.bestReadTime == null) {
                this.fieldStats.bestReadTime = 0d;
            }

            // Compares the accumulated per-key total, not this single read, so repeated short
            // reads of one entry can still make it the best.
            if (newReadTime > this.fieldStats.bestReadTime)
            {
                // bestId is parsed first. If the key is null or not numeric, Double.valueOf
                // throws, the key is logged, and neither bestId nor bestReadTime changes.
                try {
                    this.fieldStats.bestId = Double.valueOf(this.currentKey);
                    this.fieldStats.bestReadTime = newReadTime;
                } catch (Exception exc) {
                    Log.e(STRINGS[20] + this.currentKey);
                }
            }

            if (fieldStats.searchReadTime == null) {
                this.fieldStats.searchReadTime = 0.0d;
            }
            // Unlike the per-key totals, this sum adds only the duration from this result. In the
            // example above it grows by 3000 and then by 2000.
            fieldStats.searchReadTime += readTime;
		}
	}

    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            default:
                return super.onCreateDialog(id);
            // Id 1 yields an indeterminate progress dialog the user cannot dismiss, so whatever
            // shows it must also dismiss it.
            case 1:
                Dialog progressDialog = new ProgressDialog(this);
                ((ProgressDialog)progressDialog).setMessage(getString(R.string.register_preparing));
                ((ProgressDialog)progressDialog).setIndeterminate(true);
                ((ProgressDialog)progressDialog).setCancelable(false);
                return progressDialog;
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, including configuration changes, so each activity instance
		// records its own event.
		FieldStatsCache.recordRecord(this, fieldStats);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // An empty set writes nothing, so a later restore finds no array and skips the loop.
        if ((this.checkedKeys != null) && (this.checkedKeys.size() > 0)) {
            savedInstanceState.putStringArray(STRINGS[8], (String[]) this.checkedKeys.toArray(new String[this.checkedKeys.size()]));
        }
    }

    // Decodes the string table used for intent extras, bundle keys and log messages.
    static {
	    String str, decodeStr;
	    String[] decryptedStrs;
	    int n = -1;
        final String dVal = "";
	    // Twenty-one slots. The state n runs from -1 to 19, and each state fills exactly one slot,
	    // indices 0 to 20 in order.
	    String[] tempStrs = new String[21];
	    int len, chr, i =0;
	    decode:
	    for (str = decodeStr = dVal, decryptedStrs = tempStrs;;) {

		    char[] chars = str.toCharArray();
		    len = chars.length;

		    // Each character is XORed with one of five constants chosen by its position modulo 5,
		    // so the key pattern repeats every five characters.
		    for (chr = 0; len > chr; ++chr) {
                switch (chr % 5) {
                    case 0:
                        chars[chr] = (char)(106 ^ chars[chr]);
                        break;
                    case 1:
                        chars[chr] = (char)(44 ^ chars[chr]);
                        break;
                    case 2:
                        chars[chr] = (char)(38 ^ chars[chr]);
                        break;
                    case 3:
                        chars[chr] = (char)(54 ^ chars[chr]);
                        break;
                    default:
                        chars[chr] = (char)(101 ^ chars[chr]);
                }
            }
		    str = new String(chars);
		    // The XORed text is interned and passed through yo.ApplyYou, and the result is what
		    // gets stored.
		    decodeStr = yo.ApplyYou(str.intern());

            // Each case stores the result in slot i, resets the input, then sets i and n for the
            // next pass. The labelled loop repeats until case 19 breaks out.
            switch (n)
            {
                case -1:
                    decryptedStrs[i] = decodeStr;

                    str = dVal;
	                decryptedStrs = tempStrs;
                    i = 1;
	                n = 0;
                    break;
                case 0:
                    decryptedStrs[i] = decodeStr;

	                str = dVal;
	                decryptedStrs = tempStrs;
                    i = 2;
	                n = 1;
                    break;
                case 1:
                    decryptedStrs[i] = decodeStr;

                    str = dVal;
	                decryptedStrs = tempStrs;
                    i = 3;
	                n = 2;
                    break;
                // Unlike the other cases, this one resets the input before storing. The order does
                // not matter because decodeStr was already computed for this pass.
                case 2:
	                str = dVal;
	                decryptedStrs = tempStrs;

	                decryptedStrs[i] = decodeStr;
	                i = 4;
	                n = 3;
                    break;
                case 3:
	                decryptedStrs[i] = decodeStr;
	                i = 5;
	                decryptedStrs = tempStrs;
                    str = dVal;

                    n = 4;
                    break;
                case 4:
	                decryptedStrs[i] = decodeStr;
                    i = 6;
                    str = dVal;

                    n = 5;
	                decryptedStrs = tempStrs;
                    break;
                case 5:
	                decryptedStrs[i] = decodeStr;
                    i = 7;
	                decryptedStrs = tempStrs;

                    str = dVal;

                    n = 6;
                    break;
                case 6:
	                decryptedStrs[i] =  decodeStr;
                    i = 8;
                    str = dVal;

                    n = 7;
	                decryptedStrs = tempStrs;
                    break;
                case 7:
	                decryptedStrs[i] =  decodeStr;
                    i = 9;
	                decryptedStrs = tempStrs;

                    str = dVal;

                    n = 8;
                    break;
                case 8:
                    decryptedStrs[i] = decodeStr;
                    str = dVal;

                    i = 10;
	                decryptedStrs = tempStrs;
                    n = 9;
                    break;
                case 9:
	                decryptedStrs[i] = decodeStr;
                    i = 11;
	                decryptedStrs = tempStrs;

                    str = dVal;

                    n = 10;
                    break;
                case 10:
                    decryptedStrs[i] =  decodeStr;
                    i = 12;
                    str = dVal;

                    n = 11;
	                decryptedStrs = tempStrs;
                    break;
                case 11:
                    decryptedStrs[i] =  decodeStr;
                    i = 13;
                    str = dVal;

                    n = 12;
	                decryptedStrs = tempStrs;
                    break;
                case 12:
                    decryptedStrs[i] =  decodeStr;
                    i = 14;
                    str = dVal;

                    n = 13;
	                decryptedStrs = tempStrs;
                    break;
                case 13:
                    decryptedStrs[i] =  decodeStr;
                    i = 15;
                    str = dVal;

                    n = 14;
	                decryptedStrs = tempStrs;
                    break;
                case 14:
                    decryptedStrs[i] =  decodeStr;
                    i = 16;
                    str = dVal;

                    n = 15;
	                decryptedStrs = tempStrs;
                    break;
                case 15:
                    decryptedStrs[i] =  decodeStr;
                    i = 17;
                    str = dVal;

                    n = 16;
	                decryptedStrs = tempStrs;
                    break;
                case 16:
                    decryptedStrs[i] =  decodeStr;
                    i = 18;
                    str = dVal;

                    n = 17;
	                decryptedStrs = tempStrs;
                    break;
                case 17:
                    decryptedStrs[i] =  decodeStr;
                    i = 19;
                    str = dVal;

                    n = 18;
	                decryptedStrs = tempStrs;
                    break;
                case 18:
                    decryptedStrs[i] =  decodeStr;
                    i = 20;
                    str = dVal;

                    n = 19;
	                decryptedStrs = tempStrs;
                    break;
                // The last state fills slot 20 and leaves the labelled loop, ending the decoding.
                case 19:
                    decryptedStrs[i] = decodeStr;
                    break decode;
            }
	    }
	    // STRINGS is assigned only after all slots are filled. Because this runs during class
	    // initialization, startFaq and onCreate always see the complete table.
	    STRINGS = tempStrs;
    }
}
