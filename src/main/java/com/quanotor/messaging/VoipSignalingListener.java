/*
 * Receives parsed VoIP call signaling, with one method per event kind. One-to-one call events take
 * the stanza's StanzaAttributes, the sender and a timestamp before their own data. Group-call,
 * participant and simpler notice events take only from and id, sometimes with one more string.
 */
package com.quanotor.messaging;

import com.lanvedor.protocol.VoipOptions;
import com.quanotor.protocol.StanzaAttributes;

public interface VoipSignalingListener {
    void onCallAck(StanzaAttributes attributes, String from, long timestamp, String id, int code, byte[] data);

    void onCallFailed(String from, String id);

    void onCallMuted(StanzaAttributes attributes, String from, long timestamp, boolean enabled);

    void onCallNotice(String from, String id);

    /**
     * The offer's count comes with arrays of names, ports, addresses, priorities, tokens and keys,
     * followed by a key, extra bytes, VoipOptions, two flags and two texts.
     */
    void onCallOffer(StanzaAttributes attributes, String from, long timestamp, int count, String[] names, int[] ports, byte[][] addresses, int[] priorities, byte[][] tokens, byte[][] keys, byte[] key, byte[] extra, VoipOptions voipOptions, boolean firstFlag, boolean secondFlag, String firstText, String secondText);

    void onCallRinging(StanzaAttributes attributes, String from, long timestamp, String id);

    void onCallStateChanged(String from, String id);

    void onCallTimeout(StanzaAttributes attributes, String from, long timestamp, String id, long duration);

    void onCallerIdChanged(String from, String id);

    /**
     * Keys and their types arrive as two separate arrays, the same shape onKeysSent uses.
     */
    void onEncKeysReceived(StanzaAttributes attributes, String from, long timestamp, byte[][] keys, int[] types);

    void onGroupCallDecline(String from, String id, String extra);

    void onGroupCallEnd(String from, String id);

    void onGroupCallJoin(String from, String id);

    void onGroupCallLeave(String from, String id, String extra);

    void onGroupCallNotice(String from, String id, String extra);

    /**
     * Unlike onCallOffer, the group offer carries no StanzaAttributes or timestamp.
     */
    void onGroupCallOffer(String from, String id, String text, int count, byte[][] keys, byte[][] tokens, VoipOptions voipOptions, boolean firstFlag, boolean secondFlag);

    void onKeyReceived(StanzaAttributes attributes, String from, long timestamp, byte[] key, int count);

    void onKeysSent(StanzaAttributes attributes, String from, long timestamp, byte[][] keys, int[] types);

    void onParticipantAdded(String from, String id);

    void onParticipantRemoved(String from, String id);

    void onParticipantUpdated(String from, String id);

    /**
     * Like onCallOffer, it ends with two texts, but it carries a single token and key instead of
     * arrays of them.
     */
    void onRelayOffer(StanzaAttributes attributes, String from, long timestamp, String id, int count, byte[][] addresses, int[] ports, byte[] token, byte[] key, byte[] extra, int code, String firstText, String secondText);

    void onVideoToggled(StanzaAttributes attributes, String from, long timestamp, boolean enabled);
}
