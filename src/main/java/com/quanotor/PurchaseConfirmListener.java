/*
 * Whichever dialog button is pressed, this removes the managed dialog with the stored id from the
 * activity, then runs the purchase action on the calling thread.
 */
package com.quanotor;

import android.content.DialogInterface;

class PurchaseConfirmListener implements DialogInterface.OnClickListener {
    final AccountInfoActivity activity;
    final int dialogId;
    final Runnable purchase;

    PurchaseConfirmListener(AccountInfoActivity activity, int dialogId, Runnable purchase) {
        this.activity = activity;
        this.dialogId = dialogId;
        this.purchase = purchase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.removeDialog(this.dialogId);
        this.purchase.run();
    }
}
