package com.quanotor;

class ViewRefreshTask implements Runnable {
    ViewRefreshTask(ChatActivityHost host) {
        super();
        this.host = host;
    }

    final ChatActivityHost host;

    @Override
    public void run() {
        ChatActivityHost.getApp(host).helper.update();
        ChatActivityHost.getApp(host).getHandler().post(new RemoveEntryRunnable2(this));
    }
}
