/*
 * Click listener that forwards every click to ListChatInfo.handleClick for its stored chat info
 * screen.
 */
package com.quanotor;

import android.view.View;

class ChatInfoClickListener implements View.OnClickListener {
    final ListChatInfo chatInfo;

    ChatInfoClickListener(ListChatInfo listChatInfo) {
        this.chatInfo = listChatInfo;
    }

    public void onClick(View v) {
        ListChatInfo.handleClick(this.chatInfo);
    }
}
