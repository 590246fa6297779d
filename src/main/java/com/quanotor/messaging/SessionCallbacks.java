/*
 * Takes the session's reports on the connection thread and either wraps each one for the app or
 * logs it. A forwarded report becomes a lambda that makes the matching call on a listener. That
 * lambda is packed into a Message and handed straight to the receiver's handleMessage2. arg1 tells
 * the app side which listener type the lambda expects: 0 for the messaging listener, 1 for call
 * events. Two reports that carry a TimedCount travel as holder objects under arg1 codes of their
 * own. Building the lambda acts on nothing, so a report only takes effect when the app side
 * applies it.
 */
package com.quanotor.messaging;

import android.os.Message;

import com.lanvedor.protocol.VoipOptions;
import com.lanvedor.util.Log;
import com.quanotor.protocol.CallEventListener;
import com.quanotor.protocol.CallParams;
import com.quanotor.protocol.ConversationListener;
import com.quanotor.protocol.FlaggedString;
import com.quanotor.protocol.HostEntry;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.PacketInfo;
import com.quanotor.protocol.ProfileInfo;
import com.quanotor.protocol.ProtocolEventListener;
import com.quanotor.protocol.ProtocolMessage;
import com.quanotor.protocol.ProtocolTreeNode;
import com.quanotor.protocol.StanzaAttributes;
import com.quanotor.protocol.StatusRecord;
import com.quanotor.protocol.TimedCount;

import java.util.Hashtable;
import java.util.Vector;
import java.util.function.Consumer;

// The session's listener on the connection thread. A report of the session becomes a Message that
// goes through ConnectionThread and MessageService to the app, where Config.dispatch makes the call
// on the app's listener (MessagingCallbacks; call events go to VoiceService). The session's reports
// are passed on where the app's listener has the one call that matches them; the others have no
// handler in the app and are only logged.
final class SessionCallbacks implements com.quanotor.protocol.ConnectionListener, ConversationListener, ProtocolEventListener,
        CallEventListener {

    /**
     * Each report without a handler logs this prefix followed by its own method name. That way the
     * log shows which of the many unhandled reports arrived.
     */
    private static final String UNHANDLED = "session report without a handler in the app: ";

    /**
     * This is the class's only way out: every forwarded report and both holder messages go to
     * handleMessage2 on it.
     */
    private final ReceiveMessageHandler receiver;

    SessionCallbacks(ReceiveMessageHandler receiver) {
        this.receiver = receiver;
    }

    /**
     * Message.obtain with a null target only builds the message. It is not posted; handleMessage2
     * gets it at once, on the calling thread. what, arg1 and arg2 are all 0, and obj is the
     * lambda. The lambda is typed on the ConnectionListener of this package, not the protocol one
     * this class implements, since only the latter is named in full. For example, sendResult(key)
     * gives a Message with arg1 0 whose lambda calls onMessageKey(key).
     */
    private void send(Consumer<ConnectionListener> event) {
        receiver.handleMessage2(Message.obtain(null, 0, 0, 0, event));
    }

    /**
     * The packing is the same, but with arg1 1, which is what marks the lambda as one to apply to
     * a CallEventListener.
     */
    private void sendCall(Consumer<CallEventListener> event) {
        receiver.handleMessage2(Message.obtain(null, 0, 1, 0, event));
    }

    /**
     * Reports like this one, with no matching call on the app's listener, stop here: they are
     * logged and their arguments are dropped.
     */
    @Override
    public void setLongValue(int code, long value) {
        Log.w(UNHANDLED + "setLongValue");
    }

    @Override
    public void sendTable(int code, Hashtable table) {
        Log.w(UNHANDLED + "sendTable");
    }

    @Override
    public void sendEncryptedRequest(int code, byte[] payload, String name, byte[] first, byte[] second, Runnable callback) {
        // All six arguments are captured as they are, including the callback Runnable, which is
        // not run here. The arrays are the caller's own objects, not copies.
        send(listener -> listener.onSend(code, payload, name, first, second, callback));
    }

    @Override
    public void sendCommand(StanzaAttributes attributes) {
        Log.w(UNHANDLED + "sendCommand");
    }

    @Override
    public void sendCommandRange(StanzaAttributes attributes, long start, long end) {
        Log.w(UNHANDLED + "sendCommandRange");
    }

    @Override
    public void sendCommandString(StanzaAttributes attributes, String value) {
        Log.w(UNHANDLED + "sendCommandString");
    }

    @Override
    public void sendCommandFields(StanzaAttributes attributes, String first, String second, String third, int code) {
        Log.w(UNHANDLED + "sendCommandFields");
    }

    @Override
    public void sendCommandVector(StanzaAttributes attributes, Vector items) {
        // Of the whole sendCommand family, only this Vector form is forwarded, as onMessageList
        // with the same attributes and items.
        send(listener -> listener.onMessageList(attributes, items));
    }

    @Override
    public void sendCommandBytes(StanzaAttributes attributes, byte[] data) {
        Log.w(UNHANDLED + "sendCommandBytes");
    }

    @Override
    public void sendCommandStrings(StanzaAttributes attributes, String[] values) {
        Log.w(UNHANDLED + "sendCommandStrings");
    }

    @Override
    public void sendCommandStringsAt(StanzaAttributes attributes, String[] values, long time) {
        Log.w(UNHANDLED + "sendCommandStringsAt");
    }

    @Override
    public void sendResult(MessageKey key) {
        // sendResultAsync below maps to the same onMessageKey, so the app receives the two reports
        // alike.
        send(listener -> listener.onMessageKey(key));
    }

    @Override
    public void sendResultString(MessageKey key, String value) {
        // A key with a string reaches the app as onMediaRetry.
        send(listener -> listener.onMediaRetry(key, value));
    }

    @Override
    public void sendResultDetail(MessageKey key, String value, int code, long time) {
        Log.w(UNHANDLED + "sendResultDetail");
    }

    @Override
    public void sendResultText(MessageKey key, String value, int code, String text) {
        // value, code and text keep their order into onMessageError.
        send(listener -> listener.onMessageError(key, value, code, text));
    }

    @Override
    public void sendSession(Packet packet) {
        send(listener -> listener.onMessageReceived(packet));
    }

    @Override
    public void reportException(Exception exception) {
        // The exception is passed along as a value, not thrown, so this call returns normally and
        // the app's onFailure receives it.
        send(listener -> listener.onFailure(exception));
    }

    @Override
    public void reportCode(Integer code) {
        Log.w(UNHANDLED + "reportCode");
    }

    @Override
    public void sendStatus(String name, int first, int second, long time) {
        // name, both ints and time reach onTextTimed unchanged.
        send(listener -> listener.onTextTimed(name, first, second, time));
    }

    @Override
    public void sendHostList(String name, int code, HostEntry[] hosts) {
        Log.w(UNHANDLED + "sendHostList");
    }

    @Override
    public void sendNamedLong(String name, long value, String text) {
        // sendNamedLong and sendNamedDetail below are the only sendNamed forms forwarded. The
        // other sendNamed reports are only logged.
        send(listener -> listener.onTextLongText(name, value, text));
    }

    @Override
    public void sendNamedDetail(String name, String value, int code, long time) {
        send(listener -> listener.onTimedPair(name, value, code, time));
    }

    @Override
    public void sendNamedText(String name, String value, int code, String text) {
        Log.w(UNHANDLED + "sendNamedText");
    }

    @Override
    public void sendNamedTimed(String name, String value, long time) {
        Log.w(UNHANDLED + "sendNamedTimed");
    }

    @Override
    public void sendNamedBytes(String name, String value, byte[] data, String text) {
        Log.w(UNHANDLED + "sendNamedBytes");
    }

    @Override
    public void sendFlagged(String name, boolean flag, int code) {
        Log.w(UNHANDLED + "sendFlagged");
    }

    @Override
    public void sendNamedPayload(String name, byte[] payload) {
        Log.w(UNHANDLED + "sendNamedPayload");
    }

    @Override
    public void sendKeys(String name, byte[] first, byte[] second, byte[] third, byte[] fourth) {
        // The four byte arrays reach onKeys in the same order. Since they share a type, swapping
        // two of them in either method would still compile.
        send(listener -> listener.onKeys(name, first, second, third, fourth));
    }

    @Override
    public void sendTableOnly(Hashtable table) {
        Log.w(UNHANDLED + "sendTableOnly");
    }

    @Override
    public void setFlag(boolean flag) {
        send(listener -> listener.onFlag(flag));
    }

    @Override
    public void setFlagWithCallback(boolean flag, TimedCount count) {
        // This report carries no lambda: what is 0, arg1 is 0x16, and obj is a ResultHolder
        // pairing flag and count. The app side can tell it from the lambda messages only by arg1,
        // since 0 and 1 carry a Consumer and this code carries a holder.
        receiver.handleMessage2(Message.obtain(null, 0, 0x16, 0, new ResultHolder(flag, count)));
    }

    @Override
    public void sendBytesWithCallback(byte[] data, TimedCount count) {
        // Same shape as setFlagWithCallback, but with arg1 0x17 and a MessageEnvelope holding the
        // data array and count.
        receiver.handleMessage2(Message.obtain(null, 0, 0x17, 0, new MessageEnvelope(data, count)));
    }

    @Override
    public void sendRequests(ProtocolTreeNode[] nodes) {
        Log.w(UNHANDLED + "sendRequests");
    }

    @Override
    public void sendStrings(String[] values) {
        Log.w(UNHANDLED + "sendStrings");
    }

    @Override
    public void sendStringsWithTag(String[] values, String tag) {
        // Only this tagged form is forwarded, as onList; sendStrings above, without the tag, is
        // only logged.
        send(listener -> listener.onList(values, tag));
    }

    @Override
    public void onCode(int code) {
        // onCode is forwarded under the same name, while setCode further down is only logged, so
        // the app sees one and not the other.
        send(listener -> listener.onCode(code));
    }

    @Override
    public void setLongPair(int code, long value) {
        Log.w(UNHANDLED + "setLongPair");
    }

    @Override
    public void sendCommandAsync(StanzaAttributes attributes) {
        Log.w(UNHANDLED + "sendCommandAsync");
    }

    @Override
    public void sendCommandTag(StanzaAttributes attributes, String tag) {
        Log.w(UNHANDLED + "sendCommandTag");
    }

    @Override
    public void sendCommandTimed(StanzaAttributes attributes, String value, long time, String text) {
        Log.w(UNHANDLED + "sendCommandTimed");
    }

    @Override
    public void sendCommandListTimed(StanzaAttributes attributes, String[] values, long time) {
        Log.w(UNHANDLED + "sendCommandListTimed");
    }

    @Override
    public void sendResultAsync(MessageKey key) {
        send(listener -> listener.onMessageKey(key));
    }

    @Override
    public void reportStatus(Integer status) {
        Log.w(UNHANDLED + "reportStatus");
    }

    @Override
    public void sendName(String name) {
        Log.w(UNHANDLED + "sendName");
    }

    @Override
    public void sendNameCode(String name, int code) {
        Log.w(UNHANDLED + "sendNameCode");
    }

    @Override
    public void sendNamedTimedPair(String name, String value, long time) {
        Log.w(UNHANDLED + "sendNamedTimedPair");
    }

    @Override
    public void sendTableAsync(Hashtable table) {
        Log.w(UNHANDLED + "sendTableAsync");
    }

    /**
     * A disconnect report ends here as a log line; nothing reaches the app through this listener
     * for it.
     */
    @Override
    public void disconnect() {
        Log.w(UNHANDLED + "disconnect");
    }

    @Override
    public void setCode(int code) {
        Log.w(UNHANDLED + "setCode");
    }

    @Override
    public void sendCommandNamed(StanzaAttributes attributes, String name) {
        Log.w(UNHANDLED + "sendCommandNamed");
    }

    @Override
    public void sendCommandNamedList(StanzaAttributes attributes, String[] values, long time) {
        Log.w(UNHANDLED + "sendCommandNamedList");
    }

    @Override
    public void sendString(String value) {
        Log.w(UNHANDLED + "sendString");
    }

    @Override
    public void sendTableNamed(Hashtable table) {
        Log.w(UNHANDLED + "sendTableNamed");
    }

    /**
     * reset, clear and flush, like disconnect, are logged and then dropped.
     */
    @Override
    public void reset() {
        Log.w(UNHANDLED + "reset");
    }

    @Override
    public void setMode(int mode) {
        Log.w(UNHANDLED + "setMode");
    }

    @Override
    public void sendCommandWithName(StanzaAttributes attributes, String name) {
        Log.w(UNHANDLED + "sendCommandWithName");
    }

    @Override
    public void sendError(String error) {
        Log.w(UNHANDLED + "sendError");
    }

    @Override
    public void sendTriple(String first, String second, String third) {
        Log.w(UNHANDLED + "sendTriple");
    }

    @Override
    public void sendTableError(Hashtable table) {
        Log.w(UNHANDLED + "sendTableError");
    }

    @Override
    public void clear() {
        Log.w(UNHANDLED + "clear");
    }

    @Override
    public void sendCommandLabel(StanzaAttributes attributes, String label) {
        Log.w(UNHANDLED + "sendCommandLabel");
    }

    @Override
    public void sendLabel(String label) {
        Log.w(UNHANDLED + "sendLabel");
    }

    @Override
    public void flush() {
        Log.w(UNHANDLED + "flush");
    }

    @Override
    public void sendFlush(String value) {
        Log.w(UNHANDLED + "sendFlush");
    }

    /**
     * Each report from here down to onAck is only logged; none of them reaches the app through
     * this class.
     */
    @Override
    public void onJoin(String first, String second) {
        Log.w(UNHANDLED + "onJoin");
    }

    @Override
    public void onKick(String first, String second) {
        Log.w(UNHANDLED + "onKick");
    }

    @Override
    public void onLeave(String first, String second) {
        Log.w(UNHANDLED + "onLeave");
    }

    @Override
    public void onMessage(String first, String second) {
        Log.w(UNHANDLED + "onMessage");
    }

    @Override
    public void onNotice(String first, String second) {
        Log.w(UNHANDLED + "onNotice");
    }

    @Override
    public void onReset() {
        Log.w(UNHANDLED + "onReset");
    }

    @Override
    public void onChatRemoved(String str) {
        Log.w(UNHANDLED + "onChatRemoved");
    }

    @Override
    public void onParticipant(StanzaAttributes stanzaAtrr, String str1, String str2, int status) {
        Log.w(UNHANDLED + "onParticipant");
    }

    @Override
    public void onParticipantRemoved(StanzaAttributes stanzaAtrr, String cipherTransform, String str2, String object) {
        Log.w(UNHANDLED + "onParticipantRemoved");
    }

    @Override
    public void onGroupCreated(StanzaAttributes stanzaAtrr, String str1, String str2, String attributes, String str4, long hDispatchPolicy, String str5, long messageKey, String protocolEventListener, String conversationListener, Hashtable instance, String str6) {
        Log.w(UNHANDLED + "onGroupCreated");
    }

    @Override
    public void onSettings(StanzaAttributes stanzaAtrr, Hashtable protocolTreeNode, String string) {
        Log.w(UNHANDLED + "onSettings");
    }

    @Override
    public void onSubject(StanzaAttributes stanzaAtrr, String string) {
        Log.w(UNHANDLED + "onSubject");
    }

    @Override
    public void onMembers(StanzaAttributes stanzaAtrr, Vector membersOrRecipients, String string) {
        Log.w(UNHANDLED + "onMembers");
    }

    @Override
    public void onMemberChange(StanzaAttributes stanzaAtrr, Vector membersOrRecipients, String string, String protocolEventListener, String conversationListener) {
        Log.w(UNHANDLED + "onMemberChange");
    }

    @Override
    public void onRecipients(StanzaAttributes stanzaAtrr, Vector membersOrRecipients, String string) {
        Log.w(UNHANDLED + "onRecipients");
    }

    @Override
    public void onOpen(StanzaAttributes stanzaAtrr) {
        Log.w(UNHANDLED + "onOpen");
    }

    @Override
    public void onClose(StanzaAttributes stanzaAtrr) {
        Log.w(UNHANDLED + "onClose");
    }

    /**
     * onBatch, onUpdateBatch, onSync and onFlush share one argument list and are all logged alike,
     * so the app gets none of their tables.
     */
    @Override
    public void onBatch(String string, Hashtable chats, Hashtable messages) {
        Log.w(UNHANDLED + "onBatch");
    }

    @Override
    public void onUpdateBatch(String string, Hashtable chats, Hashtable messages) {
        Log.w(UNHANDLED + "onUpdateBatch");
    }

    @Override
    public void onGroupList(String string, String object, String[] groups) {
        Log.w(UNHANDLED + "onGroupList");
    }

    @Override
    public void onGroupDetails(String string1, String string2, long hDispatchPolicy, String str, long hDispatchPolicy2, String str2, String hDispatchPolicy3, Hashtable instance, Hashtable instance1) {
        Log.w(UNHANDLED + "onGroupDetails");
    }

    @Override
    public void onGroupInfo(String string1, String str, long l2, String str2, long hDispatchPolicy2, String hDispatchPolicy3, String hDispatchPolicy4, long protocolEventListener, Hashtable conversationListener) {
        Log.w(UNHANDLED + "onGroupInfo");
    }

    @Override
    public void onGroupUpdate(String string1, String string2, long hDispatchPolicy, String str, long hDispatchPolicy2, String str2, String hDispatchPolicy3, long hDispatchPolicy4, Hashtable instance) {
        Log.w(UNHANDLED + "onGroupUpdate");
    }

    @Override
    public void onChats(Vector KeyValuePairs) {
        Log.w(UNHANDLED + "onChats");
    }

    @Override
    public void onChatsWithState(Vector KeyValuePairs, Hashtable messages) {
        Log.w(UNHANDLED + "onChatsWithState");
    }

    @Override
    public void onRemoveChats(Vector KeyValuePairs) {
        Log.w(UNHANDLED + "onRemoveChats");
    }

    @Override
    public void onSync(String string, Hashtable chats, Hashtable messages) {
        Log.w(UNHANDLED + "onSync");
    }

    @Override
    public void onFlush(String string, Hashtable chats, Hashtable messages) {
        Log.w(UNHANDLED + "onFlush");
    }

    @Override
    public void onCount(String message, int i) {
        Log.w(UNHANDLED + "onCount");
    }

    /**
     * This failure report, with attributes and a message, is only logged. It is not the
     * exception-based onFailure that the app's listener gets through reportException.
     */
    @Override
    public void onFailure(StanzaAttributes p, String m) {
        Log.w(UNHANDLED + "onFailure");
    }

    @Override
    public void onRegistration(String result, String message, String pw, String oldPw, String login, String kind, int expiration, boolean factory) {
        Log.w(UNHANDLED + "onRegistration");
    }

    @Override
    public void onAlert(String str) {
        Log.w(UNHANDLED + "onAlert");
    }

    @Override
    public void onRemoved(StanzaAttributes stanzaAtrr, String chatId) {
        Log.w(UNHANDLED + "onRemoved");
    }

    @Override
    public void onGroup(StanzaAttributes stanzaAtrr, Packet packet) {
        Log.w(UNHANDLED + "onGroup");
    }

    @Override
    public void onStatus(StanzaAttributes stanzaAtrr, PacketInfo packetInfo) {
        Log.w(UNHANDLED + "onStatus");
    }

    @Override
    public void onRequest(StanzaAttributes stanzaAtrr, String requestId, MessageKey key) {
        Log.w(UNHANDLED + "onRequest");
    }

    @Override
    public void onRequestTimeout(StanzaAttributes stanzaAtrr, String requestId, MessageKey key, int hDispatchPolicy) {
        Log.w(UNHANDLED + "onRequestTimeout");
    }

    @Override
    public void onContactSync(StanzaAttributes stanzaAtrr, String str1, String str2, String str3, String str4) {
        Log.w(UNHANDLED + "onContactSync");
    }

    @Override
    public void onLogin(StanzaAttributes stanzaAtrr, boolean flag, String str1, String hDispatchPolicy, long time, String str2) {
        Log.w(UNHANDLED + "onLogin");
    }

    /**
     * onReceipt carries CallParams, yet it is only logged rather than sent through sendCall.
     */
    @Override
    public void onReceipt(StanzaAttributes stanzaAtrr, int typeCode, CallParams callParams) {
        Log.w(UNHANDLED + "onReceipt");
    }

    @Override
    public void onPresence(StanzaAttributes stanzaAtrr, FlaggedString string) {
        Log.w(UNHANDLED + "onPresence");
    }

    @Override
    public void onProfile(StanzaAttributes verboseLevel, ProfileInfo profileInfo) {
        Log.w(UNHANDLED + "onProfile");
    }

    @Override
    public void onMedia(StanzaAttributes stanzaAtrr, StatusRecord statusRecord) {
        Log.w(UNHANDLED + "onMedia");
    }

    /**
     * This onMessage overload, with a ProtocolMessage, is logged just like the two-string one
     * above.
     */
    @Override
    public void onMessage(StanzaAttributes stanzaAtrr, ProtocolMessage params) {
        Log.w(UNHANDLED + "onMessage");
    }

    @Override
    public void onNotification(int typeCode, int id, String status) {
        Log.w(UNHANDLED + "onNotification");
    }

    @Override
    public void onAck(int typeCode, String id) {
        Log.w(UNHANDLED + "onAck");
    }

    /**
     * From here to the end, every call report goes through sendCall to the method of the same name
     * on the app's CallEventListener, with its arguments in the same order.
     */
    @Override
    public void onCallAccepted(StanzaAttributes session, String from, long timestamp, String callId, int videoLevel, byte[] relayKey) {
        sendCall(listener -> listener.onCallAccepted(session, from, timestamp, callId, videoLevel, relayKey));
    }

    @Override
    public void onCallCandidates(StanzaAttributes session, String from, long timestamp, byte[][] candidates, int[] relayNames) {
        sendCall(listener -> listener.onCallCandidates(session, from, timestamp, candidates, relayNames));
    }

    /**
     * onCallError has no session attributes, unlike most call reports, and forwards error,
     * errorCause and messageRef as they are.
     */
    @Override
    public void onCallError(String error, String errorCause, String messageRef) {
        sendCall(listener -> listener.onCallError(error, errorCause, messageRef));
    }

    @Override
    public void onCallStateChanged(StanzaAttributes session, String from, long timestamp, boolean globalcall) {
        sendCall(listener -> listener.onCallStateChanged(session, from, timestamp, globalcall));
    }

    @Override
    public void onCallKey(StanzaAttributes session, String from, long timestamp, byte[] relayKey, int videoLevel) {
        sendCall(listener -> listener.onCallKey(session, from, timestamp, relayKey, videoLevel));
    }

    @Override
    public void onCallMissed(String number, String callid) {
        // Missed and rejected calls carry only strings. The call id is the last argument of
        // onCallMissed but the middle one of onCallRejected.
        sendCall(listener -> listener.onCallMissed(number, callid));
    }

    @Override
    public void onCallRejected(String maykeepnumber, String callid, String notice) {
        sendCall(listener -> listener.onCallRejected(maykeepnumber, callid, notice));
    }

    @Override
    public void onCallOffer(StanzaAttributes session, String from, long timestamp, String callId, int candidateCount, byte[][] candidates, int[] relayNames, byte[] relayToken, byte[] accessToken, byte[] sessionKey, int authTokenLength, String encOrder, String bitrate) {
        // Thirteen arguments pass straight through. relayToken, accessToken and sessionKey are all
        // byte[], so a change of order on either side would compile and hand the app the wrong
        // array.
        sendCall(listener -> listener.onCallOffer(session, from, timestamp, callId, candidateCount, candidates, relayNames, relayToken, accessToken, sessionKey, authTokenLength, encOrder, bitrate));
    }

    @Override
    public void onCallRinging(StanzaAttributes session, String from, long timestamp, String callId) {
        sendCall(listener -> listener.onCallRinging(session, from, timestamp, callId));
    }

    @Override
    public void onCallMuted(StanzaAttributes session, String from, long timestamp, boolean isSilent) {
        sendCall(listener -> listener.onCallMuted(session, from, timestamp, isSilent));
    }

    @Override
    public void onCallTimeout(StanzaAttributes session, String from, long timestamp, String callId, long ringTimeoutMs) {
        sendCall(listener -> listener.onCallTimeout(session, from, timestamp, callId, ringTimeoutMs));
    }

    @Override
    public void onCallStart(StanzaAttributes session, String from, long timestamp, int candidateCount, String[] codecNames, int[] relayNames, byte[][] candidates, int[] relayIds, byte[][] relayTokens, byte[][] authTokens, byte[] sessionKey, byte[] relayMacKey, VoipOptions voipOptions, boolean isVideo, boolean globalcall, String callId, String participants) {
        // This is the widest report, with seventeen arguments. candidates, relayTokens and
        // authTokens are all byte[][], and relayNames and relayIds are both int[], so the order
        // must match the app's onCallStart exactly. The VoipOptions object is passed on as the
        // same reference.
        sendCall(listener -> listener.onCallStart(session, from, timestamp, candidateCount, codecNames, relayNames, candidates, relayIds, relayTokens, authTokens, sessionKey, relayMacKey, voipOptions, isVideo, globalcall, callId, participants));
    }

    @Override
    public void onGroupCallStart(String callId, String from, String callCreator, int p3, byte[][] participants, byte[][] callIds, int[] mediaTypes, VoipOptions options, boolean isVideo, boolean selfInCall) {
        // p3 is passed on as it stands. participants and callIds are both byte[][], so their order
        // matters in the same way.
        sendCall(listener -> listener.onGroupCallStart(callId, from, callCreator, p3, participants, callIds, mediaTypes, options, isVideo, selfInCall));
    }

    @Override
    public void onGroupCallUpdate(String from, String state) {
        // Several short reports below take two strings, from and a call id or state, and forward
        // them unchanged.
        sendCall(listener -> listener.onGroupCallUpdate(from, state));
    }

    @Override
    public void onEndCall(String from, String callID) {
        sendCall(listener -> listener.onEndCall(from, callID));
    }

    @Override
    public void onMediaReady(String from, String callID) {
        sendCall(listener -> listener.onMediaReady(from, callID));
    }

    @Override
    public void onMuteChanged(String from, String callID) {
        sendCall(listener -> listener.onMuteChanged(from, callID));
    }

    @Override
    public void onPeerJoined(String participantJID, String callId) {
        sendCall(listener -> listener.onPeerJoined(participantJID, callId));
    }

    @Override
    public void onPeerLeft(String groupJID, String callId, String participantJID) {
        // Three strings go in the order groupJID, callId, participantJID, whereas onPeerJoined
        // takes participantJID first.
        sendCall(listener -> listener.onPeerLeft(groupJID, callId, participantJID));
    }

    @Override
    public void onPresenceUpdate(String from, String presence) {
        sendCall(listener -> listener.onPresenceUpdate(from, presence));
    }

    @Override
    public void onReconnect(String from, String callID) {
        sendCall(listener -> listener.onReconnect(from, callID));
    }

    @Override
    public void onRelayCandidates(StanzaAttributes session, String from, long timestamp, byte[][] candidates, int[] relayNames) {
        // This has the same argument list as onCallCandidates above but goes to its own method, so
        // the app can tell the two apart.
        sendCall(listener -> listener.onRelayCandidates(session, from, timestamp, candidates, relayNames));
    }

    @Override
    public void onVideoState(String from, String callID) {
        // Like the others here, the lambda is built now and runs only if the app side applies it
        // to its listener.
        sendCall(listener -> listener.onVideoState(from, callID));
    }
}
