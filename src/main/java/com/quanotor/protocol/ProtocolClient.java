/*
 * Runs one chat session. The FrameBuilder handed in reads and updates the package-visible login
 * fields, and every outgoing node goes through login.getHandler(). Requests that expect an answer
 * go through request, which stores a ResponseHandler under a fresh hex id in handlers. readNext
 * later removes that handler when a node carrying the same id arrives. Nodes with no waiting
 * handler are sorted by tag name: messages become Packets with a receipt, receipts and call ends
 * go to listeners with an ack, and pings get a pong. The handlers table and the id counter are
 * shared by the writing methods and the reading thread.
 */
package com.quanotor.protocol;

import android.os.ConditionVariable;
import android.os.Messenger;

import com.quanotor.ConnectionErrorHandler;
import com.quanotor.Contact;
import com.quanotor.ExpiringRequest;
import com.quanotor.MediaUploadTask;
import com.quanotor.NamedPendingRequest;
import com.quanotor.NotificationBatch;
import com.quanotor.ServerRequest;
import com.quanotor.TimedRequest;
import com.quanotor.contact.SyncMode;
import com.quanotor.messaging.MessageEventListener;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

// The chat session on a connection: logs in through its SyncTask, writes the app's requests as nodes with the
// login's node writer, and reads the server's nodes (readNext, on MessageLoopThread). An answer goes to the
// ResponseHandler that waits under its id; any other stanza is acknowledged and reported to the listeners.
public final class ProtocolClient {

    // The protocol's tag, attribute and value names. Like the name tables of the other classes of this package they
    // are hidden strings that decode to empty ones (the chat server stand-in sends empty names too).
    private static final String IQ = "", MESSAGE = "", RECEIPT = "", PRESENCE = "", CHATSTATE = "", CALL = "",
            ACK = "", ID = "", TYPE = "", TO = "", FROM = "", PARTICIPANT = "", T = "", GET = "", SET = "",
            RESULT = "", CODE = "", BODY = "", ENC = "", ITEM = "", JID = "", NAME = "", VALUE = "",
            LIST = "", COMPOSING = "", PAUSED = "", MEDIA = "", AVAILABLE = "", UNAVAILABLE = "", PING = "",
            KEY = "", REGISTRATION = "", IDENTITY = "", SIGNATURE = "", SKEY = "", STATUS = "", PICTURE = "",
            PRIVACY = "", PROPS = "", SYNC = "", REMOVE = "", VERSION = "", RETRY = "", COUNT = "", TERMINATE = "",
            LOCATION = "";

    // Read and set by the login (SyncTask, FrameBuilder).
    final String resource;
    /**
     * The target of most iq requests and of the pong.
     */
    final String server;
    final String user;
    final byte[] password;
    final KeyDeriver keyDeriver;
    StreamCodec sessionKey;
    /**
     * Kept together with challengeExpiry. saveChallenge sets both, and logIn drops the nonce once
     * the expiry has passed.
     */
    byte[] challenge;
    /**
     * Milliseconds since the epoch. It starts at 0, so it counts as expired until saveChallenge
     * runs.
     */
    private long challengeExpiry;
    /**
     * Set by logIn just before the login starts: true for setEnabled, false for setPresence.
     */
    boolean passive;
    boolean receiptsFeature;
    boolean pictureFeature;
    boolean statusFeature;
    boolean notificationsFeature;
    boolean groupsFeature;
    /**
     * Stays null until the login sets it. While it is null, reset sends String.valueOf(null),
     * which is the text "null".
     */
    Integer accountLevel;
    int accountType;
    public int status;
    public long serverTime;
    long serverTimeSyncedAt;
    public long expiration;

    private final FrameBuilder login;
    private final String pushName;
    private String userId;
    private final ConnectionListener events;
    private final MessageSink keys;
    private final ConversationListener conversations;
    final ProtocolEventListener callbacks;
    private final PrefStore store;
    private final CallEventListener calls;
    private final MessageEventListener sessionListener;
    private final PacketDecoder decoder;
    private final Encoder encoder;
    /**
     * Maps a request id to its ResponseHandler. An entry leaves the table when readNext removes it
     * for the answer or when failPending clears it, so this class calls each handler back once at
     * most.
     */
    private final Hashtable handlers = new Hashtable();
    /**
     * Pre-incremented, so the first id is "1" and the 26th is "1a". After overflow the ids go on
     * as the hex form of negative ints, for example "80000000".
     */
    private int nextId;

    /**
     * Only stores its arguments and does no I/O. Logging in and reading start with the calls
     * below.
     */
    public ProtocolClient(FrameBuilder login, String resource, String server, String user, String pushName,
                          byte[] password, ConnectionListener events, MessageSink keys,
                          ConversationListener conversations, ProtocolEventListener callbacks, PrefStore store,
                          CallEventListener calls, MessageEventListener sessionListener, KeyDeriver keyDeriver,
                          PacketDecoder decoder, Encoder encoder) {
        this.login = login;
        this.resource = resource;
        this.server = server;
        this.user = user;
        this.pushName = pushName;
        this.password = password;
        this.events = events;
        this.keys = keys;
        this.conversations = conversations;
        this.callbacks = callbacks;
        this.store = store;
        this.calls = calls;
        this.sessionListener = sessionListener;
        this.keyDeriver = keyDeriver;
        this.decoder = decoder;
        this.encoder = encoder;
    }

    // ---- the accessors of the response handlers ----

    static ConnectionListener getEventHandler(ProtocolClient client) {
        return client.events;
    }

    static ConversationListener getEventListener(ProtocolClient client) {
        return client.conversations;
    }

    static MessageSink mediaListener(ProtocolClient client) {
        return client.keys;
    }

    static PrefStore contactListListener(ProtocolClient client) {
        return client.store;
    }

    // The attributes of the child named key go to the first table, the data of that child's children (by name) to
    // the second.
    static void readProperties(ProtocolClient client, ProtocolTreeNode node, Hashtable attributes, Hashtable values, String key) {
        // A missing child leaves both tables untouched.
        ProtocolTreeNode child = node.getChild(key);
        if (child == null) {
            return;
        }
        readAttributes(client, child, attributes);
        // A leaf child has children set to null, which the loop condition handles.
        for (int i = 0; child.children != null && i < child.children.length; i++) {
            String data = child.children[i].getDataString();
            // Hashtable refuses null values, so children without data are skipped. A later child
            // with the same name replaces an earlier one.
            if (data != null) {
                values.put(child.children[i].name, data);
            }
        }
    }

    static void readAttributes(ProtocolClient client, ProtocolTreeNode node, Hashtable attributes) {
        // The last attribute with a given name wins. A null name or value would make Hashtable.put
        // throw NullPointerException.
        for (int i = 0; node.attributes != null && i < node.attributes.length; i++) {
            attributes.put(node.attributes[i].name, node.attributes[i].value);
        }
    }

    static void readList(ProtocolClient client, ProtocolTreeNode node, Vector list, String tag, String attribute) {
        Vector items = node.getChildrenNamed(tag);
        // Appends to the caller's vector without clearing it. Items that lack the attribute are
        // skipped.
        for (int i = 0; i < items.size(); i++) {
            String value = ((ProtocolTreeNode) items.elementAt(i)).getAttribute(attribute);
            if (value != null) {
                list.addElement(value);
            }
        }
    }

    static TimedCount parseTimedCount(ProtocolClient client, ProtocolTreeNode node) {
        // The t attribute is in seconds and becomes milliseconds; t=1700 gives 1,700,000. A
        // missing t gives 0.
        return new TimedCount(node.getInt(CODE), node.getLongOrDefault(T, 0) * 1000L);
    }

    static MediaInfo2 parseContact(ProtocolClient client, ProtocolTreeNode node) {
        MediaInfo2 info = new MediaInfo2();
        info.label = node.getAttribute(NAME);
        // The missing-attribute defaults come from MediaInfo2. The int casts cut off any value
        // outside the int range.
        info.retries = (int) node.getLongOrDefault(RETRY, MediaInfo2.DEFAULT_RETRIES);
        info.priority = (int) node.getLongOrDefault(COUNT, MediaInfo2.DEFAULT_PRIORITY);
        info.durationMs = node.getLongOrDefault(T, 0) * 1000L;
        return info;
    }

    // The nodes of a batch answer, handed on to the listener.
    static void collect(ProtocolClient client, ProtocolTreeNode node, Vector nodes) {
        // Appends to the vector it is given. Whatever the vector already held goes to sendRequests
        // too, not only this node's children.
        for (int i = 0; node.children != null && i < node.children.length; i++) {
            nodes.addElement(node.children[i]);
        }
        ProtocolTreeNode[] array = new ProtocolTreeNode[nodes.size()];
        nodes.copyInto(array);
        client.events.sendRequests(array);
    }

    // A user attribute of an answer; none stands for this account.
    static String resolveUser(ProtocolClient client, String user) {
        return user != null ? user : client.user;
    }

    // ---- login, called by ConnectionThread ----

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRetry(boolean enabled) {
        this.receiptsFeature = enabled;
    }

    public void setSecure(boolean enabled) {
        this.pictureFeature = enabled;
    }

    public void setAutoConnect(boolean enabled) {
        this.statusFeature = enabled;
    }

    public void setActive(boolean enabled) {
        this.notificationsFeature = enabled;
    }

    // Logs in passively: the server holds back offline stanzas until the client asks for them.
    public void setEnabled(boolean fresh) throws IOException, ProtocolException {
        logIn(true, fresh);
    }

    public void setPresence(boolean fresh) throws IOException, ProtocolException {
        logIn(false, fresh);
    }

    private void logIn(boolean passive, boolean fresh) throws IOException, ProtocolException {
        // Set before login.setEnabled so the login that follows sees the chosen mode.
        this.passive = passive;
        // For example, a nonce saved for 300 s at time T is dropped by a login at T + 301,000 ms.
        if (System.currentTimeMillis() > challengeExpiry) {
            challenge = null;
        }
        login.setEnabled(fresh);
    }

    // The login nonce stays good for the given seconds.
    void saveChallenge(byte[] challenge, int seconds) {
        this.challenge = challenge;
        // Multiplying by a long avoids int overflow. 3,000,000 s is 3e9 ms, more than an int can
        // hold.
        this.challengeExpiry = System.currentTimeMillis() + seconds * 1000L;
    }

    // The server's version of the client properties, from the login.
    public Integer getStatusCode() {
        return accountLevel;
    }

    // Announces the client: its name and the location sharing user.
    public void prepare() {
        // attributes drops pairs whose value is null. Before setUserId runs, the presence carries
        // only the name.
        write(new ProtocolTreeNode(PRESENCE, attributes(NAME, pushName, JID, userId)));
    }

    // The properties changed on the server: fetch them again.
    public void reset() {
        // The server's answer goes to PropsResponseHandler.
        request(GET, server, new ProtocolTreeNode(PROPS, attributes(VERSION, String.valueOf(accountLevel))), new PropsResponseHandler(this));
    }

    // The privacy lists (the block list).
    public void refresh() {
        // With a null target, attributes drops the TO pair, so this iq has no to attribute.
        request(GET, null, new ProtocolTreeNode(PRIVACY, null), new GroupedResultCallback(this, new String[]{LIST}));
    }

    // ---- reading ----

    // Reads and handles one node; false at the end of the stream.
    public boolean readNext() throws IOException {
        ProtocolTreeNode node;
        try {
            // A read failure first fails every waiting handler and is then rethrown, so no request
            // waits forever for an answer.
            node = login.getContext().nextPacket();
        } catch (IOException e) {
            failPending(e);
            throw e;
        }
        // A null node counts as the end of the stream.
        if (node == null) {
            failPending(new EOFException());
            return false;
        }
        String id = node.getAttribute(ID);
        // The null check is needed because Hashtable.remove(null) throws. Using remove rather than
        // get hands each answer over only once; a second node with the same id falls through to
        // the stanza handling below.
        ResponseHandler handler = id == null ? null : (ResponseHandler) handlers.remove(id);
        if (handler != null) {
            // A result goes to onEntry together with the sender. Any other type goes to
            // dispatchNodes with the whole node.
            if (RESULT.equals(node.getAttribute(TYPE))) {
                handler.onEntry(node, node.getAttribute(FROM));
            } else {
                handler.dispatchNodes(node);
            }
            return true;
        }
        // The stanza's id, from, participant and tag name are kept for the ack or receipt written
        // below.
        StanzaAttributes stanza = stanza(node);
        if (ProtocolTreeNode.hasName(node, MESSAGE)) {
            Packet packet = new Packet(new MessageKey(stanza.from, false, stanza.id));
            packet.recipient = stanza.participant;
            // Seconds to milliseconds; a missing t gives 0.
            packet.timestamp = node.getLongOrDefault(T, 0) * 1000L;
            ProtocolTreeNode body = node.getChild(BODY);
            ProtocolTreeNode enc = node.getChild(ENC);
            // Body text wins over enc. An enc without data leaves the packet with neither text nor
            // bytes, but it is still delivered and receipted.
            if (body != null) {
                packet.setText(body.getDataString());
            } else if (enc != null && enc.data != null) {
                packet.setRawBytes(enc.data);
                packet.setType((int) enc.getLongOrDefault(TYPE, 0));
                packet.setPriority((int) enc.getLongOrDefault(VERSION, 0));
                packet.kind = (int) enc.getLongOrDefault(RETRY, 0);
            }
            events.sendSession(packet);
            // A message is answered with a delivery receipt, written only after the listener has
            // received the packet.
            notifyConnection(stanza);
        } else if (ProtocolTreeNode.hasName(node, RECEIPT)) {
            // The receipt's own type attribute is passed on, and it is null when absent.
            events.sendResultString(new MessageKey(stanza.from, true, stanza.id), node.getAttribute(TYPE));
            ackStanza(stanza);
        } else if (ProtocolTreeNode.hasName(node, CALL)) {
            // Only the first child is examined. A call whose first child isn't terminate is just
            // acknowledged.
            ProtocolTreeNode child = node.getChildAt(0);
            if (child != null && ProtocolTreeNode.hasName(child, TERMINATE)) {
                calls.onEndCall(stanza.from, child.getAttribute(ID));
            }
            ackStanza(stanza);
        } else if (ProtocolTreeNode.hasName(node, IQ) && node.getChild(PING) != null) {
            // The pong reuses the ping's id so the server can match it.
            sendPong(id);
        } else if (node.data != null) {
            // a relayed node, carried as bytes
            events.sendRequests(new ProtocolTreeNode[]{decoder.decode(node.data)});
        }
        // Nodes that match no branch are dropped, and reading goes on.
        return true;
    }

    // The connection is gone: no answer will come for the requests that wait.
    private void failPending(Exception cause) {
        // The table is copied and cleared before any onError runs. A handler that sends a new
        // request from onError therefore keeps that new entry, and it is not failed in this pass.
        Vector waiting = new Vector(handlers.values());
        handlers.clear();
        for (int i = 0; i < waiting.size(); i++) {
            ((ResponseHandler) waiting.elementAt(i)).onError(cause);
        }
    }

    private static StanzaAttributes stanza(ProtocolTreeNode node) {
        StanzaAttributes stanza = new StanzaAttributes();
        stanza.from = node.getAttribute(FROM);
        stanza.to = node.getAttribute(TO);
        stanza.id = node.getAttribute(ID);
        stanza.participant = node.getAttribute(PARTICIPANT);
        // The tag name becomes the type of the ack that ackStanza writes.
        stanza.category = node.name;
        return stanza;
    }

    // ---- writing ----

    private void write(ProtocolTreeNode node) {
        login.getHandler().writeNode(node);
    }

    private String newId() {
        return Integer.toHexString(++nextId);
    }

    // Sends an iq with the child; the handler gets its answer.
    private void request(String type, String to, ProtocolTreeNode child, ResponseHandler handler) {
        // The handler is stored before the node is written, so an answer that readNext reads right
        // after the write already finds it.
        String id = newId();
        handlers.put(id, handler);
        write(new ProtocolTreeNode(IQ, attributes(ID, id, TYPE, type, TO, to), child));
    }

    // Name and value pairs, without the ones whose value is null.
    private static NameValuePair[] attributes(String... pairs) {
        // Takes name, value pairs, so an odd count throws ArrayIndexOutOfBoundsException. For
        // example, attributes(ID, "1a", TO, null) yields the single pair id=1a.
        Vector list = new Vector(pairs.length / 2);
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                list.addElement(new NameValuePair(pairs[i], pairs[i + 1]));
            }
        }
        // An empty array, never null, when every value is null.
        NameValuePair[] array = new NameValuePair[list.size()];
        list.copyInto(array);
        return array;
    }

    // A list node with one item per element (its jid attribute).
    private static ProtocolTreeNode list(String tag, Collection items, String... pairs) {
        // Items are taken in iteration order and turned into text with String.valueOf, so a null
        // item becomes "null".
        ProtocolTreeNode[] children = new ProtocolTreeNode[items.size()];
        Iterator iterator = items.iterator();
        for (int i = 0; i < children.length; i++) {
            children[i] = new ProtocolTreeNode(ITEM, attributes(JID, String.valueOf(iterator.next())));
        }
        return new ProtocolTreeNode(tag, attributes(pairs), children);
    }

    private static ProtocolTreeNode list(String tag, Object[] items, String... pairs) {
        return list(tag, Arrays.asList(items), pairs);
    }

    private static ProtocolTreeNode messageNode(MessageKey key, String type, ProtocolTreeNode child, String... pairs) {
        // id, to and type come first, then the extra pairs. A null type, as in sendStringMessage,
        // is left out.
        return new ProtocolTreeNode(MESSAGE, concat(attributes(ID, key.id, TO, key.remoteJid, TYPE, type), attributes(pairs)), child);
    }

    private static NameValuePair[] concat(NameValuePair[] first, NameValuePair[] second) {
        NameValuePair[] all = new NameValuePair[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    private static ProtocolTreeNode body(Packet packet) {
        byte[] data = packet.getDataBytes();
        // Encrypted bytes win over text whenever the packet has any.
        return data != null ? new ProtocolTreeNode(ENC, null, data) : new ProtocolTreeNode(BODY, null, packet.getText());
    }

    // ---- requests of MessageThread (Config) ----

    public void sendComposing(String jid, int media) {
        // A media value of 0 writes the composing child with no attributes.
        write(new ProtocolTreeNode(CHATSTATE, attributes(TO, jid),
                new ProtocolTreeNode(COMPOSING, media == 0 ? null : attributes(MEDIA, String.valueOf(media)))));
    }

    public void sendPaused(String jid) {
        write(new ProtocolTreeNode(CHATSTATE, attributes(TO, jid), new ProtocolTreeNode(PAUSED, null)));
    }

    public void sendKeepAlive() {
        write(null);
    }

    public void sendPing() {
        request(GET, server, new ProtocolTreeNode(PING, null), new NoOpHandler(this));
    }

    public void sendPong(String id) {
        // A null id is dropped by attributes, so the pong then has no id.
        write(new ProtocolTreeNode(IQ, attributes(ID, id, TYPE, RESULT, TO, server)));
    }

    // The contacts' status and picture changes since the last sync.
    public void sendSync() {
        request(GET, server, new ProtocolTreeNode(SYNC, null), new RunnableCallback(this, null));
    }

    public void sendAccount(String jid, byte[] key, Runnable onSuccess, ProgressListener onError) {
        request(SET, jid, new ProtocolTreeNode(KEY, null, key), new CallbackHandler(this, onSuccess, onError));
    }

    public void sendContacts(List jids) {
        // Keyed by the jid's text, so duplicate jids fold into one entry, while the list sent
        // below still names each of them.
        Hashtable pending = new Hashtable();
        for (Object jid : jids) {
            pending.put(String.valueOf(jid), jid);
        }
        request(GET, server, list(SYNC, jids), new SyncResultHandler(this, pending));
    }

    public void sendFeatures(boolean enabled) {
        request(SET, server, new ProtocolTreeNode(PROPS, attributes(VALUE, String.valueOf(enabled))), new ForwardingHandler(this, enabled));
    }

    public void sendLogout() {
        request(SET, server, new ProtocolTreeNode(REMOVE, null), new NoOpHandler(this));
    }

    public void sendSealed(byte[] sealed, byte[] iv) {
        request(SET, server, new ProtocolTreeNode(SIGNATURE, null, new ProtocolTreeNode[]{
                new ProtocolTreeNode(ENC, null, sealed), new ProtocolTreeNode(KEY, null, iv)}), new NoOpHandler(this));
    }

    public void sendMessage(Packet packet) {
        // The type attribute is the packet type in decimal. onMessageDelivered runs as soon as the
        // node is written; it does not wait for the server.
        write(messageNode(packet.connection, String.valueOf(packet.getType()), body(packet), PARTICIPANT, packet.recipient));
        sessionListener.onMessageDelivered(packet.connection);
    }

    public void sendEncrypted(MessageKey key, int type, int priority, byte[] ciphertext, int retryCount, String mediaType,
                              String[] attributes, String sender, String author, String participant) {
        // The retry attribute appears only when retryCount is above 0, and a null mediaType is
        // left out.
        ProtocolTreeNode enc = new ProtocolTreeNode(ENC, attributes(TYPE, String.valueOf(type), VERSION,
                String.valueOf(priority), MEDIA, mediaType, RETRY, retryCount > 0 ? String.valueOf(retryCount) : null), ciphertext);
        ProtocolTreeNode message = messageNode(key, null, enc, FROM, sender, NAME, author, PARTICIPANT, participant);
        // a message to a list names its recipients
        write(attributes == null ? message : new ProtocolTreeNode(MESSAGE, message.attributes, new ProtocolTreeNode[]{enc, list(LIST, attributes)}));
        sessionListener.onMessageDelivered(key);
    }

    public void sendWebForward(String id, String jid, int type, List items, String extra, ConnectionErrorHandler handler) {
        ProtocolTreeNode[] children = new ProtocolTreeNode[items.size()];
        for (int i = 0; i < children.length; i++) {
            Object item = items.get(i);
            // Items that are already nodes are sent as they are. Anything else becomes an item
            // node whose id is the item's text.
            children[i] = item instanceof ProtocolTreeNode ? (ProtocolTreeNode) item : new ProtocolTreeNode(ITEM, attributes(ID, String.valueOf(item)));
        }
        ProtocolTreeNode payload = new ProtocolTreeNode(LIST, attributes(TYPE, String.valueOf(type), NAME, extra), children);
        // The payload tree is encoded and sent as the data of the item node. handler serves as
        // both of ErrorCallbackHandler's listeners.
        request(SET, jid, new ProtocolTreeNode(ITEM, attributes(ID, id), encoder.encode(payload)), new ErrorCallbackHandler(this, null, handler, handler));
    }

    // A contact's key bundle, for the key store.
    public void sendGetPreKeys(String jid, Runnable onDone) {
        request(GET, server, new ProtocolTreeNode(KEY, attributes(JID, jid)), new ResponseHandler() {
            @Override
            public void onEntry(ProtocolTreeNode node, String from) {
                // The bundle is the first child of the answer. The one-time pre key is optional
                // and passed on as null when missing; the other parts are read through
                // requireNode.
                ProtocolTreeNode bundle = ProtocolTreeNode.requireNode(node.getChildAt(0));
                ProtocolTreeNode preKey = bundle.getChild(KEY);
                ProtocolTreeNode signedKey = ProtocolTreeNode.requireNode(bundle.getChild(SKEY));
                keys.sendSignedKey(jid, ProtocolTreeNode.requireNode(bundle.getChild(IDENTITY)).data,
                        ProtocolTreeNode.requireData(ProtocolTreeNode.requireNode(bundle.getChild(REGISTRATION)), 4),
                        ProtocolTreeNode.requireData(ProtocolTreeNode.requireNode(bundle.getChild(TYPE)), 1)[0],
                        preKey == null ? null : keyOf(preKey), keyOf(signedKey));
                // onDone runs from onEntry after the keys have been handed to the key store.
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
    }

    private static CipherParams keyOf(ProtocolTreeNode node) {
        ProtocolTreeNode signature = node.getChild(SIGNATURE);
        // The id is read with length 3, matching the 3-byte key id of CipherParams. The signature
        // stays null when the node has none.
        return new CipherParams(ProtocolTreeNode.requireData(ProtocolTreeNode.requireNode(node.getChild(ID)), 3),
                ProtocolTreeNode.requireNode(node.getChild(VALUE)).data, signature == null ? null : signature.data);
    }

    // ---- requests of the app (App, through Config.call) ----

    public void ackStanza(StanzaAttributes attributes) {
        // The ack goes back to the stanza's sender, and its type is the stanza's tag name.
        write(new ProtocolTreeNode(ACK, attributes(ID, attributes.id, TO, attributes.from, PARTICIPANT, attributes.participant,
                TYPE, attributes.category)));
    }

    public void sendAck(String id, String jid, String type) {
        write(new ProtocolTreeNode(ACK, attributes(ID, id, TO, jid, TYPE, type)));
    }

    // The delivery receipt of a stanza.
    public void notifyConnection(StanzaAttributes attributes) {
        // A receipt like this carries no type attribute.
        write(new ProtocolTreeNode(RECEIPT, attributes(ID, attributes.id, TO, attributes.from, PARTICIPANT, attributes.participant)));
    }

    public void sendAvailabilityUpdate(boolean available) {
        write(new ProtocolTreeNode(PRESENCE, attributes(TYPE, available ? AVAILABLE : UNAVAILABLE, NAME, pushName)));
    }

    public void sendTypingStatus(String name) {
        write(new ProtocolTreeNode(PRESENCE, attributes(NAME, name)));
    }

    public void sendStatus(String jid, int code) {
        request(SET, jid, new ProtocolTreeNode(STATUS, attributes(CODE, String.valueOf(code))), new TaggedCallback(this, code, jid));
    }

    public void sendWithSender(String jid, String payload, String tag) {
        write(messageNode(Packet.newSessionKey(jid, true), tag, new ProtocolTreeNode(BODY, null, payload)));
    }

    public void sendStringMessage(String jid, String text) {
        write(messageNode(Packet.newSessionKey(jid, true), null, new ProtocolTreeNode(BODY, null, text)));
    }

    // The status text of this account.
    public void sendNotice(String text) {
        request(SET, server, new ProtocolTreeNode(STATUS, null, text), new NoOpHandler(this));
    }

    public void sendTypedRequest(String jid, KeyValuePair pair) {
        request(SET, jid, new ProtocolTreeNode(ITEM, attributes(NAME, pair.key, VALUE, pair.value)), new NoOpHandler(this));
    }

    public void sendListed(String jid, CallParams params, int mode) {
        // The id comes from newId but no handler is registered under it, so a reply reaches
        // readNext's stanza handling. Times go from milliseconds to seconds with integer division;
        // 1999 ms becomes "1".
        write(new ProtocolTreeNode(CALL, attributes(ID, newId(), TO, jid), new ProtocolTreeNode(ITEM,
                attributes(ID, params.callId, TYPE, String.valueOf(mode), T, String.valueOf(params.timestamp / 1000L)))));
    }

    public void sendListWithType(String jid, List list, int type) {
        request(SET, jid, list(LIST, list, TYPE, String.valueOf(type)), new NoOpHandler(this));
    }

    public void sendListForward(String jid, List list, int type, boolean all, String version) {
        // The count attribute is sent only when all is set, and it is then the list size.
        request(SET, jid, list(LIST, list, TYPE, String.valueOf(type), COUNT, all ? String.valueOf(list.size()) : null,
                VERSION, version), new NoOpHandler(this));
    }

    public void sendToList(String jid, List list) {
        request(SET, jid, list(LIST, list), new NoOpHandler(this));
    }

    public void postListTask(List list, String tag) {
        request(SET, server, list(LIST, list, NAME, tag), new MultipartEntityWriter(this, null, null));
    }

    public void forwardToContacts(String label, Collection entries, int count) {
        request(SET, server, list(LIST, entries, NAME, label, COUNT, String.valueOf(count)), new NoOpHandler(this));
    }

    public void enqueueForward(String jid, String features, boolean own) {
        // Names this account's own user only when own is true.
        request(SET, jid, new ProtocolTreeNode(PROPS, attributes(VALUE, features, JID, own ? user : null)), new NoOpHandler(this));
    }

    public void sendWebForward(int type, String jid, long time) {
        request(SET, jid, new ProtocolTreeNode(ITEM, attributes(TYPE, String.valueOf(type), T, String.valueOf(time / 1000L))), new NoOpHandler(this));
    }

    // The ids of the messages that the server can drop.
    public void sendMessageIds(String[] ids) {
        request(SET, server, list(ACK, ids), new NoOpHandler(this));
    }

    // The profiles (name, status, picture) of the users.
    public void sendBatch(String[] jids) {
        // One iq per jid, each with its own id and handler. An empty array sends nothing.
        for (String jid : jids) {
            request(GET, jid, new ProtocolTreeNode(STATUS, null), new ProfileResponseHandler(this));
        }
    }

    public void sendCollection(Collection items, boolean all) {
        request(GET, server, list(LIST, items, COUNT, all ? String.valueOf(items.size()) : null), new ListResponseHandler(this, null, null));
    }

    public void sendContactBatch(Collection contacts) {
        request(GET, server, list(SYNC, contacts), new ResultHandler(this, null, null));
    }

    public void sendContactSync(SyncMode mode, String id, int index, boolean last, List first, List second) {
        // The mode goes as its enum constant name. The first list is added and the second removed;
        // the answer's code goes to events.setCode.
        request(GET, server, new ProtocolTreeNode(SYNC, attributes(ID, id, TYPE, mode.name(), COUNT, String.valueOf(index),
                        STATUS, String.valueOf(last)), new ProtocolTreeNode[]{list(LIST, first), list(REMOVE, second)}),
                new ContactListCallback(this, events::setCode, null));
    }

    public void sendMessages(Contact[] contacts) {
        String[] jids = new String[contacts.length];
        for (int i = 0; i < jids.length; i++) {
            jids[i] = contacts[i].contactKey;
        }
        request(GET, server, list(SYNC, jids), new CompletionHandler2(this, null, null));
    }

    // The message states of the messages, sent is opened once the request is out and done once the server answered.
    public void sendMessages(int type, List messages, boolean all, boolean silent, ConditionVariable sent, ConditionVariable done) {
        // sent opens right after the write, whatever the server does. done is opened through the
        // handler, and either variable may be null.
        request(SET, server, list(RECEIPT, messages, TYPE, String.valueOf(type), COUNT, all ? String.valueOf(messages.size()) : null,
                STATUS, String.valueOf(silent)), new MessageResultHandler(this, done == null ? null : done::open, null));
        if (sent != null) {
            sent.open();
        }
    }

    public void sendIfAllowed(String jid, int version, int type) {
        request(GET, jid, new ProtocolTreeNode(PICTURE, attributes(TYPE, String.valueOf(type), VERSION, String.valueOf(version))),
                new UrlDownloadHandler(this, null, null, jid));
    }

    // Our identity and signed pre key for a new login.
    public void sendKeyExchange(byte[] identity, byte[] key) {
        // Same request node as sendKeyMessage; only the handler that reads the answer differs.
        request(GET, server, ownKeys(identity, key), new KeyBundleHandler(this, identity, key));
    }

    // Checks the keys that the server keeps for this account.
    public void sendKeyMessage(byte[] identity, byte[] key) {
        request(GET, server, ownKeys(identity, key), new MediaResponseCallback(this));
    }

    private static ProtocolTreeNode ownKeys(byte[] identity, byte[] key) {
        return new ProtocolTreeNode(KEY, null, new ProtocolTreeNode[]{
                new ProtocolTreeNode(IDENTITY, null, identity), new ProtocolTreeNode(SKEY, null, key)});
    }

    // Our public keys for the server: identity, registration id, key type, pre keys and the signed pre key.
    public void sendEncryptedMessage(byte[] identity, byte[] registrationId, byte type, CipherParams[] preKeys, CipherParams signedKey) {
        // Each pre key becomes a key node inside the list, while the signed pre key gets the SKEY
        // tag. The key type goes as a single data byte.
        ProtocolTreeNode[] list = new ProtocolTreeNode[preKeys.length];
        for (int i = 0; i < list.length; i++) {
            list[i] = keyNode(KEY, preKeys[i]);
        }
        request(SET, server, new ProtocolTreeNode(KEY, null, new ProtocolTreeNode[]{
                new ProtocolTreeNode(IDENTITY, null, identity), new ProtocolTreeNode(REGISTRATION, null, registrationId),
                new ProtocolTreeNode(TYPE, null, new byte[]{type}), new ProtocolTreeNode(LIST, null, list), keyNode(SKEY, signedKey)}),
                new ByteSendHandler(this, registrationId));
    }

    private static ProtocolTreeNode keyNode(String tag, CipherParams key) {
        ProtocolTreeNode id = new ProtocolTreeNode(ID, null, key.keyId);
        ProtocolTreeNode value = new ProtocolTreeNode(VALUE, null, key.publicKey);
        // The signature child is added only when the key has one.
        return new ProtocolTreeNode(tag, null, key.signature == null ? new ProtocolTreeNode[]{id, value}
                : new ProtocolTreeNode[]{id, value, new ProtocolTreeNode(SIGNATURE, null, key.signature)});
    }

    // A retry of a message, with the payload as it goes now.
    public void sendWithPayload(Packet packet, int retry, byte[] payload) {
        // The node keeps the message's id, target and type; only the retry count and the new
        // payload change.
        write(messageNode(packet.connection, String.valueOf(packet.getType()), new ProtocolTreeNode(ENC, attributes(RETRY, String.valueOf(retry)), payload)));
        sessionListener.onMessageDelivered(packet.connection);
    }

    // The receipts of a received message, one per state.
    public void sendWithReceipts(Packet packet, int[] receipts) {
        // One receipt node per state, in array order. An empty array writes nothing.
        for (int receipt : receipts) {
            write(new ProtocolTreeNode(RECEIPT, attributes(ID, packet.connection.id, TO, packet.connection.remoteJid,
                    PARTICIPANT, packet.recipient, TYPE, String.valueOf(receipt))));
        }
    }

    public void sendWithMessenger(String jid, long time, Messenger messenger) {
        // The time goes from milliseconds to seconds.
        request(GET, jid, new ProtocolTreeNode(STATUS, attributes(T, String.valueOf(time / 1000L))), new StatusCallback(this));
    }

    // The keys of a web session.
    public void sendWithCallback(String label, byte[] macKey, byte[] cipherKey, Runnable done) {
        request(SET, server, new ProtocolTreeNode(KEY, attributes(NAME, label), new ProtocolTreeNode[]{
                new ProtocolTreeNode(SIGNATURE, null, macKey), new ProtocolTreeNode(ENC, null, cipherKey)}), new CompletionHandler(this, done, null));
    }

    public void sendRawPair(String name, String value) {
        request(SET, server, new ProtocolTreeNode(PROPS, attributes(NAME, name, VALUE, value)), new ContactUpdateCallback(this, name, value));
    }

    public void sendPrivacyUpdate(boolean all) {
        request(SET, server, new ProtocolTreeNode(PRIVACY, attributes(VALUE, all ? AVAILABLE : UNAVAILABLE)), new NoOpHandler(this));
    }

    public void applyPrivacyConfig() {
        request(GET, server, new ProtocolTreeNode(PRIVACY, null), new PropertyListHandler(this));
    }

    public void checkPrivacy() {
        request(GET, server, new ProtocolTreeNode(PRIVACY, attributes(TYPE, GET)), new PropertyMapHandler(this));
    }

    public void sendUpdates() {
        request(GET, server, new ProtocolTreeNode(PROPS, null), new SyncResultHandler2(this, null, null));
    }

    public void sendStatusUpdate(String jid) {
        request(GET, jid, new ProtocolTreeNode(STATUS, null), new BytesStoringHandler(this, null));
    }

    public void sendStatusWithCallbacks(String status, TextCallback success, ProgressListener done, ErrorListener error) {
        // The success callback is wrapped in a Runnable that hands over the status text it sent.
        request(SET, server, new ProtocolTreeNode(STATUS, null, status), new ErrorCallbackHandler(this,
                success == null ? null : () -> success.onText(status), done, error));
    }

    // The user of a phone number.
    public void sendRequest(String cc, String number, TextCallback callback, ProgressListener listener) {
        request(GET, server, new ProtocolTreeNode(SYNC, attributes(CODE, cc, VALUE, number)), new ContactSyncHandler(this, callback, listener));
    }

    // A new profile picture and its preview.
    public void sendPendingMessage(ServerRequest request) {
        // Sent to request.text. The picture node holds two picture children told apart by their
        // type attribute, one with the payload and one with the signature.
        request(SET, request.text, new ProtocolTreeNode(PICTURE, null, new ProtocolTreeNode[]{
                new ProtocolTreeNode(PICTURE, attributes(TYPE, IDENTITY), request.payload),
                new ProtocolTreeNode(PICTURE, attributes(TYPE, PICTURE), request.signature)}), new ForwardingHandler2(this, request, request));
    }

    // Starts sharing the live location with the group the request names, for its duration (0: until stopped).
    public void sendLocationSharing(ExpiringRequest request) {
        // Milliseconds to seconds; 3,600,000 ms goes as "3600".
        request(SET, request.tag, new ProtocolTreeNode(LOCATION, attributes(T, String.valueOf(request.duration / 1000L))),
                new CompletionHandler(this, request, request));
    }

    public void stopLocationSharing(NamedPendingRequest request) {
        request(SET, request.tag, new ProtocolTreeNode(REMOVE, null, new ProtocolTreeNode(LOCATION, null)),
                new CompletionHandler(this, request, request));
    }

    public void sendRevoke(TimedRequest task) {
        // With no participants the remove list goes out with no items.
        request(SET, task.jid, list(REMOVE, task.participants == null ? new Vector() : task.participants, NAME, task.name),
                new OptionalValueHandler(this, task, true, task));
    }

    // Asks whether the server has the media already.
    public void sendMessageRecord(MediaUploadTask task) {
        request(SET, server, new ProtocolTreeNode(MEDIA, attributes(VALUE, task.fileSha256, NAME, task.fileEncSha256)),
                new ProfileResponseCallback(this, task));
    }

    public void sendStatusMessage(MediaUploadTask task) {
        request(SET, server, new ProtocolTreeNode(MEDIA, attributes(VALUE, task.url, NAME, task.directPath)), new ListenerCallback(this, task));
    }

    public void sendRawMessage(MediaInfo2 info) {
        // The duration goes back from milliseconds to seconds, the reverse of parseContact.
        request(SET, server, new ProtocolTreeNode(MEDIA, attributes(NAME, info.label, RETRY, String.valueOf(info.retries),
                COUNT, String.valueOf(info.priority), T, String.valueOf(info.durationMs / 1000L))), new NoOpHandler(this));
    }

    public void sendPresenceMessage(NotificationBatch batch) {
        // The list child is added only when there are extra ids.
        write(new ProtocolTreeNode(RECEIPT, attributes(ID, batch.key.id, TO, batch.key.remoteJid, NAME, batch.subject),
                batch.extraIds == null ? null : list(LIST, batch.extraIds)));
    }

    // The media hosts for an upload.
    public void requestGroupInfo(String jid, int from, int type) {
        request(GET, server, new ProtocolTreeNode(MEDIA, attributes(JID, jid, TYPE, String.valueOf(type), COUNT, String.valueOf(from))),
                new MediaUploadHandler(this, jid, type));
    }

    // Subscribes to the presence of the user.
    public void startSession(String jid) {
        write(new ProtocolTreeNode(PRESENCE, attributes(TYPE, SET, TO, jid)));
    }

    public void setNotificationOptions(boolean sound, boolean vibrate, boolean light, boolean popup) {
        // The four switches go as the texts "true" or "false".
        request(SET, server, new ProtocolTreeNode(PROPS, attributes(NAME, String.valueOf(sound), VALUE, String.valueOf(vibrate),
                TYPE, String.valueOf(light), CODE, String.valueOf(popup))), new NoOpHandler(this));
    }

    public void setChatSubscription(String jid, boolean blocked, boolean silent) {
        request(SET, jid, new ProtocolTreeNode(PRIVACY, attributes(VALUE, String.valueOf(blocked), TYPE, String.valueOf(silent))),
                new NoOpHandler(this));
    }

    // Out of the passive login: the server may send the offline stanzas now.
    public void advanceState() {
        request(SET, server, new ProtocolTreeNode(AVAILABLE, null), new NoOpHandler(this));
    }

    // A new url for the media of a message whose url expired.
    public void requestMediaRefresh(Packet packet) {
        // The message id and its media hash identify the media. The old url and hash go to the
        // handler as well.
        request(SET, packet.connection.remoteJid, new ProtocolTreeNode(MEDIA, attributes(ID, packet.connection.id, VALUE, packet.hash)),
                new UrlDownloadHandler(this, packet.mediaUrl, packet.hash, packet.connection.id));
    }

    public void addChat(StanzaAttributes attributes) {
        request(SET, attributes.from, new ProtocolTreeNode(ITEM, attributes(ID, attributes.id, PARTICIPANT, attributes.participant)),
                new NoOpHandler(this));
    }

    public void clearPending(StanzaAttributes attributes) {
        request(SET, attributes.from, new ProtocolTreeNode(REMOVE, attributes(ID, attributes.id, PARTICIPANT, attributes.participant)),
                new NoOpHandler(this));
    }

    public void uploadFieldStats() {
        request(SET, server, new ProtocolTreeNode(PROPS, attributes(NAME, STATUS)), new NoOpHandler(this));
    }
}
