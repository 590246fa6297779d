package com.quanotor.messaging;

import android.os.Bundle;
import android.os.Message;

import com.lanvedor.protocol.VoipOptions;
import com.quanotor.BaseRequest;
import com.quanotor.contact.ContactParcel;
import com.quanotor.protocol.CallEventListener;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.StanzaAttributes;

import java.util.Hashtable;
import java.util.Vector;
import java.util.function.Consumer;

// The session's listener on the connection thread: every report of the chat session becomes a
// Message that goes through ConnectionThread to MessageService and on to the app, where
// Config.dispatch makes the same call on the app's listener (call events: on VoiceService's).
final class SessionCallbacks implements ConnectionListener, CallEventListener {

    private final ReceiveMessageHandler receiver;

    SessionCallbacks(ReceiveMessageHandler receiver) {
        this.receiver = receiver;
    }

    private void send(Consumer<ConnectionListener> event) {
        receiver.handleMessage2(Message.obtain(null, 0, 0, 0, event));
    }

    private void sendCall(Consumer<CallEventListener> event) {
        receiver.handleMessage2(Message.obtain(null, 0, 1, 0, event));
    }

    @Override
    public void onAccountDeleted() {
        send(listener -> listener.onAccountDeleted());
    }

    @Override
    public void onBundle(Bundle bundle) {
        send(listener -> listener.onBundle(bundle));
    }

    @Override
    public void onBundleUpdate(Bundle bundle) {
        send(listener -> listener.onBundleUpdate(bundle));
    }

    @Override
    public void onCallInfo(BaseRequest baseRequest) {
        send(listener -> listener.onCallInfo(baseRequest));
    }

    @Override
    public void onCode(int code) {
        send(listener -> listener.onCode(code));
    }

    @Override
    public void onCodeTimed(int code, long time) {
        send(listener -> listener.onCodeTimed(code, time));
    }

    @Override
    public void onCodeChange(int code, long time) {
        send(listener -> listener.onCodeChange(code, time));
    }

    @Override
    public void onTextCode(String jid, int photoId) {
        send(listener -> listener.onTextCode(jid, photoId));
    }

    @Override
    public void onTextContacts(String jid, int code, ContactParcel[] contacts) {
        send(listener -> listener.onTextContacts(jid, code, contacts));
    }

    @Override
    public void onFailure(Exception exception) {
        send(listener -> listener.onFailure(exception));
    }

    @Override
    public void onFlag(boolean enabled) {
        send(listener -> listener.onFlag(enabled));
    }

    @Override
    public void onGroupMembers(Integer groupId, String[] members) {
        send(listener -> listener.onGroupMembers(groupId, members));
    }

    @Override
    public void onGroupUpdate(Integer groupId, String[] jids, String[] aliases) {
        send(listener -> listener.onGroupUpdate(groupId, jids, aliases));
    }

    @Override
    public void onKeys(String jid, byte[] identity, byte[] preKey, byte[] signedPreKey, byte[] signature) {
        send(listener -> listener.onKeys(jid, identity, preKey, signedPreKey, signature));
    }

    @Override
    public void onList(String[] jids, String text) {
        send(listener -> listener.onList(jids, text));
    }

    @Override
    public void onMediaRetry(MessageKey key, String participant) {
        send(listener -> listener.onMediaRetry(key, participant));
    }

    @Override
    public void onMessage(StanzaAttributes stanzaAttributes) {
        send(listener -> listener.onMessage(stanzaAttributes));
    }

    @Override
    public void onMessageAck(MessageKey key, String error, int status, long time) {
        send(listener -> listener.onMessageAck(key, error, status, time));
    }

    @Override
    public void onMessageData(StanzaAttributes stanzaAttributes, MessageKey messageKey, byte[] data, int retryCount, long time) {
        send(listener -> listener.onMessageData(stanzaAttributes, messageKey, data, retryCount, time));
    }

    @Override
    public void onMessageDone(StanzaAttributes stanzaAttributes) {
        send(listener -> listener.onMessageDone(stanzaAttributes));
    }

    @Override
    public void onMessageError(MessageKey key, String from, int code, String text) {
        send(listener -> listener.onMessageError(key, from, code, text));
    }

    @Override
    public void onMessageFrom(StanzaAttributes stanzaAttributes, MessageKey messageKey) {
        send(listener -> listener.onMessageFrom(stanzaAttributes, messageKey));
    }

    @Override
    public void onMessageKey(MessageKey key) {
        send(listener -> listener.onMessageKey(key));
    }

    @Override
    public void onMessageList(StanzaAttributes stanzaAttributes, Vector messages) {
        send(listener -> listener.onMessageList(stanzaAttributes, messages));
    }

    @Override
    public void onMessageReceived(Packet message) {
        send(listener -> listener.onMessageReceived(message));
    }

    @Override
    public void onMessageRetry(MessageKey key, byte[] data, int retryCount, long time) {
        send(listener -> listener.onMessageRetry(key, data, retryCount, time));
    }

    @Override
    public void onMessageStatus(MessageKey key, String participant, int status, long time) {
        send(listener -> listener.onMessageStatus(key, participant, status, time));
    }

    @Override
    public void onNotice(MessageEnvelope messageEnvelope) {
        receiver.handleMessage2(Message.obtain(null, 0, 0x17, 0, messageEnvelope));
    }

    @Override
    public void onPair(String jid, String value) {
        send(listener -> listener.onPair(jid, value));
    }

    @Override
    public void onPairLong(String jid, String value, long time) {
        send(listener -> listener.onPairLong(jid, value, time));
    }

    @Override
    public void onPairLongText(String jid, String value, long time, String extra) {
        send(listener -> listener.onPairLongText(jid, value, time, extra));
    }

    @Override
    public void onPairType(String jid, String value) {
        send(listener -> listener.onPairType(jid, value));
    }

    @Override
    public void onRange(long start, long end) {
        send(listener -> listener.onRange(start, end));
    }

    @Override
    public void onRemove(String jid) {
        send(listener -> listener.onRemove(jid));
    }

    @Override
    public void onRemoveCode(String jid, int photoId) {
        send(listener -> listener.onRemoveCode(jid, photoId));
    }

    @Override
    public void onRemovePair(String id, String jid) {
        send(listener -> listener.onRemovePair(id, jid));
    }

    @Override
    public void onRemoveTable(Hashtable hashtable) {
        send(listener -> listener.onRemoveTable(hashtable));
    }

    @Override
    public void onRemoveTimed(String jid, String value, long time) {
        send(listener -> listener.onRemoveTimed(jid, value, time));
    }

    @Override
    public void onRemoveTriplet(String from, String id, String jid) {
        send(listener -> listener.onRemoveTriplet(from, id, jid));
    }

    @Override
    public void onResetCode(int code) {
        send(listener -> listener.onResetCode(code));
    }

    @Override
    public void onRetry(String jid) {
        send(listener -> listener.onRetry(jid));
    }

    @Override
    public void onRetryPair(String type, String registrationId) {
        send(listener -> listener.onRetryPair(type, registrationId));
    }

    @Override
    public void onRetryTable(Hashtable hashtable) {
        send(listener -> listener.onRetryTable(hashtable));
    }

    @Override
    public void onRetryTriplet(String id, String jid, String type) {
        send(listener -> listener.onRetryTriplet(id, jid, type));
    }

    @Override
    public void onSend(int registrationId, byte[] identity, String keyId, byte[] publicKey, byte[] signature, Runnable onDone) {
        send(listener -> listener.onSend(registrationId, identity, keyId, publicKey, signature, onDone));
    }

    @Override
    public void onSettings(ResultHolder resultHolder) {
        receiver.handleMessage2(Message.obtain(null, 0, 0x16, 0, resultHolder));
    }

    @Override
    public void onStart() {
        send(listener -> listener.onStart());
    }

    @Override
    public void onStatus(int code) {
        send(listener -> listener.onStatus(code));
    }

    @Override
    public void onStop() {
        send(listener -> listener.onStop());
    }

    @Override
    public void onTable(Hashtable hashtable) {
        send(listener -> listener.onTable(hashtable));
    }

    @Override
    public void onText(String jid) {
        send(listener -> listener.onText(jid));
    }

    @Override
    public void onTextLongText(String jid, long time, String alias) {
        send(listener -> listener.onTextLongText(jid, time, alias));
    }

    @Override
    public void onTextTimed(String jid, int code, int retryCount, long time) {
        send(listener -> listener.onTextTimed(jid, code, retryCount, time));
    }

    @Override
    public void onTimedPair(String jid, String text, int code, long time) {
        send(listener -> listener.onTimedPair(jid, text, code, time));
    }

    @Override
    public void onTriple(String jid, String value, int state) {
        send(listener -> listener.onTriple(jid, value, state));
    }

    @Override
    public void onTriplet(String id, String jid, String type) {
        send(listener -> listener.onTriplet(id, jid, type));
    }

    @Override
    public void onTripletCounts(String id, String jid, String author, int photoId, int time) {
        send(listener -> listener.onTripletCounts(id, jid, author, photoId, time));
    }

    @Override
    public void onTypePair(String jid, String value) {
        send(listener -> listener.onTypePair(jid, value));
    }

    @Override
    public void onUpdate(String jid, String value) {
        send(listener -> listener.onUpdate(jid, value));
    }

    @Override
    public void onCallAccepted(StanzaAttributes session, String from, long timestamp, String callId, int videoLevel, byte[] relayKey) {
        sendCall(listener -> listener.onCallAccepted(session, from, timestamp, callId, videoLevel, relayKey));
    }

    @Override
    public void onCallCandidates(StanzaAttributes session, String from, long timestamp, byte[][] candidates, int[] relayNames) {
        sendCall(listener -> listener.onCallCandidates(session, from, timestamp, candidates, relayNames));
    }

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
    public void onCallMissed(String number,String callid) {
        sendCall(listener -> listener.onCallMissed(number, callid));
    }

    @Override
    public void onCallRejected(String maykeepnumber, String callid, String notice) {
        sendCall(listener -> listener.onCallRejected(maykeepnumber, callid, notice));
    }

    @Override
    public void onCallOffer(StanzaAttributes session, String from, long timestamp, String callId, int candidateCount, byte[][] candidates, int[] relayNames, byte[] relayToken, byte[] accessToken, byte[] sessionKey, int authTokenLength, String encOrder, String bitrate) {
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
        sendCall(listener -> listener.onCallStart(session, from, timestamp, candidateCount, codecNames, relayNames, candidates, relayIds, relayTokens, authTokens, sessionKey, relayMacKey, voipOptions, isVideo, globalcall, callId, participants));
    }

    @Override
    public void onGroupCallStart(String callId, String from, String callCreator, int p3, byte[][] participants, byte[][] callIds, int[] mediaTypes, VoipOptions options, boolean isVideo, boolean selfInCall) {
        sendCall(listener -> listener.onGroupCallStart(callId, from, callCreator, p3, participants, callIds, mediaTypes, options, isVideo, selfInCall));
    }

    @Override
    public void onGroupCallUpdate(String from, String state) {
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
        sendCall(listener -> listener.onRelayCandidates(session, from, timestamp, candidates, relayNames));
    }

    @Override
    public void onVideoState(String from, String callID) {
        sendCall(listener -> listener.onVideoState(from, callID));
    }
}
