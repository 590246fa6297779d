/*
 * Click handler for the VoIP message dialog fragment that closes it with dismissAllowingStateLoss,
 * which still succeeds after the activity's state has been saved.
 */
package com.quanotor;

import android.content.DialogInterface;

class VoipMessageDialogDismisser implements DialogInterface.OnClickListener {

    final VoipActivity$MessageDialogFragment dialogFragment;

    VoipMessageDialogDismisser(VoipActivity$MessageDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialogFragment.dismissAllowingStateLoss();
    }
}
