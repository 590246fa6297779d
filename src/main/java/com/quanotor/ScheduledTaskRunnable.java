package com.quanotor;

class ScheduledTaskRunnable implements Runnable {
    final ChatActivityHost target;

    ScheduledTaskRunnable(ChatActivityHost target) {
        this.target = target;
    }

    @Override
    public void run() {
        ChatActivityHost.triggerReset(this.target);
    }
}
