package com.quanotor;

class OwnerRefreshRunnable implements Runnable {
    final ChatActivityHost owner;

    OwnerRefreshRunnable(ChatActivityHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ChatActivityHost.getApp(this.owner).helper.checkPrivacy();
        ChatActivityHost.getApp(this.owner).refresh();
    }
}
