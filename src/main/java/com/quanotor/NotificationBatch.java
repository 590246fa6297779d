/*
 * Groups incoming messages into notification batches and tracks the pending batches per chat.
 * addMessages skips messages for which the check chosen by packet size returns true, and groups
 * the rest by chat and recipient. Each group becomes one batch keyed by its first message,
 * recorded under the chat's remote jid with the newest timestamp, and passed to
 * App.sendPresenceMessage after the lock is released. removeEntry takes a batch out again, and
 * when a chat's last batch goes it reports the chat's timestamp to markNotified and drops the
 * chat. Every method touches the shared map only while holding its lock.
 */
package com.quanotor;

import com.lanvedor.util.Log;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class NotificationBatch {
    private static final String logTag;
    /**
     * Maps a chat's remote jid to a TimedMapHolder. Its entries map a batch's first message id to
     * the batch, and its timestamp is the newest seen for that chat. Access is guarded by
     * synchronizing on this map.
     */
    private static final HashMap pending;
    /**
     * key is the key of the group's first message. subject holds the shared recipient, and
     * extraIds holds the other messages' ids, or null when the group has one message.
     */
    public MessageKey key;
    public String extraIds[];
    public String subject;

    /**
     * Drops every pending chat without calling markNotified, unlike removeEntry; the log line
     * carries the number of chats dropped.
     */
    public static void clearAll() {
        synchronized (pending) {
            Log.i(logTag + pending.size());
            pending.clear();
        }
    }

    public static void removeEntry(MessageKey messageKey) {
        synchronized (pending) {
            // Only messageKey.id is removed, so a batch is found only by the key of its first
            // message. Ids listed in extraIds are not keys in the entries map.
            TimedMapHolder timedMapHolder = (TimedMapHolder) pending.get(messageKey.remoteJid);
            if (timedMapHolder != null) {
                timedMapHolder.entries.remove(messageKey.id);
                // The chat's stored timestamp, the maximum over all of its batches, is reported
                // only once its last batch is gone.
                if (timedMapHolder.entries.isEmpty()) {
                    App.messageSender.markNotified(messageKey.remoteJid, timedMapHolder.timestamp);
                    pending.remove(messageKey.remoteJid);
                }
            }
        }
    }

    /**
     * Wraps one packet with its timestamp from messageSender, so the single-message path shares
     * the grouping and locking of addMessages.
     */
    public static void addMessage(Packet packet) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new TimedMessage(packet, App.messageSender.getMessageTimestamp(packet)));
        addMessages(arrayList);
    }

    public static void addMessages(Collection collection) {
        int flag = App.debugFlag;
        // Grouping into this local map needs no lock; only the shared map below is guarded.
        HashMap hashMap = new HashMap();
        // groups the messages by chat and recipient
        for (TimedMessage timedMessage : (Collection<TimedMessage>) collection) {
            Packet packet = timedMessage.message;
            // the mod's switches: a message read on arrival (13) gets its read receipt here, a played one (9) its played
            // receipt, the others their delivery receipt
            if (packet.size == 13 ? jo.yousef.whatsapp.yo.YoHideRead(packet.connection) : packet.size == 9 ? jo.yousef.whatsapp.yo.YoHidePlay(packet.connection) : jo.yousef.whatsapp.yo.YoHideReceipt(packet.connection))
                continue;
            // Messages whose CompositePair keys are equal share one list and therefore one batch.
            CompositePair compositePair = new CompositePair(packet.connection.remoteJid, packet.recipient);
            ArrayList arrayList = (ArrayList) hashMap.get(compositePair);
            if (arrayList == null) {
                arrayList = new ArrayList();
                hashMap.put(compositePair, arrayList);
            }
            arrayList.add(timedMessage);
            if (flag != 0)
                break;
        }
        ArrayList batches = new ArrayList(hashMap.size());
        synchronized (pending) {
            for (ArrayList group : (Collection<ArrayList>) hashMap.values()) {
                NotificationBatch batch = new NotificationBatch();
                // The first message of the group supplies key and subject, and the others
                // contribute only their ids and timestamps.
                Packet packet = ((TimedMessage) group.get(0)).message;
                batch.key = packet.connection;
                batch.subject = packet.recipient;
                // l1 ends as the newest timestamp in the group; for example, timestamps 5, 9 and 7
                // give 9.
                long l1 = ((TimedMessage) group.get(0)).timestamp;
                if (group.size() > 1) {
                    batch.extraIds = new String[group.size() - 1];
                    int i = 1;
                    while (i < group.size()) {
                        batch.extraIds[i - 1] = ((TimedMessage) group.get(i)).message.connection.id;
                        l1 = Math.max(l1, ((TimedMessage) group.get(i)).timestamp);
                        i++;
                        if (flag != 0)
                            break;
                    }
                }
                // A holder is created on a chat's first batch and stays until removeEntry empties
                // it or clearAll runs.
                TimedMapHolder timedMapHolder = (TimedMapHolder) pending.get(packet.connection.remoteJid);
                if (timedMapHolder == null) {
                    timedMapHolder = new TimedMapHolder();
                    pending.put(packet.connection.remoteJid, timedMapHolder);
                }
                // A later batch with the same first-message id replaces the earlier one. Because
                // of the max, the holder's timestamp never moves backwards.
                timedMapHolder.entries.put(packet.connection.id, batch);
                timedMapHolder.timestamp = Math.max(timedMapHolder.timestamp, l1);
                batches.add(batch);
                if (flag != 0)
                    break;
            }
        }
        // The presence messages go out after the synchronized block, so App.sendPresenceMessage
        // runs without holding pending.
        for (NotificationBatch batch : (ArrayList<NotificationBatch>) batches) {
            App.sendPresenceMessage(batch);
            if (flag != 0)
                break;
        }
    }

    static {
        // Builds the log tag with XOR keys 81, 73, 86, 29, 58 by index modulo 5, then passes it
        // through ApplyYou.
        char[] ac = "".toCharArray();
        int tot = ac.length;
        int k = 0;
        while (tot > k) {
            final char tmp = ac[k];
            int inc;
            switch (k % 5) {
                default:
                    inc = 58;
                    break;
                case 0:
                    inc = 81;
                    break;
                case 1:
                    inc = 73;
                    break;
                case 2:
                    inc = 86;
                    break;
                case 3:
                    inc = 29;
                    break;
            }
            ac[k] = (char) (tmp ^ inc);
            k++;
        }
        logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(ac).intern());
        pending = new HashMap();
    }
}
