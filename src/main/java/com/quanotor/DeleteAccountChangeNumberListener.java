package com.quanotor;

import android.content.Intent;
import android.view.View;

// "Change number instead" on the delete account screen: goes to the change number screens.
class DeleteAccountChangeNumberListener implements View.OnClickListener {
    final DeleteAccount activity;

    DeleteAccountChangeNumberListener(DeleteAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, ChangeNumberOverview.class));
        this.activity.finish();
    }
}
