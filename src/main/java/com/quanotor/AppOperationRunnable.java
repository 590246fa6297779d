package com.quanotor;

class AppOperationRunnable implements Runnable {
    final JidChangeNotifier owner;
    final String jid;

    AppOperationRunnable(JidChangeNotifier notifier, String jid) {
        this.owner = notifier;
        this.jid = jid;
    }

    public void run() {
        App.notifyObservers(this.jid);
    }
}
