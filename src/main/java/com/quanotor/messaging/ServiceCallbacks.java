/*
 * Declares every callback an implementer must provide to receive service events. Each callback
 * carries nothing, a single domain object, or a flat run of strings, byte arrays and numbers. The
 * methods are laid out in groups, each headed by a parameterless call, with later groups reusing
 * the payload types of the first. None has a default body, so a method added here must be added to
 * every implementation.
 */
package com.quanotor.messaging;

import android.os.Bundle;
import android.util.Pair;

import com.quanotor.ExpiringRequest;
import com.quanotor.ImmutableFlags;
import com.quanotor.LoggingCallback;
import com.quanotor.MediaUploadTask;
import com.quanotor.NamedPendingRequest;
import com.quanotor.NotificationBatch;
import com.quanotor.BaseRequest;
import com.quanotor.PendingRequest2;
import com.quanotor.RowComparator;
import com.quanotor.ServerRequest;
import com.quanotor.StatusLog;
import com.quanotor.TimedRequest;
import com.quanotor.protocol.CipherParams;
import com.quanotor.protocol.MediaInfo2;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.StanzaAttributes;

import java.util.List;

public interface ServiceCallbacks {

   /**
    * Heads the largest group. It first delivers single objects such as bundles, requests, tasks,
    * descriptors and packets, and then multi-argument text, binary, encrypted and group message
    * variants.
    */
   void onStart();

   void onStatus(int status, String reason, String detail);

   void onBundle(Bundle bundle);

   void onPair(Pair pair);

   void onMediaUpload(MediaUploadTask taskA);

   void onStatusLog(StatusLog request);

   void onNotificationBatch(NotificationBatch batch);

   void onExpiringRequest(ExpiringRequest request);

   void onNamedRequest(NamedPendingRequest request);

   void onLoggingCallback(LoggingCallback callback);

   void onTimedRequest(TimedRequest request);

   void onServerRequest(ServerRequest request);

   void onBaseRequest(BaseRequest request);

   void onFlags(ImmutableFlags flags);

   void onPendingRequest(PendingRequest2 request);

   void onOutgoingParams(OutgoingMessageParams params);

   void onChatInfo(ChatInfo chat);

   void onMessageData(MessageData data);

   void onTask(Task task);

   void onRowComparator(RowComparator comparator);

   void onPendingTask(PendingTask task);

   void onMediaDescriptor(MediaDescriptor descriptor);

   void onKeyValuePair(KeyValuePair pair);

   void onPendingSend(PendingSend2 send);

   /**
    * Overloaded with the next method on a trailing boolean. Callers pick the variant by argument
    * count, so implementers need to handle both.
    */
   void onAttributes(StanzaAttributes attributes);

   void onAttributes(StanzaAttributes attributes, boolean flag);

   /**
    * Ten positional parameters, several of them the same type, so the argument order must match
    * exactly between caller and implementer; swapped strings or ints still compile.
    */
   void onMessageKey(MessageKey key, int type, int code, byte[] string, int iv, String line, String[] strings, String player, String cmd, String text);

   void onMediaInfo(MediaInfo2 series);

   void onPacket(Packet packet);

   void onPacketReceipts(Packet sent, int[] receipts);

   void onRunnable(Runnable stamp);

   void onText(String timePickerView);

   void onTextCode(String text, int code);

   void onTextPair(String text, String timelineLabelView);

   void onTextTriple(String text, String desc, String start);

   void onLongAction(String jid, String id, String sender, int timestamp, boolean enabled, List participant, List notify);

   void onQuad(String jid, String id, String path, String sender);

   void onBinaryMessage(String jid, String id, String sender, String termId, int platform, byte[] data);

   /**
    * The three trailing byte arrays and the surrounding ints share types, so they can be swapped
    * without a compile error; the callers' order is the only guide.
    */
   void onEncryptedMessage(String jid, String id, String sender, String termId, int platform, byte[][] data, int[] lengths, byte[] prefix, byte[] payload, byte[] suffix, int size);

   void onTimedText(String jid, String id, String sender, String ab, long timestamp);

   void onFullMessage(String jid, String id, String sender, String name, String type, int platform, int size, boolean enabled, boolean pending, String extra, String note, boolean notify);

   void onFlaggedText(String jid, String hash, String payload, boolean isServer);

   void onBytesMessage(String jid, String key, String payload, byte[] value, int epoch);

   /**
    * Mixes string, int and byte arrays with plain byte arrays; as with the encrypted variant, the
    * order of same-typed arguments is not checked by the compiler.
    */
   void onGroupMessage(String jid, String id, String sessionId, String[] rcptId, int[] ids, byte[][] recpData, int[] checkAggregate, byte[] messageId, byte[] messageLength);

   void onDataMessage(String jid, String mac, String request, byte[][] masterInnerMessageHashes, int[] aggregateRecpDataLengths);

   void onTextFlag(String input, String sender, boolean notify);

   void onStringFlag(String text, boolean isPushName);

   void onStringArray(String proxyName, String[] events);

   void onBoolean(boolean proxyEnabled);

   void onKeyPair(byte[] seconds, byte[] trustedTrusted);

   void onKeyPacket(byte[] serverHash, byte[] ciphertext, byte type, CipherParams[] passwords, CipherParams receivedHash);

   void onStringList(String[] strings);

   void onStringLongs(String[] pushNames, long[] pushDates);

   /**
    * Heads the removal group, which mirrors the payload types of the first group: media tasks,
    * timed requests, MessageData, Packet, strings and byte arrays.
    */
   void onStop();

   void onMediaUploadDone(MediaUploadTask taskA);

   void onRequestCancel(TimedRequest request);

   void onMessageRemoved(MessageData data);

   void onPacketRemoved(Packet packet);

   void onTextRemoved(String text);

   void onTextCodeRemoved(String text, int code);

   void onTripleRemoved(String text, String desc, String start);

   void onFlaggedRemoved(String jid, String hash, String payload, boolean isServer);

   void onDataRemoved(String jid, String mac, String request, byte[][] masterInnerMessageHashes, int[] aggregateRecpDataLengths);

   void onFlagRemoved(String input, String sender, boolean isPushName);

   void onBooleanRemoved(boolean isPushName);

   void onKeyRemoved(byte[] seconds, byte[] trustedTrusted);

   void onStringsRemoved(String[] pushNames);

   /**
    * Heads the acknowledgement group for timed requests, MessageData, packets and the string
    * forms.
    */
   void onReset();

   void onRequestAck(TimedRequest request);

   void onMessageAck(MessageData m);

   void onPacketAck(Packet packet);

   void onTextAck(String text);

   void onTextCodeAck(String text, int code);

   void onTripleAck(String text, String desc, String start);

   /**
    * Heads the retry group, covering the same request, message, packet and text payloads as the
    * acknowledgements minus the code and triple forms.
    */
   void onPause();

   void onRequestRetry(TimedRequest request);

   void onMessageRetry(MessageData m);

   void onPacketRetry(Packet packet);

   void onTextRetry(String text);

   /**
    * Heads the expiry group for timed requests, MessageData, packets and text.
    */
   void onResume();

   void onRequestExpire(TimedRequest request);

   void onMessageExpire(MessageData m);

   void onPacketExpire(Packet packet);

   void onTextExpire(String text);

   /**
    * Heads the failure group, which has no packet variant.
    */
   void onFinish();

   void onRequestFail(TimedRequest request);

   void onMessageFail(MessageData m);

   void onTextFail(String text);

   /**
    * Heads the refresh group, limited to timed requests and MessageData.
    */
   void onRefresh();

   void onRequestRefresh(TimedRequest request);

   void onMessageRefresh(MessageData m);

   /**
    * Heads the hide group, again limited to timed requests and MessageData.
    */
   void onHide();

   void onRequestHide(TimedRequest request);

   void onMessageHide(MessageData m);

   /**
    * Heads the init group, which has only a timed-request variant; onDone follows as the last
    * declaration, with no group of its own.
    */
   void onInit();

   void onRequestInit(TimedRequest request);

   void onDone();
}
