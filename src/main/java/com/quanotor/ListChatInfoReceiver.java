/*
 * Chat event listener that refreshes a list chat info screen when loaded data includes a message
 * for that list's contact at level 1, 2 or 3.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

import java.util.Collection;
import java.util.Map;

class ListChatInfoReceiver extends ChatEventAdapter {
    final ListChatInfo chatInfo;

    ListChatInfoReceiver(ListChatInfo listChatInfo) {
        this.chatInfo = listChatInfo;
    }

    @Override // com.quanotor.ChatEventAdapter
    public void onDataLoaded(Collection collection, Map map) {
        int i = App.debugFlag;
        for (Packet message : (Collection<Packet>) collection) {
            // The first matching message triggers the refresh and the method returns, so a batch
            // causes at most one refresh.
            if (message.connection.remoteJid.equals(ListChatInfo.getContact(this.chatInfo).contactKey) && (message.level == 1 || message.level == 3 || message.level == 2)) {
                ListChatInfo.refresh(this.chatInfo);
                if (i == 0) {
                    return;
                }
            }
            if (i != 0) {
                break;
            }
        }
    }
}
