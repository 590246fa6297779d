/*
 * Declares the callbacks through which call signalling events reach an implementer: offers and
 * their acceptance, rejection or loss, transport candidates and keys, ringing, muting, timeouts,
 * call start and end, group call changes, peers joining and leaving, presence and reconnection.
 * Ten of them take the StanzaAttributes, sender and timestamp of the incoming stanza, followed by
 * decoded fields as strings, ints or raw byte arrays. The rest identify the call and party by
 * strings alone, except group call start, which also takes participant arrays and options.
 */
package com.quanotor.protocol;

import com.lanvedor.protocol.VoipOptions;

public interface CallEventListener {

    void onCallAccepted(StanzaAttributes session, String from, long timestamp, String callId, int videoLevel, byte[] relayKey);

    /**
     * Has the same signature as onRelayCandidates, so an implementer tells the two kinds apart
     * only by which method is invoked.
     */
    void onCallCandidates(StanzaAttributes session, String from, long timestamp, byte[][] candidates, int[] relayNames);

    /**
     * public abstract is implied for every interface method, so this is declared the same way as
     * its neighbours; unlike them it receives error text and a message reference rather than a
     * session.
     */
    public abstract void onCallError(String error, String errorCause, String messageRef);

    void onCallStateChanged(StanzaAttributes session, String from, long timestamp, boolean globalcall);

    void onCallKey(StanzaAttributes session, String from, long timestamp, byte[] relayKey, int videoLevel);

    void onCallMissed(String number,String callid);

    void onCallRejected(String maykeepnumber, String callid, String notice);

    void onCallOffer(StanzaAttributes session, String from, long timestamp, String callId, int candidateCount, byte[][] candidates, int[] relayNames, byte[] relayToken, byte[] accessToken, byte[] sessionKey, int authTokenLength, String encOrder, String bitrate);

    void onCallRinging(StanzaAttributes session, String from, long timestamp, String callId);

    void onCallMuted(StanzaAttributes session, String from, long timestamp, boolean isSilent);

    void onCallTimeout(StanzaAttributes session, String from, long timestamp, String callId, long ringTimeoutMs);

    void onCallStart(StanzaAttributes session, String from, long timestamp, int candidateCount, String[] codecNames, int[] relayNames, byte[][] candidates, int[] relayIds, byte[][] relayTokens, byte[][] authTokens, byte[] sessionKey, byte[] relayMacKey, VoipOptions voipOptions, boolean isVideo, boolean globalcall, String callId, String participants);

    void onGroupCallStart(String callId, String from, String callCreator, int p3, byte[][] participants, byte[][] callIds, int[] mediaTypes, VoipOptions options, boolean isVideo, boolean selfInCall);

    void onGroupCallUpdate(String from, String state);

    void onEndCall(String from, String callID);

    void onMediaReady(String from, String callID);

    void onMuteChanged(String from, String callID);

    void onPeerJoined(String participantJID, String callId);

    void onPeerLeft(String groupJID, String callId, String participantJID);

    void onPresenceUpdate(String from, String presence);

    void onReconnect(String from, String callID);

    void onRelayCandidates(StanzaAttributes session, String from, long timestamp, byte[][] candidates, int[] relayNames);

    void onVideoState(String from, String callID);

}
