/*
 * Turns a long press in the account info screen into the activity's fallback click action on the
 * same view.
 */
package com.quanotor;

import android.view.View;

class AccountInfoLongClickListener implements View.OnLongClickListener {
    final AccountInfoActivity activity;

    AccountInfoLongClickListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        AccountInfoActivity.getFallbackListener(this.activity).onClick(view);
        // Returning true consumes the long press, so no other long-click handling follows.
        return true;
    }
}
