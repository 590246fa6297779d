package com.quanotor;


class ConversationWallpaperListener implements WallpaperChangeCallback {
    final Conversation conversation;

    ConversationWallpaperListener(Conversation conv) {
        super();
        conversation = conv;
    }

    @Override
    public void onChanged(int first, int second) {
        Conversation.refreshWallpaper(this.conversation);
    }
}
