package com.quanotor;

import android.widget.Toast;

final class ToastRunnable
implements Runnable {
    final String message;

    ToastRunnable(String str) {
        this.message = str;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(App.instance.getApplicationContext(), this.message, 0);
        toast.setGravity(85, 0, 0);
        toast.show();
    }
}
