/*
 * A DialogPreference that lets callers observe dialog button clicks and passes its row view
 * through the same two WaPreference helpers as the check box preference.
 */
package com.quanotor.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The simple dialog preference
 * <p>
 *
 */
public class WaDialogPreference extends DialogPreference {
    private DialogInterface.OnClickListener clickListener = null;
    public WaDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setClickListener(DialogInterface.OnClickListener listener) {
        clickListener = listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The external listener runs before DialogPreference records which button was pressed; a
        // null listener is skipped.
        if (clickListener != null)
            clickListener.onClick(dialog, which);
        super.onClick(dialog, which);
    }
    @Override
    protected View onCreateView(ViewGroup parent) {
        return WaPreference.applyTitleColor(WaPreference.fillTitleWidth(super.onCreateView(parent)));
    }
}
