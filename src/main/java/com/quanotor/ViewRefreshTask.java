package com.quanotor;

class ViewRefreshTask implements Runnable {
    ViewRefreshTask(MessagingCallbackListener host) {
        super();
        this.host = host;
    }

    final MessagingCallbackListener host;

    @Override
    public void run() {
        MessagingCallbackListener.getApp(host).helper.markUploadPending();
        MessagingCallbackListener.getApp(host).getHandler().post(new RemoveEntryRunnable2(this));
    }
}
