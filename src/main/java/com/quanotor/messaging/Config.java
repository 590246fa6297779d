package com.quanotor.messaging;

import android.os.Message;

import com.quanotor.ConnectionErrorHandler;
import com.quanotor.protocol.CallEventListener;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.ProgressListener;
import com.quanotor.protocol.ProtocolClient;

import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;

// The messages that pass between the app, MessageService and the connection thread. A request
// for the server carries its kind in arg1 and its values in obj; MessageThread runs it on the
// session (handle). A report of the session (SessionCallbacks) carries the call to make on the
// app's listener (dispatch).
public final class Config {

    // Set only to vary the order of the connection code's branches; stays 0.
    static int flag;

    private static final int SEND_COMPOSING = 0x01;
    private static final int SEND_PAUSED = 0x02;
    private static final int SEND_KEEP_ALIVE = 0x03;
    private static final int SEND_SYNC = 0x04;
    private static final int SEND_ACCOUNT = 0x06;
    private static final int SEND_CONTACTS = 0x07;
    private static final int SEND_FEATURES = 0x09;
    private static final int SEND_LOGOUT = 0x0a;
    private static final int SEND_SEALED = 0x0b;
    private static final int SEND_PONG = 0x0c;
    private static final int SEND_MESSAGE = 0x0d;
    private static final int SEND_ENCRYPTED = 0x0e;
    private static final int SEND_WEB_FORWARD = 0x0f;
    private static final int SEND_GET_PRE_KEYS = 0x10;
    // Any other request of the app (App's send methods): the call to make on the session.
    private static final int SEND_CALL = 0x11;
    // ConnectionThread starts its ping timeout when it passes this one on.
    private static final int SEND_PING = 0x26;

    private static Message request(int kind, Object value) {
        return Message.obtain(null, 0, kind, 0, value);
    }

    static int classify(Message message) {
        return message.arg1;
    }

    static String describe(Message message) {
        return "what=" + message.what + " arg1=" + message.arg1;
    }

    // Presence and keep-alive requests are worth nothing once the connection that they were for is gone.
    static boolean shouldSkip(Message message) {
        switch (message.arg1) {
            case SEND_COMPOSING:
            case SEND_PAUSED:
            case SEND_KEEP_ALIVE:
            case SEND_PING:
            case SEND_PONG:
                return true;
            default:
                return false;
        }
    }

    // Sent ahead of the reconnect that a message of the user sets off.
    static boolean isDirect(Message message) {
        return shouldSkip(message);
    }

    // A message of the user wakes the connection.
    static boolean isReset(Message message) {
        switch (message.arg1) {
            case SEND_MESSAGE:
            case SEND_ENCRYPTED:
            case SEND_WEB_FORWARD:
                return true;
            default:
                return false;
        }
    }

    @SuppressWarnings("unchecked")
    static void handle(ListenerOwner owner, Message message) throws IOException {
        ProtocolClient client = MessageThread.getClient(owner.thread);
        Object[] values = message.obj instanceof Object[] ? (Object[]) message.obj : null;
        switch (message.arg1) {
            case SEND_COMPOSING:
                client.sendComposing((String) values[0], (Integer) values[1]);
                break;
            case SEND_PAUSED:
                client.sendPaused((String) message.obj);
                break;
            case SEND_KEEP_ALIVE:
                client.sendKeepAlive();
                break;
            case SEND_SYNC:
                client.sendSync();
                break;
            case SEND_ACCOUNT:
                client.sendAccount((String) values[0], (byte[]) values[1], (Runnable) values[2], (ProgressListener) values[3]);
                break;
            case SEND_CONTACTS:
                client.sendContacts((List) message.obj);
                break;
            case SEND_FEATURES:
                client.sendFeatures((Boolean) message.obj);
                break;
            case SEND_LOGOUT:
                client.sendLogout();
                break;
            case SEND_SEALED:
                client.sendSealed((byte[]) values[0], (byte[]) values[1]);
                break;
            case SEND_PONG:
                client.sendPong((String) message.obj);
                break;
            case SEND_MESSAGE:
                client.sendMessage((Packet) message.obj);
                break;
            case SEND_ENCRYPTED:
                client.sendEncrypted((MessageKey) values[0], (Integer) values[1], (Integer) values[2], (byte[]) values[3], (Integer) values[4],
                        (String) values[5], (String[]) values[6], (String) values[7], (String) values[8], (String) values[9]);
                break;
            case SEND_WEB_FORWARD:
                client.sendWebForward((String) values[0], (String) values[1], (Integer) values[2], (List) values[3], (String) values[4],
                        (ConnectionErrorHandler) values[5]);
                break;
            case SEND_GET_PRE_KEYS:
                client.sendGetPreKeys((String) values[0], (Runnable) values[1]);
                break;
            case SEND_PING:
                client.sendPing();
                break;
            case SEND_CALL:
                ((Consumer<ProtocolClient>) message.obj).accept(client);
                break;
            default:
                break;
        }
    }

    // Makes the call that SessionCallbacks took down on the app's listener.
    @SuppressWarnings("unchecked")
    public static void dispatch(Message message, ConnectionListener listener) {
        switch (message.arg1) {
            case 0x17:
                listener.onNotice((MessageEnvelope) message.obj);
                break;
            case 0x16:
                listener.onSettings((ResultHolder) message.obj);
                break;
            default:
                ((Consumer<ConnectionListener>) message.obj).accept(listener);
                break;
        }
    }

    // The same for a call event, on the voice service.
    @SuppressWarnings("unchecked")
    public static void dispatch(Message message, CallEventListener listener) {
        ((Consumer<CallEventListener>) message.obj).accept(listener);
    }

    // The server time and the account's expiry after login (ms), told to the app, which sets its timer to the gap.
    static Message statusMessage(long lastSeq, long lastAck) {
        Consumer<ConnectionListener> event = listener -> listener.onRange(lastSeq, lastAck);
        return Message.obtain(null, 0, 0, 0, event);
    }

    public static Message call(Consumer<ProtocolClient> call) {
        return request(SEND_CALL, call);
    }

    public static Message createComposingMessage(String jid, int media) {
        return request(SEND_COMPOSING, new Object[]{jid, media});
    }

    public static Message createPausedMessage(String jid) {
        return request(SEND_PAUSED, jid);
    }

    static Message keepAliveMessage() {
        return request(SEND_KEEP_ALIVE, null);
    }

    static Message syncMessage() {
        return request(SEND_SYNC, null);
    }

    static Message accountMessage(String jid, byte[] key, Runnable onSuccess, ProgressListener onError) {
        return request(SEND_ACCOUNT, new Object[]{jid, key, onSuccess, onError});
    }

    static Message accountMessageBase() {
        return accountMessage(null, null, null, null);
    }

    static Message contactsMessage(List jids) {
        return request(SEND_CONTACTS, jids);
    }

    static Message featureMessage(boolean enabled) {
        return request(SEND_FEATURES, enabled);
    }

    static Message logoutMessage() {
        return request(SEND_LOGOUT, null);
    }

    static Message sealedMessage(byte[] sealed, byte[] iv) {
        return request(SEND_SEALED, new Object[]{sealed, iv});
    }

    // The answer to a ping of the server, by its id.
    static Message parseRaw(String id) {
        return request(SEND_PONG, id);
    }

    static Message pingMessage() {
        return request(SEND_PING, null);
    }

    public static Message create(Packet message) {
        return request(SEND_MESSAGE, message);
    }

    public static Message create(MessageKey key, int type, int priority, byte[] ciphertext, int retryCount, String mediaType,
                                 String[] attributes, String sender, String author, String participant) {
        return request(SEND_ENCRYPTED, new Object[]{key, type, priority, ciphertext, retryCount, mediaType, attributes, sender, author, participant});
    }

    // Asks for a contact's pre key bundle; onDone runs once it is stored.
    public static Message preKeysMessage(String jid, Runnable onDone) {
        return request(SEND_GET_PRE_KEYS, new Object[]{jid, onDone});
    }

    public static Message build(String id, List items, String jid, ConnectionErrorHandler handler) {
        return request(SEND_WEB_FORWARD, new Object[]{id, jid, 0, items, null, handler});
    }

    public static Message build(String id, int type, List items, ConnectionErrorHandler handler) {
        return request(SEND_WEB_FORWARD, new Object[]{id, null, type, items, null, handler});
    }

    public static Message build(String jid, List items, int type, String extra, ConnectionErrorHandler handler) {
        return request(SEND_WEB_FORWARD, new Object[]{jid, jid, type, items, extra, handler});
    }
}
