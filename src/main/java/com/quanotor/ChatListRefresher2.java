/*
 * Builds and sends a chat-list sync for one jid. Each candidate ChatInfo in the incoming
 * CallParams is compared with local message state and chat settings. A CallParams entry is
 * produced for each chat that differs, plus a (chat, starting key) pair for each chat whose
 * messages should be resent. Local chats that no candidate mentions are appended afterwards from
 * the leftover key set. The list goes out through App.sendListForward, then App.sendWithSender,
 * and only after that are the queued message batches sent through App.sendMessages.
 */
package com.quanotor;

import android.util.Pair;

import com.lanvedor.util.Log;
import com.quanotor.protocol.CallParams;
import com.quanotor.protocol.ChatInfo;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.ProtocolEventListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

class ChatListRefresher2 implements Runnable {
    private static final String[] strings;

    // decodes the string table
    static {
        // Each loop pass transforms one encoded literal and stores it at index, then moves step
        // and index on. Because step starts at -1, the default branch fills slot 0 first; steps 0
        // to 5 fill slots 1 to 6, and step 6 fills slot 7 and publishes the array.
        String[] decoded = new String[8];
        String encoded = "";
        int step = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            // Each char is XORed with a key chosen by its position modulo 5, so the key pattern
            // repeats every five characters; for example, position 7 uses the same key as position
            // 2.
            for (int pos = 0; chars.length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 16;
                        break;
                    case 1:
                        key = 55;
                        break;
                    case 2:
                        key = 122;
                        break;
                    case 3:
                        key = 53;
                        break;
                    default:
                        key = 117;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }

            // The XOR result is interned and then passed through ApplyYou, and that return value
            // is what gets stored.
            String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (step) {
                case 0:
                    decoded[index] = value;
                    encoded = "";
                    index = 2;
                    step = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    encoded = "";
                    index = 3;
                    step = 2;
                    continue;
                case 2:
                    decoded[index] = value;
                    encoded = "";
                    index = 4;
                    step = 3;
                    continue;
                case 3:
                    decoded[index] = value;
                    encoded = "";
                    index = 5;
                    step = 4;
                    continue;
                case 4:
                    decoded[index] = value;
                    encoded = "";
                    index = 6;
                    step = 5;
                    continue;
                case 5:
                    decoded[index] = value;
                    encoded = "";
                    index = 7;
                    step = 6;
                    continue;
                case 6:
                    decoded[index] = value;
                    strings = decoded;
                    break;
                default:
                    decoded[index] = value;
                    encoded = "";
                    index = 1;
                    step = 0;
                    continue;
            }

            break;
        }
    }

    final ProtocolEventListener adapter;
    /**
     * Source of the candidate ChatInfo entries; its candidates field is read as a Vector of
     * ChatInfo.
     */
    final CallParams chatList;
    final String jid;
    /**
     * Passed unchanged to App.sendListForward together with the built list.
     */
    final int unreadCount;

    /**
     * Passed to App.sendWithSender after the list has been sent.
     */
    final String title;

    ChatListRefresher2(final ProtocolEventListener adapter2, final CallParams chatList2, final String jid, final int unreadCount, final String title) {
        this.adapter = adapter2;
        this.chatList = chatList2;
        this.jid = jid;
        this.unreadCount = unreadCount;
        this.title = title;
    }

    @Override
    public void run() {
        // A non-zero App.debugFlag makes each of the three loops below stop after its first pass.
        int n = App.debugFlag;
        // list collects the per-chat CallParams to send. list2 collects (chat name, starting
        // MessageKey or null) pairs whose messages are resent at the end.
        final List<CallParams> list = new ArrayList<CallParams>();
        final List<Pair> list2 = new ArrayList<Pair>();
        // Copy of every local key. Each candidate removes its own name, so what remains afterwards
        // are the local chats the candidates did not mention.
        final HashSet<String> set = new HashSet<String>(ContactManager2.getAllKeys());
        for (final ChatInfo chatInfo : (Vector<ChatInfo>) this.chatList.candidates) {
            final MessageKey owner = chatInfo.owner;
            final boolean archived = chatInfo.archived;
            final String name = chatInfo.name;
            final long lastActive = chatInfo.lastActive;
            final int position = chatInfo.position;
            final boolean pinned = chatInfo.pinned;
            CallParams callParams;
            // Chats known locally are judged from unread counts and the last message. Unknown
            // chats get a bare entry with port 2.
            if (set.contains(name)) {
                final Packet lastMessage = App.messageSender.getLastMessage(name);
                // An unread-count mismatch wins over every other check and gives a mode 1
                // response. If findMessage locates a message within retryLimit, that message's key
                // becomes the resend start and echoCancel is set.
                if (App.messageSender.getUnreadCount(name) != chatInfo.unreadCount) {
                    callParams = ProtocolEventListener.createResponse(name, 1);
                    final Packet found = App.messageSender.findMessage(name, ProtocolEventListener.retryLimit(callParams.duration, chatInfo.starred));
                    if (found != null) {
                        list2.add(Pair.create(name, found.connection));
                        callParams.echoCancel = true;
                    }
                    Log.i(ChatListRefresher2.strings[1] + name + ChatListRefresher2.strings[2] + ProtocolEventListener.retryLimit(callParams.duration, chatInfo.starred));
                }
                else if (lastMessage != null) {
                    // There is a local last message but the candidate has no owner key, so a
                    // null-key pair resends the latest messages in mode 0.
                    if (owner == null) {
                        callParams = ProtocolEventListener.createResponse(name, 0);
                        list2.add(Pair.create(name, (MessageKey) null));
                        callParams.echoCancel = true;
                    }
                    else if (!lastMessage.connection.equals(owner)) {
                        if (App.messageSender.getMessage(owner) != null) {
                            callParams = ProtocolEventListener.createResponse(name, 0);
                            list2.add(Pair.create(name, owner));
                            callParams.echoCancel = true;
                            Log.i(ChatListRefresher2.strings[7] + name);
                        } else {
                            callParams = ProtocolEventListener.createResponse(name, 3);
                            final Packet found = App.messageSender.findMessage(name, ProtocolEventListener.retryLimit(callParams.duration, chatInfo.starred));
                            if (found != null) {
                                list2.add(Pair.create(name, found.connection));
                                callParams.echoCancel = true;
                            }
                            Log.i(ChatListRefresher2.strings[4] + name + ChatListRefresher2.strings[5] + ProtocolEventListener.retryLimit(callParams.duration, chatInfo.starred));
                        }
                    }
                    else {
                        // The owner matches the local last message, so messages are unchanged; an
                        // entry may still be created below if a setting changed.
                        callParams = null;
                    }
                }
                else if (owner != null) {
                    callParams = ProtocolEventListener.createResponse(name, 1);
                    Log.i(ChatListRefresher2.strings[0] + name);
                }
                else {
                    callParams = null;
                }
            }
            else {
                // The chat is absent locally: a bare entry with token and port 2, and no message
                // resend.
                callParams = new CallParams();
                callParams.token = name;
                callParams.port = 2;
                Log.i(ChatListRefresher2.strings[6] + name);
            }
            set.remove(name);
            final boolean archivedNow = App.messageSender.isArchived(name);
            final long timestamp = NotificationSettings.getTimestamp(ChatSettingsCache.getInstance(App.instance).getSettings(name));
            // Truncates to whole seconds before the comparison with lastActive, e.g. 1234567
            // becomes 1234000; the unrounded timestamp is what gets sent.
            final long roundedTimestamp = timestamp / 1000L * 1000L;
            final boolean muted = ChatSettingsCache.getInstance(App.instance).isPinned(name);
            final Contact contact = ContactManager2.resolveContact(name);
            // Stays 0 when no contact resolves, and the position comparison below is then skipped.
            int callType = 0;
            if (contact != null) {
                callType = contact.unreadCount;
            }
            // A chat with no message change still gets a bare entry when its archive state,
            // rounded timestamp, pinned flag or (for resolved contacts) position differs from the
            // candidate.
            if (callParams == null && (archivedNow != archived || roundedTimestamp != lastActive || muted != pinned || contact != null && position != callType)) {
                callParams = new CallParams();
                callParams.token = name;
            }
            // Every emitted entry carries the current local archive flag, full timestamp, pinned
            // flag and callType, written after createResponse has built it.
            if (callParams != null) {
                callParams.isVideo = archivedNow;
                callParams.timestamp = timestamp;
                callParams.muted = muted;
                callParams.callType = callType;
                list.add(callParams);
            }
            if (n != 0) {
                break;
            }
        }
        // Leftover local chats get a mode 0 entry and a null-key pair; echoCancel is set only if
        // the chat has a last message.
        for (String s : set) {
            final CallParams params = ProtocolEventListener.createResponse(s, 0);
            params.isVideo = App.messageSender.isArchived(s);
            params.timestamp = NotificationSettings.getTimestamp(ChatSettingsCache.getInstance(App.instance).getSettings(s));
            params.muted = ChatSettingsCache.getInstance(App.instance).isPinned(s);
            list.add(params);
            list2.add(Pair.create(s, (MessageKey) null));
            if (App.messageSender.getLastMessage(s) != null) {
                params.echoCancel = true;
            }
            if (n != 0) {
                break;
            }
        }
        // The current contact count, as a decimal string, goes out as the version argument.
        String version = Integer.toString(App.contactStore.getContactCount());
        // The list and its follow-up send go out before the loop below, so chat entries are sent
        // ahead of any message batch.
        App.sendListForward(this.jid, list, this.unreadCount, false, version);
        App.sendWithSender(this.jid, this.title, strings[3]);
        for (Pair messageKeyPair : list2) {
            List<Packet> messages = null;
            // A non-null key resends messages from that key. A null key fetches messages before
            // the last one via getMessagesBefore with 20, then appends the last message itself.
            if (messageKeyPair.second != null) {
                messages = App.messageSender.getMessagesFrom((String) messageKeyPair.first, (MessageKey) messageKeyPair.second);
            }
            else {
                final Packet lastMessage = App.messageSender.getLastMessage((String) messageKeyPair.first);
                if (lastMessage != null) {
                    messages = App.messageSender.getMessagesBefore(lastMessage.connection, 20);
                    if (messages != null) {
                        messages.add(lastMessage);
                    }
                }
            }
            // Pairs that yield no messages are skipped without sending anything.
            if (messages != null) {
                App.sendMessages(2, messages, false, false, null, null);
            }
            if (n != 0) {
                break;
            }
        }
    }
}
