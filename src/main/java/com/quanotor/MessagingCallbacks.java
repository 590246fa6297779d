/*
 * Receives the messaging connection's callbacks and routes each event into the app's static
 * stores, queues and background executors. Most handlers write straight to App state
 * (contactStore, messageStore, chatStates, pendingMessages, giftQueue, pendingLists). Heavier work
 * goes to runnables built with this instance, which reach the App again through getApp. Incoming
 * end-to-end payloads are decrypted by three helpers (pre-key, session and group); for key,
 * identity and session errors they record the failure on an E2eMessageRecvEvent instead of
 * throwing. Events that arrive before login are held in App's pending fields and replayed by
 * onCode, which then sets loggedIn. Many branches return early only when App.controlFlag is zero;
 * with a nonzero value they fall through into the code after them.
 */
package com.quanotor;

import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Pair;

import com.lanvedor.MediaData;
import com.lanvedor.util.Log;
import com.lanvedor.util.TaskExecutor;
import com.quanotor.adm.ADMMessageHandler;
import com.quanotor.c2dm.C2DMRegistrar;
import com.quanotor.contact.ContactSyncManager;
import com.quanotor.jobqueue.job.SendE2EMessageJob;
import com.quanotor.proto.E2E$Message;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.StanzaAttributes;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import org.whispersystems.libsignal.groups.SenderKeyName;
import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.InvalidKeyIdException;
import org.whispersystems.libsignal.NoSessionException;
import org.whispersystems.libsignal.DecryptionCallback;
import org.whispersystems.libsignal.protocol.SignalMessage;
import org.whispersystems.libsignal.UntrustedIdentityException;
import org.whispersystems.libsignal.InvalidMessageException;
import org.whispersystems.libsignal.DuplicateMessageException;
import org.whispersystems.libsignal.LegacyMessageException;
import org.whispersystems.libsignal.InvalidVersionException;

final class MessagingCallbacks
implements com.quanotor.messaging.ConnectionListener {
    /**
     * Filled once by the static initializer. Handlers index it by position for log prefixes,
     * acknowledgement types, JID comparisons and the notification sound URI, so the order of
     * entries must not change.
     */
    private static final String[] strings;
    /**
     * The application instance given at construction. It supplies pendingMessages, the Signal
     * stores in helper, and the context for registrars and contact sync.
     */
    private final App app;

    static {
        // String table, each entry decoded with a rotating five-byte XOR key
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", ""
        };
        // Sized to the encoded array so every index maps one to one onto its decoded entry.
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key is chosen by the character's position, not by the entry. For example,
                // position 7 gives 7 % 5 = 2 and so key 64, and position 10 wraps back to case 0.
                // Each string therefore restarts the cycle at its first character.
                switch (pos % 5) {
                    case 0:
                        key = 118;
                        break;
                    case 1:
                        key = 98;
                        break;
                    case 2:
                        key = 64;
                        break;
                    case 3:
                        key = 42;
                        break;
                    default:
                        key = 111;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            strings[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
    }

    public MessagingCallbacks(App app) {
        this.app = app;
    }

    /**
     * Static accessor through which the helper runnables, which hold only a reference to this
     * object, reach the App.
     */
    static App getApp(MessagingCallbacks messagingCallbacks) {
        return messagingCallbacks.app;
    }

    /**
     * Levels 1, 2 and 3 count as media. onMessageReceived uses this test to send ready media to
     * addMediaMessage.
     */
    private boolean isMediaMessage(Packet message) {
        return message.level == 1 || message.level == 2 || message.level == 3;
    }

    /**
     * Reports the event at once only if no event is already pending and the user is either logged
     * in or the event time has passed. Otherwise it keeps the event as the single pending one for
     * onCode. The time is in seconds, so a time of 5 becomes 5000 ms, is earlier than the clock,
     * and is reported even before login. GIFT_RECEIVED events also push their (jid, text) pair
     * onto giftQueue.
     */
    private void recordEvent(EventType eventType, int code, long time, String jid, String text) {
        int flag = App.controlFlag;
        // Only one pending event is kept. If one already exists, the new event is neither reported
        // nor stored, and only a gift payload is queued at the end.
        if (!App.hasPendingEvent) {
            if (App.loggedIn || 1000L * time < System.currentTimeMillis()) {
                if (EventType.GIFT_RECEIVED == eventType) {
                    Pair<String, String> pair = Pair.create(jid, text);
                    App.giftQueue.add(pair);
                }
                App.reportEvent(eventType, code, time);
                if (flag == 0) {
                    return;
                }
            }
            // Reached before login for an event whose time is still in the future. The event is
            // stored so that onCode can report it once the connection is up.
            App.pendingEventTime = time;
            App.pendingEventCode = code;
            App.pendingEventType = eventType;
            App.hasPendingEvent = true;
            // Non-gift events stop here. A gift is queued once, so onCode will report
            // GIFT_RECEIVED because giftQueue is not empty.
            if (EventType.GIFT_RECEIVED != eventType) return;
            Pair<String, String> pair = Pair.create(jid, text);
            App.giftQueue.add(pair);
            if (flag == 0) {
                return;
            }
        }
        // Reached when an event is already pending. A gift is still queued, but the pending event
        // fields stay as they were.
        if (EventType.GIFT_RECEIVED == eventType) {
            Pair<String, String> pair = Pair.create(jid, text);
            App.giftQueue.add(pair);
        }
    }

    /**
     * Decrypts the packet's raw bytes as a PreKeySignalMessage. It uses a SessionCipher whose
     * session, pre-key and identity stores all come from app.helper, and the plaintext goes to
     * callback. A missing pre-key id or an invalid key flags the packet and records the failure
     * reason. An untrusted identity records the failure without flagging the packet. The declared
     * exceptions pass to the caller.
     */
    private void sendPreKeyMessage(com.lanvedor.fieldstats.E2eMessageRecvEvent event, org.whispersystems.libsignal.SignalProtocolAddress address, DecryptionCallback callback, Packet message) throws InvalidMessageException, DuplicateMessageException, LegacyMessageException, InvalidVersionException {
        try {
            new org.whispersystems.libsignal.SessionCipher(this.app.helper, this.app.helper, this.app.helper.getSignedPreKeyStore(), this.app.helper, address).decrypt(new org.whispersystems.libsignal.protocol.PreKeySignalMessage(message.getRawBytes()), callback);
            return;
        }
        catch (InvalidKeyIdException e) {
            Log.logWarnWithCause(strings[16], e);
            message.setFlagged(true);
            event.successful = 0.0;
            event.failureReason = (double) com.lanvedor.fieldstats.E2eFailureReason.PRE_KEY_MESSAGE_MISSING_PRE_KEY.getCode();
            return;
        }
        catch (UntrustedIdentityException e) {
            Log.logWarnWithCause(strings[17], e);
            event.successful = 0.0;
            event.failureReason = (double) com.lanvedor.fieldstats.E2eFailureReason.UNTRUSTED_IDENTITY.getCode();
            return;
        }
        catch (InvalidKeyException e) {
            Log.logWarnWithCause(strings[18], e);
            message.setFlagged(true);
            event.successful = 0.0;
            event.failureReason = (double) com.lanvedor.fieldstats.E2eFailureReason.PRE_KEY_MESSAGE_INVALID_KEY.getCode();
            return;
        }
    }

    /**
     * Static bridge to the private pre-key path, for callers that hold only a MessagingCallbacks
     * reference.
     */
    static void runPreKeySend(MessagingCallbacks messagingCallbacks, com.lanvedor.fieldstats.E2eMessageRecvEvent event, org.whispersystems.libsignal.SignalProtocolAddress address, DecryptionCallback callback, Packet message) throws InvalidMessageException, DuplicateMessageException, LegacyMessageException, InvalidVersionException {
        messagingCallbacks.sendPreKeyMessage(event, address, callback, message);
    }

    /**
     * Decrypts a SignalMessage, which needs an existing session with the address. If there is
     * none, NoSessionException flags the packet and records NO_SESSION_AVAILABLE. Untrusted
     * identities are recorded without flagging, as in the pre-key path.
     */
    private void sendSessionMessage(com.lanvedor.fieldstats.E2eMessageRecvEvent event, org.whispersystems.libsignal.SignalProtocolAddress address, DecryptionCallback callback, Packet message) throws InvalidMessageException, DuplicateMessageException, LegacyMessageException, InvalidVersionException {
        try {
            new org.whispersystems.libsignal.SessionCipher(this.app.helper, this.app.helper, this.app.helper.getSignedPreKeyStore(), this.app.helper, address).decrypt(new SignalMessage(message.getRawBytes()), callback);
            return;
        }
        catch (NoSessionException e) {
            Log.logWarnWithCause(strings[55], e);
            message.setFlagged(true);
            event.successful = 0.0;
            event.failureReason = (double) com.lanvedor.fieldstats.E2eFailureReason.NO_SESSION_AVAILABLE.getCode();
            return;
        }
        catch (UntrustedIdentityException e) {
            Log.logWarnWithCause(strings[17], e);
            event.successful = 0.0;
            event.failureReason = (double) com.lanvedor.fieldstats.E2eFailureReason.UNTRUSTED_IDENTITY.getCode();
            return;
        }
    }

    /**
     * Static bridge to the private session-message path.
     */
    static void runSessionSend(MessagingCallbacks messagingCallbacks, com.lanvedor.fieldstats.E2eMessageRecvEvent event, org.whispersystems.libsignal.SignalProtocolAddress address, DecryptionCallback callback, Packet message) throws InvalidMessageException, DuplicateMessageException, LegacyMessageException, InvalidVersionException {
        messagingCallbacks.sendSessionMessage(event, address, callback, message);
    }

    /**
     * Decrypts with the sender key stored under the pair (remote chat JID, sender address). If no
     * sender key exists for that pair, the packet is flagged and the failure reason is
     * NO_SESSION_AVAILABLE. Other declared exceptions go to the caller.
     */
    private void sendGroupMessage(com.lanvedor.fieldstats.E2eMessageRecvEvent event, org.whispersystems.libsignal.SignalProtocolAddress address, DecryptionCallback callback, Packet message) throws InvalidMessageException, DuplicateMessageException, LegacyMessageException, InvalidVersionException {
        try {
            new org.whispersystems.libsignal.groups.GroupCipher(this.app.helper.getSenderKeyStore(), new SenderKeyName(message.connection.remoteJid, address)).decrypt(message.getRawBytes(), callback);
            return;
        }
        catch (NoSessionException e) {
            Log.logWarnWithCause(strings[70], e);
            message.setFlagged(true);
            event.successful = 0.0;
            event.failureReason = (double) com.lanvedor.fieldstats.E2eFailureReason.NO_SESSION_AVAILABLE.getCode();
            return;
        }
    }

    /**
     * Static bridge to the private group-message path.
     */
    static void runGroupSend(MessagingCallbacks messagingCallbacks, com.lanvedor.fieldstats.E2eMessageRecvEvent event, org.whispersystems.libsignal.SignalProtocolAddress address, DecryptionCallback callback, Packet message) throws InvalidMessageException, DuplicateMessageException, LegacyMessageException, InvalidVersionException {
        messagingCallbacks.sendGroupMessage(event, address, callback, message);
    }

    /**
     * Does nothing for an unknown contact, or when the thumbnail and full-photo versions both
     * already equal photoId. For example, thumb 3 and full 4 with photoId 4 still proceeds,
     * because the thumbnail differs. A photoId of -1 removes the stored photo; any other id posts
     * an UpdateRunnable.
     */
    private void applyStatusChange(String jid, int photoId) {
        Contact contact = App.contactStore.getContact(jid);
        if (contact != null && (contact.thumbVersion != photoId || contact.fullVersion != photoId)) {
            if (photoId == -1) {
                App.removeContactPhoto(jid);
                if (App.controlFlag == 0) {
                    return;
                }
            }
            App.post(new UpdateRunnable(this, contact, photoId));
        }
    }

    /**
     * Delegates straight to account deletion.
     */
    @Override
    public void onAccountDeleted() {
        DeleteAccountConfirmation.deleteAccount();
    }

    @Override
    public void onBundle(Bundle bundle) {
    }

    /**
     * Reads a token and a key from the bundle and checks the key against the current user's JID
     * through IntegrityGuard. The key and token are saved only if that check passes; otherwise an
     * error is logged. checkCondition asserts that a current user with a JID exists before that
     * JID is used.
     */
    @Override
    public void onBundleUpdate(Bundle bundle) {
        String token = bundle.getString(strings[24]);
        byte[] key = bundle.getByteArray(strings[26]);
        Log.checkCondition(App.currentUser != null);
        Log.checkCondition(App.currentUser.jabber_id != null);
        Log.i(strings[23] + App.currentUser.jabber_id);
        if (IntegrityGuard.verifyKeyFor(key, App.currentUser.jabber_id)) {
            App.saveKey(App.currentUser.jabber_id, key);
            App.setToken(token);
            if (App.controlFlag == 0) {
                return;
            }
        }
        Log.e(strings[25]);
    }

    /**
     * A level of -1 means the photo for the JID carried in text is removed. Otherwise a
     * FileSyncRunnable is posted with the contact looked up from that JID.
     */
    @Override
    public void onCallInfo(BaseRequest baseRequest) {
        if (baseRequest.level == -1) {
            App.removeContactPhoto(baseRequest.text);
            if (App.controlFlag == 0) {
                return;
            }
        }
        Contact contact = App.contactStore.getContact(baseRequest.text);
        App.post(new FileSyncRunnable(this, contact, baseRequest));
    }

    /**
     * Runs once the connection is established. It notifies the message store, resumes the outgoing
     * queue when the network class is not 0, and starts a RecentMessagesTask. It then replays work
     * buffered before login. Setting loggedIn last means recordEvent and onList keep buffering
     * until this point.
     */
    @Override
    public void onCode(int code) {
        App.messageStore.onConnected();
        if (App.networkClass(App.getNetworkType()) != 0) {
            MessageQueue messageQueue = MessageQueue.getInstance();
            messageQueue.setPaused(false);
            TaskRunner.execute(new RecentMessagesTask(this, messageQueue), new Void[0]);
        }
        if (App.hasPendingEvent) {
            // If any gift was queued, the pending event is reported as GIFT_RECEIVED, whatever
            // type was stored, but with the pending code and time.
            App.reportEvent(App.giftQueue.size() > 0 ? EventType.GIFT_RECEIVED : App.pendingEventType, App.pendingEventCode, App.pendingEventTime);
        }
        // Lists buffered by onList before login are delivered in one call and then cleared.
        if (App.pendingLists.size() > 0) {
            Log.i(strings[13] + App.pendingLists.size());
            ServiceExpiry.notifyFriendPayment(App.pendingLists);
            App.pendingLists.clear();
        }
        App.loggedIn = true;
    }

    /**
     * Code 0 records WHATSAPP_INITIATED and code 1 records PAYMENT_COMPLETED. Any other code is
     * only logged as an error. With a nonzero controlFlag, code 1 also continues on to the
     * WHATSAPP_INITIATED record.
     */
    @Override
    public void onCodeTimed(int code, long time) {
        int flag = App.controlFlag;
        unhandled: {
            switch (code) {
                case 0:
                    break;
                case 1:
                    this.recordEvent(EventType.PAYMENT_COMPLETED, code, time, null, null);
                    if (flag != 0) {
                        break;
                    }
                    return;
                default:
                    break unhandled;
            }
            this.recordEvent(EventType.WHATSAPP_INITIATED, code, time, null, null);
            if (flag == 0) {
                return;
            }
        }
        Log.e(strings[73] + code + strings[74] + time);
    }

    /**
     * Acts only when ChangeNumber has a saved timestamp greater than zero. It applies two events:
     * the saved value, flagged true, and the new time converted from seconds to milliseconds,
     * flagged false. It then clears the saved code and stores the status and day. With no saved
     * timestamp it only logs.
     */
    @Override
    public void onCodeChange(int code, long time) {
        long pending = ChangeNumber.getSavedTimestamp(app);
        if (pending > 0L) {
            ServiceExpiry.applyEvent(EventType.WHATSAPP_INITIATED, pending, true);
            ServiceExpiry.applyEvent(EventType.WHATSAPP_INITIATED, 1000L * time, false);
            ChangeNumber.clearStoredCode(app);
            ServiceExpiry.setStatus(code);
            ServiceExpiry.saveDay(code);
            if (App.controlFlag == 0) {
                return;
            }
        }
        Log.i(strings[15]);
    }

    @Override
    public void onTextCode(String jid, int photoId) {
        this.applyStatusChange(jid, photoId);
    }

    /**
     * Passes the contact states straight to the sync manager.
     */
    @Override
    public void onTextContacts(String jid, int code, com.quanotor.contact.ContactParcel[] contacts) {
        ContactSyncManager.putStates(jid, code, contacts);
    }

    @Override
    public void onFailure(Exception exception) {
        Log.w(strings[22] + exception);
    }

    /**
     * Flushes the message store only when the flag is true; false does nothing.
     */
    @Override
    public void onFlag(boolean enabled) {
        if (enabled) {
            App.messageStore.flush();
        }
    }

    @Override
    public void onGroupMembers(Integer groupId, String[] members) {
        App.backgroundTask.notifyObservers(groupId, members);
    }

    @Override
    public void onGroupUpdate(Integer groupId, String[] jids, String[] aliases) {
        ContactSyncManager.putAliases(groupId, jids, aliases);
    }

    /**
     * Persists the received key material through IntegrityGuard. An IOException is logged and not
     * rethrown, so the caller never sees the failure.
     */
    @Override
    public void onKeys(String jid, byte[] identity, byte[] preKey, byte[] signedPreKey, byte[] signature) {
        try {
            IntegrityGuard.writeSealedRecord(jid, identity, preKey, signedPreKey, signature, null);
        } catch (IOException e) {
            Log.logErrorException(e);
        }
    }

    /**
     * After login, the list goes through the same pendingLists add, notify and clear path that
     * onCode uses, so it is delivered immediately. Before login it is only buffered, and onCode
     * delivers it.
     */
    @Override
    public void onList(String[] jids, String text) {
        if (App.loggedIn) {
            Pair<String[], String> pair = Pair.create(jids, text);
            App.pendingLists.add(pair);
            ServiceExpiry.notifyFriendPayment(App.pendingLists);
            App.pendingLists.clear();
            if (App.controlFlag == 0) {
                return;
            }
        }
        Pair<String[], String> pair = Pair.create(jids, text);
        App.pendingLists.add(pair);
    }

    /**
     * Handles a media retry request. The key is removed from pendingMessages and the stored
     * message is loaded. For media levels, the upload is restarted only when the file behind the
     * MediaData payload exists and its size checks out. Every other outcome is logged.
     */
    @Override
    public void onMediaRetry(MessageKey key, String participant) {
        int flag = App.controlFlag;
        Log.i(strings[43] + key.id + strings[45] + participant);
        // When the remote JID ends with the suffix in strings[47] and a participant is given, the
        // lookup key uses the participant as its remote JID and keeps fromMe and id.
        if (key.remoteJid.endsWith(strings[47]) && participant != null) {
            key = new MessageKey(participant, key.fromMe, key.id);
        }
        app.pendingMessages.remove(key);
        Packet message = App.messageStore.getMessage(key);
        if (message != null) {
            if (message.level == 1 || message.level == 3 || message.level == 2) {
                MediaData data = null;
                // The work is done on a new MediaData built from the payload. A payload that is
                // not MediaData leaves data null, and that case is logged as an error below.
                if (message.payload != null && message.payload instanceof MediaData) {
                    data = new MediaData((MediaData) message.payload);
                }
                checks: {
                    if (data != null && data.file != null) {
                        if (data.file.exists()) {
                            // A recorded size of 0 is accepted. Otherwise the size must match the
                            // file exactly: recorded 2048 with a file of 2048 passes, but a file
                            // of 2000 fails.
                            if (data.fileSize == 0L || data.fileSize == data.file.length()) {
                                int networkType = App.getNetworkType();
                                upload: {
                                    // The && binds tighter than ||. Either auto-download allows
                                    // this network and message, or the message is level 1 and the
                                    // network type is neither 0 nor 3.
                                    if (App.shouldAutoDownload(networkType, message) || message.level == 1 && networkType != 0 && networkType != 3) {
                                        // The retry uses a ForwardMessageTask with auto-download
                                        // retry enabled. It is enqueued right away, on the same
                                        // MediaData that holds the uploader.
                                        data.uploader = new ForwardMessageTask(this, message, true);
                                        data.autodownloadRetryEnabled = true;
                                        data.uploader.enqueue();
                                        if (flag == 0) {
                                            break upload;
                                        }
                                    }
                                    Log.i(strings[44] + networkType + strings[39] + (int) message.level + strings[40] + message.mediaUrl + strings[38] + message.sequenceNo);
                                }
                                if (flag == 0) {
                                    break checks;
                                }
                            }
                            Log.i(strings[41] + data.fileSize + data.file.length());
                            if (flag == 0) {
                                break checks;
                            }
                        }
                        Log.i(strings[48]);
                        if (flag == 0) {
                            break checks;
                        }
                    }
                    Log.e(strings[42] + data);
                }
                if (flag == 0) {
                    return;
                }
            }
            Log.e(strings[46]);
            if (flag == 0) {
                return;
            }
        }
        Log.i(strings[49]);
    }

    /**
     * Logs a device report, schedules a download, then acknowledges the stanza.
     */
    @Override
    public void onMessage(StanzaAttributes stanzaAttributes) {
        Log.i(DeviceInfo.buildReport(App.instance, "", null, null, true, -1L, -1L, strings[14], null));
        App.scheduleDownload(this.app, false, true, false, false, ErrorCode2.CRASH, null);
        App.ackStanza(stanzaAttributes);
    }

    /**
     * A non-empty error is only logged, and the key stays in pendingMessages. On success the key
     * is removed and the status is updated. A sound plays only when all of these hold: the open
     * conversation is this chat, the sticky FlagValue is false, the update succeeded, and sounds
     * are enabled.
     */
    @Override
    public void onMessageAck(MessageKey key, String error, int status, long time) {
        if (!TextUtils.isEmpty(error)) {
            Log.i(strings[9] + key + strings[7] + error + strings[8] + status + strings[6] + time);
        } else {
            this.app.pendingMessages.remove(key);
            boolean updated = App.messageStore.updateStatus(key, status, time);
            FlagValue pauseEvent = (FlagValue) de.greenrobot.event.EventBus.getDefault().getStickyEvent(FlagValue.class);
            ConversationHolder conversationHolder = Conversation.getActive();
            if (conversationHolder.isValid() && !pauseEvent.getValue() && conversationHolder.getConversation().jid.equals(key.remoteJid) && updated && Conversation.soundEnabled) {
                App.playSound(Uri.parse(strings[10]));
            }
        }
    }

    /**
     * The registration id is read as an int from the start of data. From the fifth retry on
     * (retryCount 5 and up), the stanza is acknowledged without resending, and an error is
     * reported when crashReportMode is 1. Lower counts run a SendMessageTask on the shared
     * executor.
     */
    @Override
    public void onMessageData(StanzaAttributes stanzaAttributes, MessageKey messageKey, byte[] data, int retryCount, long time) {
        int registrationId = org.whispersystems.libsignal.util.ByteUtil.byteArrayToInt(data);
        Log.i(strings[64] + retryCount + strings[68] + messageKey + strings[66] + registrationId + strings[67] + time);
        if (retryCount > 4) {
            Log.w(strings[63] + messageKey);
            App.ackStanza(stanzaAttributes);
            if (App.crashReportMode == 1) {
                App.reportError(strings[65], false, ErrorCode2.CRASH, null);
            }
        } else {
            AddressFactory.executor.execute(new SendMessageTask(this, stanzaAttributes, messageKey, retryCount, registrationId));
        }
    }

    /**
     * Only acknowledges the stanza.
     */
    @Override
    public void onMessageDone(StanzaAttributes stanzaAttributes) {
        App.ackStanza(stanzaAttributes);
    }

    /**
     * The key is always removed from pendingMessages. Only group JIDs with code 401 or 409 get
     * further handling; other errors end there.
     */
    @Override
    public void onMessageError(MessageKey key, String from, int code, String text) {
        int flag = App.controlFlag;
        this.app.pendingMessages.remove(key);
        boolean isGroup = JidUtils.isGroupJid(key.remoteJid);
        // Code 401 marks the group as left and stores value 7 in the message's size. When the
        // group has no pending entry, the current user is removed as a participant and
        // groupHandler is signalled.
        if (isGroup && code == 401) {
            App.messageStore.markGroupLeft(key.remoteJid);
            Packet message = App.messageStore.getMessage(key);
            update: {
                if (message != null) {
                    message.size = 7;
                    App.messageStore.updateMessage(message);
                    if (flag == 0) {
                        break update;
                    }
                }
                Log.w(strings[36] + key);
            }
            if (!JidUtils.hasPending(key.remoteJid)) {
                JidUtils.removeParticipant(key.remoteJid, App.contactStore.getCurrentUser().contactKey);
                App.groupHandler.sendEmptyMessage(0);
            }
            if (flag == 0) {
                return;
            }
        }
        // Code 409 refreshes the group and loads the recipients stored for the message's sender. A
        // level-0 text whose participants pass the ALLOW filter is re-sent as one
        // SendE2EMessageJob per participant. Otherwise the message is reset to size 0, given the
        // participant list as attributes, saved, and the chats are refreshed.
        if (isGroup && code == 409) {
            App.refreshGroup(key.remoteJid);
            Packet message = App.messageStore.getMessage(key);
            if (message != null) {
                Set participants = App.messageStore.getParticipants(key.remoteJid, message.sender);
                resend: {
                    if (participants != null) {
                        Log.i(strings[31] + key + strings[37] + message.sender);
                        boolean allowed = App.contactStore.filterContacts(participants, ChatPrivacyLevel.ALLOW);
                        send: {
                            if (message.level == 0 && allowed) {
                                Log.i(strings[35]);
                                E2E$Message e2eMessage = E2E$Message.newBuilder().setConversation(message.getText()).build();
                                // Each participant gets its own job carrying the same E2E$Message
                                // built from the message text. With controlFlag zero, the loop
                                // covers every participant.
                                for (String recipient : (Set<String>) participants) {
                                    App.instance.jobQueue.add(new SendE2EMessageJob(e2eMessage, message.connection.id, message.connection.remoteJid, recipient, 0, null, null, null,
                                            null));
                                    if (flag != 0) {
                                        break;
                                    }
                                }
                                if (flag == 0) {
                                    break send;
                                }
                            }
                            message.size = 0;
                            // The participant set is copied into a String[] sized to the set, so
                            // attributes holds exactly one entry per participant.
                            message.attributes = (String[]) com.lanvedor.util.ArrayUtils.toArray(participants, new String[participants.size()]);
                            App.messageStore.saveMessage(message);
                            App.messageStore.notifyChanged(message, -1);
                            App.refreshChats();
                        }
                        if (flag == 0) {
                            break resend;
                        }
                    }
                    Log.w(strings[34] + key + strings[32] + message.sender);
                }
                if (flag == 0) {
                    return;
                }
            }
            Log.w(strings[33] + key);
        }
    }

    /**
     * Logs and hands the key and stanza to a SendMessageRunnable2 on the shared executor.
     */
    @Override
    public void onMessageFrom(StanzaAttributes stanzaAttributes, MessageKey messageKey) {
        Log.i(strings[53] + stanzaAttributes + strings[52] + messageKey);
        AddressFactory.executor.execute(new SendMessageRunnable2(this, messageKey, stanzaAttributes));
    }

    /**
     * Drops this key from the pending notification batch.
     */
    @Override
    public void onMessageKey(MessageKey key) {
        NotificationBatch.removeEntry(key);
    }

    /**
     * The whole message vector is processed off the calling thread by a MessageBatchRunnable.
     */
    @Override
    public void onMessageList(StanzaAttributes stanzaAttributes, Vector messages) {
        Log.i(strings[2] + stanzaAttributes);
        TaskExecutor.execute(new MessageBatchRunnable(this, messages, stanzaAttributes));
    }

    /**
     * Main path for incoming messages. It creates the contact if missing, prepares the message and
     * picks one of three storage routes. The shared follow-up steps then run whichever route was
     * taken. If the JID equals strings[60], the message timestamp is replaced by the local clock
     * before anything is stored.
     */
    @Override
    public void onMessageReceived(Packet message) {
        int flag = App.controlFlag;
        String jid = message.connection.remoteJid;
        Contact contact = App.contactStore.getOrCreateContact(jid);
        Log.i(strings[59] + message.connection.id + " " + message.timestamp + " " + System.currentTimeMillis() + " " + message.sender);
        if (strings[60].equals(jid)) {
            message.timestamp = System.currentTimeMillis();
        }
        App.prepareMessage(message);
        FlagValue pauseEvent = (FlagValue) de.greenrobot.event.EventBus.getDefault().getStickyEvent(FlagValue.class);
        store: {
            // Ready media goes to the media store. With controlFlag zero it skips both routes
            // below.
            if (isMediaMessage(message) && message.ready) {
                App.messageStore.addMediaMessage(message);
                if (flag == 0) {
                    break store;
                }
            }
            // Only a level-0 message that has raw bytes and a non-empty JID skips this block and
            // goes to IncomingMessageTask. That task receives the sticky pause state and contact
            // captured above. Everything else is inserted here directly.
            if (message.level != 0 || message.getRawBytes() == null || TextUtils.isEmpty(jid)) {
                ConversationHolder conversationHolder = Conversation.getActive();
                // If the chat is open, not paused and has no unread messages, value 13 is stored
                // in size before insertion.
                if (conversationHolder.isValid() && !pauseEvent.getValue() && conversationHolder.getConversation().jid.equals(jid) && contact.unreadCount <= 0) {
                    message.size = 13;
                }
                App.messageStore.insertMessage(message);
                if (flag == 0) {
                    break store;
                }
            }
            AddressFactory.executor.execute(new IncomingMessageTask(this, message, pauseEvent, contact));
        }
        // The outgoing queue stays paused while a message carries a parentId.
        MessageQueue.getInstance().setPaused(message.parentId != null);
        // registered is set before the task is posted, so later messages from the same contact do
        // not schedule another DeferredNotifyTask.
        if (!contact.registered) {
            contact.registered = true;
            TaskExecutor.execute(new DeferredNotifyTask(this, contact));
        }
        // For a group with no pending entry, the current user is added as a participant and group
        // info is requested.
        if (contact.isGroup() && !JidUtils.hasPending(contact.contactKey)) {
            JidUtils.addParticipant(contact.contactKey, App.contactStore.getCurrentUser().contactKey);
            App.requestGroupInfo(contact.contactKey, 0, 2);
        }
        // Level 5 requires a MediaData payload, because the cast fails on any other type.
        // transferring is set before the MediaTransferTask2 starts.
        if (message.level == 5 && !message.connection.fromMe) {
            ((MediaData) message.payload).transferring = true;
            TaskRunner.execute(new MediaTransferTask2(this, message), new Void[0]);
        }
        // A parentId of 4 triggers database maintenance, with logging before and after. An error
        // is reported when crashReportMode is 1.
        if (message.parentId != null && message.parentId.intValue() == 4) {
            Log.i(strings[58] + App.messageStore.getDatabaseInfo());
            App.messageStore.runMaintenance(strings[61]);
            Log.i(strings[62] + message.connection.id);
            if (App.crashReportMode == 1) {
                App.reportError(strings[57], false, ErrorCode2.CRASH, null);
            }
        }
        // Every received message is counted and added to the notification batch, whichever storage
        // route it took.
        StatisticsManager.countReceivedMessage(message);
        NotificationBatch.addMessage(message);
    }

    /**
     * Decodes the registration id the same way as onMessageData but applies no retry cap. Every
     * call hands its values to a DeliveryCheckRunnable.
     */
    @Override
    public void onMessageRetry(MessageKey key, byte[] data, int retryCount, long time) {
        int registrationId = org.whispersystems.libsignal.util.ByteUtil.byteArrayToInt(data);
        Log.i(strings[29] + retryCount + strings[30] + key + strings[28] + registrationId + strings[27] + time);
        AddressFactory.executor.execute(new DeliveryCheckRunnable(this, retryCount, key, time, registrationId));
    }

    /**
     * Statuses 5, 13 and 8 are per-participant receipts. Status 13 is stored only if the chat
     * allows read receipts; otherwise it becomes 5. For example, a 13 from a chat without read
     * receipts is stored as 5. Any other status goes straight to setStatus.
     */
    @Override
    public void onMessageStatus(MessageKey key, String participant, int status, long time) {
        int storedStatus = 5;
        if (status == 5 || status == 13 || status == 8) {
            if (status != 13 || App.allowsReadReceipts(key.remoteJid)) {
                storedStatus = status;
            }
            App.messageStore.updateReceipt(key, participant, storedStatus, time);
            this.app.notifyMessageChanged(key);
            if (App.controlFlag == 0) {
                return;
            }
            status = storedStatus;
        }
        App.messageStore.setStatus(key, status);
    }

    /**
     * Consumes the envelope's account token, and records PAYMENT_COMPLETED only when a payment is
     * attached.
     */
    @Override
    public void onNotice(com.quanotor.messaging.MessageEnvelope messageEnvelope) {
        App.backgroundTask.consumeByToken(messageEnvelope.account);
        if (messageEnvelope.payment != null) {
            this.recordEvent(EventType.PAYMENT_COMPLETED, messageEnvelope.payment.code, messageEnvelope.payment.time, null, null);
        }
    }

    /**
     * Marks the contact unavailable by its contactKey and notifies presence listeners.
     */
    @Override
    public void onPair(String jid, String value) {
        Log.i(strings[56] + jid + " " + value);
        Contact contact = App.contactStore.getOrCreateContact(jid);
        App.chatStates.setAvailable(contact.contactKey, false);
        App.notifyPresenceChanged(jid);
    }

    /**
     * setLastSeen returns another JID or null. When it is not null, that JID is notified as well
     * as this one, so both presence views refresh.
     */
    @Override
    public void onPairLong(String jid, String value, long time) {
        Log.i(strings[12] + jid + " " + value + strings[11] + time);
        App.contactStore.getOrCreateContact(jid);
        String previous = App.chatStates.setLastSeen(jid, time);
        App.chatStates.setAvailable(jid, true);
        if (previous != null) {
            App.notifyPresenceChanged(previous);
        }
        App.notifyPresenceChanged(jid);
    }

    @Override
    public void onPairLongText(String jid, String value, long time, String extra) {
        // Posts a PostMessageTask carrying all four values.
        App.post(new PostMessageTask(this, value, time, extra, jid));
    }

    /**
     * Stores the chat state string and notifies presence listeners.
     */
    @Override
    public void onPairType(String jid, String value) {
        App.chatStates.setState(jid, value);
        App.notifyPresenceChanged(jid);
    }

    /**
     * Only a valid positive range is delayed, by end minus start milliseconds. For example, start
     * 1000 and end 4000 waits 3000 ms. A zero start or an end not after start sends the message at
     * once.
     */
    @Override
    public void onRange(long start, long end) {
        if (end > start && start > 0L && end > 0L) {
            App.uiHandler2.sendEmptyMessageDelayed(0, end - start);
            if (App.controlFlag == 0) {
                return;
            }
        }
        App.uiHandler2.sendEmptyMessage(0);
    }

    @Override
    public void onRemove(String jid) {
        ContactSyncManager.removeAlias(jid);
    }

    @Override
    public void onRemoveCode(String jid, int photoId) {
        App.onPhotoChanged(jid, photoId);
    }

    /**
     * Always acknowledges first. Then, only for the current user's own JID with no pending request
     * and both photo files present, it reads the thumbnail and photo fully into arrays sized to
     * the files. It submits them as a ServerRequest with cancelled set to true.
     */
    @Override
    public void onRemovePair(String id, String jid) {
        FileInputStream thumbStream = null;
        FileInputStream photoStream = null;
        int flag = App.controlFlag;
        App.sendAck(id, jid, strings[19]);
        if (ServerRequest.hasPendingRequest(jid)) return;
        SelfContactInfo me = App.contactStore.getCurrentUser();
        if (me == null) return;
        if (!jid.equals(me.contactKey)) return;
        File photoFile = me.getPhotoFile();
        File thumbFile = me.getThumbFile();
        if (!photoFile.exists()) return;
        if (!thumbFile.exists()) return;
        try {
            thumbStream = new FileInputStream(thumbFile);
            byte[] thumb = new byte[(int) thumbFile.length()];
            int thumbOffset = 0;
            // A single read can return fewer bytes than requested. The loop advances the offset
            // until the buffer is full or read returns -1.
            while (thumbOffset < thumb.length) {
                int read = thumbStream.read(thumb, thumbOffset, thumb.length - thumbOffset);
                if (read == -1 && flag == 0) {
                    break;
                }
                thumbOffset += read;
                if (flag != 0) {
                    break;
                }
            }
            photoStream = new FileInputStream(photoFile);
            byte[] photo = new byte[(int) photoFile.length()];
            int photoOffset = 0;
            while (photoOffset < photo.length) {
                int read = photoStream.read(photo, photoOffset, photo.length - photoOffset);
                if (read == -1 && flag == 0) {
                    break;
                }
                photoOffset += read;
                if (flag != 0) {
                    break;
                }
            }
            ServerRequest serverRequest = new ServerRequest(jid, photo, thumb);
            serverRequest.cancelled = true;
            App.updatePhoto(serverRequest);
        }
        catch (IOException e) {
            Log.logErrorWithCause(strings[20] + jid + strings[21], e);
        }
        finally {
            if (thumbStream != null) {
                try {
                    thumbStream.close();
                }
                catch (IOException e) {}
            }
            if (photoStream != null) {
                try {
                    photoStream.close();
                }
                catch (IOException e) {}
            }
        }
    }

    @Override
    public void onRemoveTable(Hashtable hashtable) {
        // Sorting and storing of the table runs off the calling thread.
        TaskExecutor.execute(new SortAndStoreRunnable(this, hashtable));
    }

    @Override
    public void onRemoveTimed(String jid, String value, long time) {
        ContactSyncManager.applyServerUpdate(this.app, jid, value, time);
    }

    /**
     * For a known contact it saves messages, sets last seen to 0 when no state exists, and
     * refreshes the open conversation if it is this contact and screenState is not 3. It also
     * resyncs the contact with replies to uiHandler2. The acknowledgement at the end is sent even
     * when the contact is unknown.
     */
    @Override
    public void onRemoveTriplet(String from, String id, String jid) {
        Contact contact = App.contactStore.findByJid(jid);
        if (contact != null) {
            App.post(new MessageSaveRunnable(this, contact));
            if (!App.chatStates.hasState(jid)) {
                App.chatStates.setLastSeen(jid, 0L);
                App.notifyPresenceChanged(jid);
            }
            ConversationHolder conversationHolder = Conversation.getActive();
            // The contactKey must equal the open conversation's JID, and screenState 3 suppresses
            // the refresh.
            if (conversationHolder.isValid() && App.screenState != 3 && contact.contactKey.equals(conversationHolder.getConversation().jid)) {
                App.refreshConversation(contact);
            }
            App.syncContact(contact.contactKey, contact.timestamp, new Messenger(App.uiHandler2));
            App.refreshContacts(new String[]{contact.contactKey});
        }
        App.sendAck(id, from, strings[54]);
    }

    @Override
    public void onResetCode(int code) {
        Log.e(strings[0] + code);
    }

    @Override
    public void onRetry(String jid) {
        BlockListManager.addBlockedEntry(jid);
    }

    /**
     * The type selects the push registrar: strings[71] registers through C2DMRegistrar, and
     * strings[72] uses ADMMessageHandler only when isAmazonDevice is true. A null type tries both,
     * subject to the same device check. Any other type does nothing.
     */
    @Override
    public void onRetryPair(String type, String registrationId) {
        int flag = App.controlFlag;
        if (strings[71].equals(type)) {
            C2DMRegistrar.requestRegistration(this.app, registrationId);
            if (flag == 0) return;
        }
        if (strings[72].equals(type)) {
            if (!App.isAmazonDevice()) return;
            new ADMMessageHandler(this.app).onRegistrationId(registrationId);
            if (flag == 0) return;
        }
        if (type == null) {
            C2DMRegistrar.requestRegistration(this.app, registrationId);
            if (App.isAmazonDevice()) {
                new ADMMessageHandler(this.app).onRegistrationId(registrationId);
            }
        }
    }

    /**
     * With sync enabled, only a table containing the key strings[3] sets needsRefresh under
     * App.syncLock. A new AppFlushRunnable starts only when JidUtils.busy is false, but
     * needsRefresh is set either way. With sync disabled, the table is only logged.
     */
    @Override
    public void onRetryTable(Hashtable hashtable) {
        if (App.syncEnabled) {
            if (!hashtable.containsKey(strings[3])) {
                return;
            }
            Log.i(strings[4]);
            synchronized (App.syncLock) {
                JidUtils.needsRefresh = true;
                if (!JidUtils.busy) {
                    TaskExecutor.execute(new AppFlushRunnable(this));
                }
            }
            if (App.controlFlag == 0) {
                return;
            }
        }
        Log.i(strings[5]);
    }

    @Override
    public void onRetryTriplet(String id, String jid, String type) {
        App.handleNotification(id, jid, type, true);
    }

    /**
     * Keys are stored only when both keyId and publicKey are present; otherwise a warning is
     * logged. onDone runs in every case where it is non-null, after storing or warning, so callers
     * waiting on it always resume.
     */
    @Override
    public void onSend(int registrationId, byte[] identity, String keyId, byte[] publicKey, byte[] signature, Runnable onDone) {
        if (keyId != null && publicKey != null) {
            App.messageStore.storeKeys(registrationId, identity, keyId, publicKey, signature);
            if (App.controlFlag != 0) {
                Log.w(strings[1]);
            }
        } else {
            Log.w(strings[1]);
        }
        if (onDone != null) {
            onDone.run();
        }
    }

    @Override
    public void onSettings(com.quanotor.messaging.ResultHolder resultHolder) {
        // Records EXTENSION_REQUESTED only when a result is present.
        if (resultHolder.result != null) {
            this.recordEvent(EventType.EXTENSION_REQUESTED, resultHolder.result.code, resultHolder.result.time, null, null);
        }
    }

    @Override
    public void onStart() {
        BlockListManager.clearBlocked();
    }

    @Override
    public void onStatus(int code) {
        Log.w(strings[75] + code);
    }

    @Override
    public void onStop() {
        BlockListManager.syncBlockList();
    }

    @Override
    public void onTable(Hashtable hashtable) {
        SettingsPrivacy.applyPrivacy(hashtable);
    }

    @Override
    public void onText(String jid) {
        ContactSyncManager.onIdle(jid);
    }

    @Override
    public void onTextLongText(String jid, long time, String alias) {
        ContactSyncManager.putTimedAlias(jid, time, alias);
    }

    @Override
    public void onTextTimed(String jid, int code, int retryCount, long time) {
        ContactSyncManager.scheduleRetry(this.app, jid, code, retryCount, time);
    }

    /**
     * Goes through recordEvent, so before login the gift is queued and reported later by onCode.
     */
    @Override
    public void onTimedPair(String jid, String text, int code, long time) {
        this.recordEvent(EventType.GIFT_RECEIVED, code, time, jid, text);
    }

    /**
     * Stores the composing state and notifies presence listeners.
     */
    @Override
    public void onTriple(String jid, String value, int state) {
        App.chatStates.setComposing(jid, value, state);
        App.notifyPresenceChanged(jid);
    }

    @Override
    public void onTriplet(String id, String jid, String type) {
        App.handleNotification(id, jid, type, false);
    }

    /**
     * Applies the photo change unless the author's JID starts with the current user's prefix. For
     * a group, it builds a notice packet: photo id as text (null for -1), value 6 in both size and
     * sequenceNo, author as recipient, and time converted from seconds to milliseconds. Non-group
     * JIDs only get the strings[50] acknowledgement.
     */
    @Override
    public void onTripletCounts(String id, String jid, String author, int photoId, int time) {
        int flag = App.controlFlag;
        Contact contact = App.contactStore.getContact(jid);
        if (author == null || !author.startsWith(App.getMyJidPrefix())) {
            this.applyStatusChange(jid, photoId);
        }
        if (contact.isGroup()) {
            Packet packet;
            create: {
                // With an id, the packet key is built with fromMe set to true. Without one, the
                // JID-only constructor is used.
                if (id != null) {
                    packet = new Packet(new MessageKey(jid, true, id));
                    if (flag == 0) {
                        break create;
                    }
                }
                packet = new Packet(jid, (byte[]) null, null);
            }
            packet.setText(photoId == -1 ? null : Integer.toString(photoId));
            packet.size = 6;
            packet.sequenceNo = 6L;
            packet.recipient = author;
            // The long multiplier widens the int seconds before multiplying. For example,
            // 3,000,000 × 1000 gives 3,000,000,000, which would overflow an int.
            packet.timestamp = time * 1000L;
            Packet lastPacket = App.messageStore.getLastMessage(jid);
            // The notice is inserted unless the last message is the same kind of notice, with the
            // same author and the same fromMe. Consecutive repeats are therefore stored once, and
            // the acknowledgement is still sent.
            if (lastPacket == null || lastPacket.size != 6 || lastPacket.sequenceNo != 6L || !TextUtils.equals(author, lastPacket.recipient) || packet.connection.fromMe != lastPacket.connection.fromMe) {
                App.messageStore.insertMessage(packet);
                if (flag != 0) {
                    App.sendAck(id, jid, strings[51]);
                }
            } else {
                App.sendAck(id, jid, strings[51]);
            }
            if (flag == 0) {
                return;
            }
        }
        App.sendAck(id, jid, strings[50]);
    }

    /**
     * Clears the chat state and marks the JID available. If no state existed before, pending
     * handler messages with what=2 for this contact's token are removed. Presence listeners are
     * notified in either case.
     */
    @Override
    public void onTypePair(String jid, String value) {
        Log.i(strings[69] + jid + " " + value);
        Contact contact = App.contactStore.getOrCreateContact(jid);
        boolean hadState = App.chatStates.hasState(jid);
        App.chatStates.clearState(jid);
        App.chatStates.setAvailable(jid, true);
        if (!hadState) {
            App.notificationHandler.removeMessages(2, App.getHandlerToken(contact.contactKey));
        }
        App.notifyPresenceChanged(jid);
    }

    /**
     * Saving happens later on the posted DelayedSaveRunnable, not on this thread.
     */
    @Override
    public void onUpdate(String jid, String value) {
        App.post(new DelayedSaveRunnable(this, value, jid));
    }

}
