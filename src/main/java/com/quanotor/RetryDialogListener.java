package com.quanotor;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {

    final ActivityProvider owner;

    RetryDialogListener(ActivityProvider activityProvider) {
        this.owner = activityProvider;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityProvider.getActivity(owner).removeDialog(103);
        owner.startRestore(true);
    }
}
