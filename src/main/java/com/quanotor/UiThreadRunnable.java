package com.quanotor;

import com.lanvedor.util.Log;

class UiThreadRunnable implements Runnable {
    final ActivityProvider owner;

    UiThreadRunnable(ActivityProvider owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        Log.i(jo.yousef.whatsapp.yo.ApplyYou("".intern()));
        ActivityProvider.getActivity(this.owner).runOnUiThread(new DialogShowRunnable(this));
    }
}
