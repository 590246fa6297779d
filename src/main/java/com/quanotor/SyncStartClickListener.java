/*
 * A click ends the app's own process at once, through Process.killProcess on its own pid, with no
 * cleanup step first.
 */
package com.quanotor;

import android.os.Process;
import android.view.View;

class SyncStartClickListener implements View.OnClickListener {
    final Advanced advanced;

    SyncStartClickListener(Advanced advanced) {
        this.advanced = advanced;
    }

    @Override
    public void onClick(View view) {
        Process.killProcess(Process.myPid());
    }
}
