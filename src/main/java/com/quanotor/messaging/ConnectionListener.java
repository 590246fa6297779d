/*
 * Declares the callbacks through which the app hears from the chat session. Each call travels as a
 * Message that Config.dispatch unpacks. For most methods the Message carries a Consumer that makes
 * the call. Two methods are picked by a fixed kind in arg1 instead.
 */
package com.quanotor.messaging;

import android.os.Bundle;

import com.quanotor.BaseRequest;
import com.quanotor.contact.ContactParcel;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.StanzaAttributes;

import java.util.Hashtable;
import java.util.Vector;

// What the chat session reports to the app (MessagingCallbacks): SessionCallbacks carries each
// report over as a Message and Config.dispatch hands it on at the other end.
public interface ConnectionListener {
    void onAccountDeleted();

    void onBundle(Bundle bundle);

    void onBundleUpdate(Bundle bundle);

    void onCallInfo(BaseRequest baseRequest);

    void onCode(int code);

    void onCodeTimed(int code, long time);

    void onCodeChange(int code, long time);

    void onTextCode(String jid, int photoId);

    void onTextContacts(String jid, int code, ContactParcel[] contacts);

    void onFailure(Exception exception);

    void onFlag(boolean enabled);

    void onGroupMembers(Integer groupId, String[] members);

    void onGroupUpdate(Integer groupId, String[] jids, String[] aliases);

    void onKeys(String jid, byte[] identity, byte[] preKey, byte[] signedPreKey, byte[] signature);

    void onList(String[] jids, String text);

    void onMediaRetry(MessageKey key, String participant);

    void onMessage(StanzaAttributes stanzaAttributes);

    void onMessageAck(MessageKey key, String error, int status, long time);

    void onMessageData(StanzaAttributes stanzaAttributes, MessageKey messageKey, byte[] data, int retryCount, long time);

    void onMessageDone(StanzaAttributes stanzaAttributes);

    void onMessageError(MessageKey key, String from, int code, String text);

    void onMessageFrom(StanzaAttributes stanzaAttributes, MessageKey messageKey);

    void onMessageKey(MessageKey key);

    void onMessageList(StanzaAttributes stanzaAttributes, Vector messages);

    void onMessageReceived(Packet message);

    void onMessageRetry(MessageKey key, byte[] data, int retryCount, long time);

    void onMessageStatus(MessageKey key, String participant, int status, long time);

    /**
     * Config.dispatch calls this when arg1 is 0x17, casting obj to MessageEnvelope. Any other obj
     * under that kind throws ClassCastException.
     */
    void onNotice(MessageEnvelope messageEnvelope);

    void onPair(String jid, String value);

    void onPairLong(String jid, String value, long time);

    void onPairLongText(String jid, String value, long time, String extra);

    void onPairType(String jid, String value);

    /**
     * Config.statusMessage passes its lastSeq as start and its lastAck as end. Its comment
     * describes them as the server time and the account's expiry in milliseconds.
     */
    void onRange(long start, long end);

    void onRemove(String jid);

    void onRemoveCode(String jid, int photoId);

    void onRemovePair(String id, String jid);

    void onRemoveTable(Hashtable hashtable);

    void onRemoveTimed(String jid, String value, long time);

    void onRemoveTriplet(String from, String id, String jid);

    void onResetCode(int code);

    void onRetry(String jid);

    void onRetryPair(String type, String registrationId);

    void onRetryTable(Hashtable hashtable);

    void onRetryTriplet(String id, String jid, String type);

    /**
     * onDone is the Runnable that rode in the SEND_GET_PRE_KEYS request built by
     * Config.preKeysMessage.
     */
    void onSend(int registrationId, byte[] identity, String keyId, byte[] publicKey, byte[] signature, Runnable onDone);

    /**
     * Config.dispatch calls this when arg1 is 0x16, casting obj to ResultHolder.
     */
    void onSettings(ResultHolder resultHolder);

    void onStart();

    void onStatus(int code);

    void onStop();

    void onTable(Hashtable hashtable);

    void onText(String jid);

    void onTextLongText(String jid, long time, String alias);

    void onTextTimed(String jid, int code, int retryCount, long time);

    void onTimedPair(String jid, String text, int code, long time);

    void onTriple(String jid, String value, int state);

    void onTriplet(String id, String jid, String type);

    void onTripletCounts(String id, String jid, String author, int photoId, int time);

    void onTypePair(String jid, String value);

    void onUpdate(String jid, String value);
}
