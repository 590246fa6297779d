package com.quanotor;

import android.view.View;

import com.lanvedor.util.ClickHandler;

class LogoutAllClickListener extends ClickHandler {
    final WebSessionsActivity activity;

    LogoutAllClickListener(WebSessionsActivity sessionsActivity) {
        activity = sessionsActivity;
    }

    @Override
    public void handleClick(View view) {
        (new WebSessionsActivity.LogoutAllConfirmationDialogFragment()).show(activity.getSupportFragmentManager(), null);
    }
}
