package com.quanotor;

class ChatInfoScrollTopRunnable implements Runnable {
    final ChatInfoLayout layout;

    ChatInfoScrollTopRunnable(ChatInfoLayout layout) {
        this.layout = layout;
    }

    @Override // java.lang.Runnable
    public void run() {
        ChatInfoLayout.getListView(this.layout).setSelectionFromTop(0, 0);
    }
}
