/*
 * Shows a confirmation dialog for clearing the call log. Pressing OK runs a
 * ClearCallLogConfirmListener built with this fragment, and Cancel only dismisses the dialog.
 */
package com.quanotor;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class CallsFragment$ClearCallLogDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle dialogBundle) {
        ClearCallLogConfirmListener confirmListener = new ClearCallLogConfirmListener(this);
        return (new AlertDialog.Builder(this.getActivity())).setMessage(R.string.clear_call_log_ask).setPositiveButton(R.string.ok, confirmListener).setNegativeButton(R.string.cancel, null).create();
    }
}
