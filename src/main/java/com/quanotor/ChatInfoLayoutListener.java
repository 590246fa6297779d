/*
 * Global-layout listener that asks the chat info screen to reposition its header after every
 * layout pass of the observed view tree.
 */
package com.quanotor;

import android.view.ViewTreeObserver;

class ChatInfoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ListChatInfo chatInfo;

    ChatInfoLayoutListener(ListChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void onGlobalLayout() {
        ListChatInfo.updateHeaderPosition(this.chatInfo);
    }
}
