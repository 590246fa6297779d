/*
 * Lets the user tick several entries and stores them as one string, the chosen entry values joined
 * by a separator. The stored string is split back into values, which set the dialog's checks and
 * build a summary from the entry labels. checkedItems holds the dialog's ticks between
 * onPrepareDialogBuilder and onDialogClosed. Initial and default values arrive as text arrays and
 * go through the same join, summary and persist path as a confirmed dialog.
 */
package com.quanotor.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quanotor.DialogToastActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import jo.yousef.whatsapp.yo;

/**
 * The simple multi select list preference
 * <p>
 *
 */
public class WaMultiSelectListPreference extends WaListPreference {

    /**
     * Index 0 joins summary labels, index 1 separates stored values, and index 2 is the message
     * for mismatched entries.
     */
    private static final String[] sStrings = {
            decode(""),
            decode(""),
            decode("")
    };
    private String separator = sStrings[1];
    private String allText;
    private String emptyText;
    /**
     * Sized once from the entries present at construction; each flag matches the entry value at
     * the same index.
     */
    private boolean[] checkedItems = new boolean[getEntries().length];

    public WaMultiSelectListPreference(Context context) {
        this(context, null);
    }

    public WaMultiSelectListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * XORs each character with a repeating five-value key, then passes the result through yo.ApplyYou
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return yo.ApplyYou(new String(chars).intern());
    }

    /**
     * Returns emptyText when nothing is selected and allText when the count equals the number of
     * values, each only if it is set. Otherwise it lists the labels of selected values in entry
     * order. Example: values a, b, c with labels A, B, C and selection c, a yield A and C joined
     * by sStrings[0].
     */
    private CharSequence buildSummary(List<?> summaryList) {
        boolean booleanVal = flag;
        if (summaryList.isEmpty()
                && !TextUtils.isEmpty(emptyText)) {
            return emptyText;
        }

        List<String> summaries = new ArrayList<String>();

        CharSequence[] entries = getEntries();
        CharSequence[] values = getEntryValues();
        if (summaryList.size() == values.length
                && !TextUtils.isEmpty(allText)) {
            return allText;
        }

        for (int i = 0; values.length > i; i++) {
            CharSequence val = values[i];
            if (summaryList.contains(val)) {
                summaries.add((String) entries[i]);
            }
            if (booleanVal) {
                break;
            }
        }
        return join(summaries, sStrings[0]);
    }

    /**
     * Returns an empty string for null or empty input. Otherwise it returns the first element's
     * text, followed by the separator and the element for each remaining one, so x, y, z give x,
     * sep, y, sep, z.
     */
    protected static String join(Iterable<?> sources, String separator) {
        boolean booleanVal = flag;
        if (sources != null) {
            Iterator<?> it = sources.iterator();
            if (it.hasNext()) {
                StringBuilder sb = new StringBuilder(String.valueOf(it
                        .next()));
                while (it.hasNext()) {
                    sb.append(separator).append(it.next());
                    if (booleanVal) {
                        break;
                    }
                }
                return sb.toString();
            }
        }
        return "";
    }

    /**
     * Resets each check to whether the stored value contains that entry value, so ticks left from
     * a cancelled dialog are discarded.
     */
    private void syncCheckedItems() {
        boolean booleanVal = flag;
        CharSequence[] values = getEntryValues();
        CharSequence[] entryValues = splitValues(getValue());
        if (entryValues != null) {
            List<CharSequence> entryValuesList = Arrays.asList(entryValues);
            int i = 0;
            do {
                if (i >= values.length) {
                    break;
                }
                CharSequence entryValue = values[i];
                checkedItems[i] = entryValuesList.contains(entryValue);
                if (!booleanVal) {
                    i++;
                } else {
                    break;
                }
            } while (true);
        }
    }

    /**
     * Null or empty text gives an empty array. Anything else must be a String, and String.split
     * treats the separator as a regular expression and drops trailing empty pieces.
     */
    private CharSequence[] splitValues(CharSequence valString) {
        if (valString == null
                || "".equals(valString)) {
            return new CharSequence[0];
        }
        return ((String) valString).split(separator);
    }

    static boolean[] getCheckedItems(WaMultiSelectListPreference msv) {
        return msv.checkedItems;
    }
    private void persistValue(String value) {
        String strValue = value;
        // The change listener receives the array of split values, not the joined string.
        if (callChangeListener(splitValues(strValue))) {
            setValue(strValue);
        }
    }

    public void setAllText(String allText) {
        this.allText = allText;
    }

    /**
     * With restoreValue false, the given values are persisted and summarized even when a stored
     * value exists.
     */
    public void setDefaultValues(CharSequence[] entryValues) {
        onSetInitialValue(false, entryValues);
    }
    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        boolean booleanVal = flag;
        List<String> selectedList = new ArrayList<String>();

        CharSequence[] values = getEntryValues();
        // A cancelled dialog changes nothing; the stored value is rebuilt from the ticks only on
        // confirm.
        if (positiveResult
                && values != null) {
            int i = 0;
            while (values.length > i) {
                if (checkedItems[i]) {
                    String entryVal = (String) values[i];
                    selectedList.add(entryVal);
                }
                if (booleanVal) {
                    break;
                }
                i++;
            }
            // Values are joined in entry order, not in the order they were ticked.
            String value = join(selectedList, separator);
            setSummary(buildSummary(selectedList));
            persistValue(value);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Reads the XML default as a text array, the type that onSetInitialValue expects.
        return a.getTextArray(index);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        CharSequence[] entries = getEntries();
        CharSequence[] values = getEntryValues();
        // checkedItems and the summary pair entries with values by index, so both arrays must
        // exist and have equal length.
        if (entries == null
                || values == null
                || entries.length != values.length) {
            throw new IllegalStateException(sStrings[2]);
        }
        // Runs before the builder receives checkedItems, so the dialog opens showing the stored
        // selection.
        syncCheckedItems();
        MultiSelectClickListener natrual = new MultiSelectClickListener(this);
        builder.setMultiChoiceItems(entries, checkedItems, natrual);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        CharSequence[] entryValues;
        boolean booleanVal = flag;
        // A missing default becomes an empty selection, which is stored as the empty string.
        if (defaultValue == null) {
            entryValues = new CharSequence[0];
            if (booleanVal) {
                entryValues = (CharSequence[]) defaultValue;
            }
        } else {
            entryValues = (CharSequence[]) defaultValue;
        }
        String join = join(Arrays.asList(entryValues), separator);
        String defValue = join;
        // When restoring, the persisted string wins and the joined default serves only as the
        // fallback.
        if (restoreValue) {
            defValue = getPersistedString(defValue);
        }
        setSummary(buildSummary(Arrays.asList(splitValues(defValue))));
        // The value is written back even on restore, and it passes through the change listener.
        persistValue(defValue);
        if (DialogToastActivity.flagEnabled) {
            flag = !booleanVal;
        }
    }
}
