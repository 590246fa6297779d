/*
 * Shows dialog 21 on the phone registration screen only if that screen is neither paused nor
 * finishing, so a late run does nothing on a hidden or closing activity.
 */
package com.quanotor;

class ShowDialogRunnable2
implements Runnable {
    final RegisterPhone phone;

    ShowDialogRunnable2(RegisterPhone registerPhone) {
        this.phone = registerPhone;
    }

    @Override
    public void run() {
        if (!this.phone.paused && !this.phone.isFinishing()) {
            this.phone.showDialog(21);
        }
    }
}
