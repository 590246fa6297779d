/*
 * Runnable that resets the QuickContactActivity layout and then starts it with an EmptyTask
 * wrapping this runnable; the reset comes before the start.
 */
package com.quanotor;

class QuickContactLoadTask implements Runnable {
    final QuickContactActivity activity;

    QuickContactLoadTask(QuickContactActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        QuickContactActivity.getLayout(this.activity).reset();
        QuickContactActivity.getLayout(this.activity).start(new EmptyTask(this));
    }
}
