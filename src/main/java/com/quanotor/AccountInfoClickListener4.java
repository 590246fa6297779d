/*
 * Click handler shared by three views of AccountInfoActivity. A click on one of them checks the
 * matching SKU radio button, which it gets through static accessors on the activity. Views are
 * matched by identity, not equality.
 */
package com.quanotor;

import android.view.View;

class AccountInfoClickListener4 implements View.OnClickListener {
    final View thirdView;
    final AccountInfoActivity activity;
    final View firstView;
    final View secondView;

    /**
     * skuView, otherView and anotherPackScreenView map, in that order, to the Sku1, Sku3 and Sku5
     * buttons.
     */
    AccountInfoClickListener4(AccountInfoActivity activity, View skuView, View otherView, View anotherPackScreenView) {
        this.activity = activity;
        firstView = skuView;
        secondView = otherView;
        thirdView = anotherPackScreenView;
    }

    @Override
    public void onClick(View view) {
        if (view == firstView) {
            AccountInfoActivity.getSku1Button(activity).setChecked(true);
        }
        if (view == secondView) {
            AccountInfoActivity.getSku3Button(activity).setChecked(true);
        }
        if (view == thirdView) {
            AccountInfoActivity.getSku5Button(activity).setChecked(true);
        }
    }

}
