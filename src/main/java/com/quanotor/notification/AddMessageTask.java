/*
 * Records an incoming packet in the owner queue's per-chat message lists, keyed by jid, so the
 * newest messages of each chat are kept together. The first packet for a chat seeds its list, from
 * recently stored messages when the contact has more than one unread, and each packet then goes to
 * the front unless one with an equal connection is already there.
 */
package com.quanotor.notification;

import com.quanotor.App;
import com.quanotor.Contact;
import com.quanotor.protocol.Packet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AddMessageTask implements Runnable {

    final NotificationQueue owner;
    final String jid;
    final Packet message;

    AddMessageTask(NotificationQueue owner, String jid, Packet message) {
        this.owner = owner;
        this.jid = jid;
        this.message = message;
    }

    @Override
    public void run() {
        boolean alternateMode = PopupNotification.alternateMode;
        // The map belongs to the owner queue, and a list created below is stored back into it, so
        // later tasks for the same jid add to the same list.
        List list = (List) NotificationQueue.getMessageLists(this.owner).get(this.jid);
        if (list == null) {
            Contact contact = App.contactStore.getContact(this.jid);
            if (contact.unreadCount > 1) {
                // Fetches no more messages than the list may hold; for example, 12 unread fetches
                // 7 and 3 unread fetches 3.
                list = App.messageSender.getRecentMessages(this.jid, Math.min(contact.unreadCount, 7));
                if (alternateMode) {
                    list = new ArrayList();
                }
            } else {
                list = new ArrayList();
            }
            NotificationQueue.getMessageLists(this.owner).put(this.jid, list);
        }
        boolean dup = false;
        Iterator iter = list.iterator();

        while (iter.hasNext()) {
            // Duplicates are found by equal connection values, not by packet identity, so a
            // re-delivered packet is not added twice.
            if (((Packet) iter.next()).connection.equals(this.message.connection)) {
                dup = true;
                if (!alternateMode) {
                    break;
                }
            }
            if (alternateMode) {
                break;
            }
        }
        if (!dup) {
            // Index 0 holds the latest packet, so trimming from the tail drops the oldest ones.
            list.add(0, this.message);
            // Keep at most seven messages per chat
            do {
                if (list.size() <= 7) {
                    break;
                }
                list.remove(-1 + list.size());
            } while (!alternateMode);
        }
    }
}
