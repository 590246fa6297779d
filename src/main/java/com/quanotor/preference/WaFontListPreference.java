package com.quanotor.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.quanotor.DialogToastActivity;

/**
 * List preference for choosing a font
 * <p>
 *
 *
 */

public class WaFontListPreference extends WaListPreference {

    /**
     * Last persisted value, parsed as an int
     */
    public static int selectedValue = 0;
    private int selectedIndex;

    /**
     * @param context
     */
    public WaFontListPreference(final Context context) {
        super(context);
    }

    /**
     * @param context
     * @param attrs
     */
    public WaFontListPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the index of the selected entry
     *
     * @param preference
     * @param index
     * @return index
     */
    static int setSelectedIndex(WaFontListPreference preference, int index) {
        preference.selectedIndex = index;
        return index;
    }

    /**
     * Stores the selected entry value when the dialog is confirmed
     *
     * @param positiveResult
     */

    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        CharSequence[] entryValues = getEntryValues();
        if (positiveResult && selectedIndex >= 0 && entryValues != null) {
            final String value = entryValues[selectedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    /**
     * Preparing the dialog preference font list for the selection
     *
     * @param builder
     */
    @Override
    protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
        boolean flagTemp = flag;
        super.onPrepareDialogBuilder(builder);
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();

        FontListAdapter fontListAdapter = new FontListAdapter(this, entries, entryValues);

        this.selectedIndex = this.findIndexOfValue(getValue());
        DialogInterface.OnClickListener fontListClickListener = new FontListClickListener(this);

        builder.setSingleChoiceItems(fontListAdapter, selectedIndex, fontListClickListener);

        builder.setPositiveButton(null, null);
        if (flagTemp) {
            DialogToastActivity.flagEnabled = !DialogToastActivity.flagEnabled;
        }
    }

    /**
     * Keeps the persisted value as an int before persisting it
     *
     * @param value
     */
    @Override
    public boolean persistString(String value) {
        WaFontListPreference.selectedValue = Integer.parseInt(value);
        return super.persistString(value);
    }
}
