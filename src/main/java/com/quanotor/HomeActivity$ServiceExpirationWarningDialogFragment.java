/*
 * Supplies a dialog fragment whose dialog lists payment options, built from the current service
 * expiry message for the hosting activity.
 */
package com.quanotor;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class HomeActivity$ServiceExpirationWarningDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return AppDialogs.paymentOptionsDialog(getActivity(), ServiceExpiry.getExpiryMessage(getActivity(), false));
    }
}
