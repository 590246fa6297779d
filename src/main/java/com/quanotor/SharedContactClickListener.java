/*
 * Click listener that passes the clicked view to ViewSharedContactActivity.toggleRowCheckbox, so a
 * single instance can serve every row.
 */
package com.quanotor;

import android.view.View;

class SharedContactClickListener implements View.OnClickListener {
    final ViewSharedContactActivity activity;

    SharedContactClickListener(ViewSharedContactActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewSharedContactActivity.toggleRowCheckbox(this.activity, v);
    }
}
