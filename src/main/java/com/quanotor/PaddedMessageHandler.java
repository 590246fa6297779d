/*
 * Handles the plaintext that libsignal hands to a DecryptionCallback after a message decrypts. It
 * strips trailing padding, parses the rest as an E2E$Message protobuf and fills the incoming
 * Packet from it. Text and image content go to App.messageSender, a sender key distribution
 * message is processed into the sender key store, and unknown protobuf field numbers are logged
 * and passed to App.sendWithReceipts. Most rejections log a warning and hand the packet to
 * App.dispatchIncoming. App.debugFlag, read once per call, decides whether several checks end
 * their block or fall through.
 */
package com.quanotor;

import android.util.Base64;
import android.net.Uri;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lanvedor.MediaData;
import com.lanvedor.fieldstats.E2eFailureReason;
import com.lanvedor.fieldstats.E2eMessageRecvEvent;
import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;
import com.quanotor.proto.E2E$Message;
import com.quanotor.proto.E2E$Message$ImageMessage;
import com.quanotor.proto.E2E$Message$SenderKeyDistributionMessage;

import java.util.Arrays;
import java.util.Set;

import org.whispersystems.libsignal.groups.SenderKeyName;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.InvalidMessageException;
import org.whispersystems.libsignal.DecryptionCallback;
import org.whispersystems.libsignal.LegacyMessageException;
import org.whispersystems.libsignal.groups.GroupSessionBuilder;

/**
 * Each instance serves one incoming packet: the constructor captures the packet, its contact,
 * sender address and stats event, and handlePlaintext changes the packet and event in place.
 */
final class PaddedMessageHandler implements DecryptionCallback
{
    private static final String[] strings;
    final IncomingMessageTask context;
    private final Packet chat;
    /**
     * When getValue() is false and the other checks in handlePlaintext hold, the packet's size is
     * set to 13.
     */
    private final FlagValue limiter;
    private final Contact settings;
    /**
     * Sender address, paired with the distribution message's group id to name the stored sender
     * key.
     */
    private final SignalProtocolAddress senderKeyStore;
    /**
     * Only padding and protobuf failures set successful to 0 and a failureReason here.
     */
    private final E2eMessageRecvEvent fieldStats;
    
    public PaddedMessageHandler(final IncomingMessageTask messageHandlerTask, final Packet message, final FlagValue value, final Contact contact, final SignalProtocolAddress senderKeyStore, final E2eMessageRecvEvent fieldStats) {
        this.context = messageHandlerTask;
        this.chat = message;
        this.limiter = value;
        this.settings = contact;
        this.senderKeyStore = senderKeyStore;
        this.fieldStats = fieldStats;
    }
    
    @Override
    public void handlePlaintext(final byte[] array) {
        // Read once so every check below sees the same value: zero takes the early breaks, while
        // any other value lets a conversation also go through the image checks, lets a
        // distribution message that fails its checks still reach processing, and keeps only the
        // first unknown field number.
        final int flag = App.debugFlag;
        // Null or empty plaintext has no padding byte to read, so it is dispatched without
        // touching fieldStats.
        if (array == null || array.length == 0) {
            Log.w(PaddedMessageHandler.strings[25] + this.chat.connection);
            App.dispatchIncoming(this.chat);
            return;
        }
        // the last byte holds the length of the padding
        final int paddingLength = array[array.length - 1] & 0xFF;
        // The mask turns the signed byte into 0..255. A count of zero, or one at or above the
        // length, leaves no valid body: 10 bytes ending in 3 keep the first 7 bytes, while 10
        // bytes ending in 10 are rejected.
        if (paddingLength == 0) {
            Log.w(PaddedMessageHandler.strings[11] + this.chat.connection);
            App.dispatchIncoming(this.chat);
            this.fieldStats.successful = 0.0;
            this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_PADDING.getCode();
            return;
        }
        if (paddingLength >= array.length) {
            Log.w(PaddedMessageHandler.strings[8] + this.chat.connection);
            App.dispatchIncoming(this.chat);
            this.fieldStats.successful = 0.0;
            this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_PADDING.getCode();
            return;
        }
        // Copies only the body in front of the padding, so the parser never sees the padding
        // bytes.
        final byte[] array2 = new byte[array.length - paddingLength];
        System.arraycopy(array, 0, array2, 0, array2.length);
        final E2E$Message parseFrom;
        try {
            parseFrom = E2E$Message.parseFrom(array2);
        }
        catch (InvalidProtocolBufferException ex) {
            Log.w(PaddedMessageHandler.strings[9] + this.chat.connection);
            App.dispatchIncoming(this.chat);
            this.fieldStats.successful = 0.0;
            this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_PROTOCOL_BUFFER.getCode();
            return;
        }
        // Labelled block so the text and image paths can leave it and still reach the distribution
        // and unknown-field checks below; image rejections return instead and skip them.
        content: {
            if (parseFrom.hasConversation()) {
                this.chat.setText(parseFrom.getConversation());
                final ConversationHolder w = Conversation.getActive();
                // The size is changed only when no flag value is set, the active conversation is
                // valid and belongs to this sender's jid, and the contact has no unread messages.
                if (w.isValid() && !this.limiter.getValue()
                        && w.getConversation().jid.equals(this.chat.connection.remoteJid)
                        && this.settings.unreadCount == 0) {
                    this.chat.size = 13;
                }
                App.messageSender.addMessage(this.chat, -1);
                if (flag == 0) {
                    break content;
                }
            }
            if (!parseFrom.hasImageMessage()) {
                break content;
            }
            final E2E$Message$ImageMessage imageMessage = parseFrom.getImageMessage();
            // The level is set to 1 for every image, but state becomes 1 only when a non-empty
            // thumbnail was sent.
            this.chat.level = 1;
            final byte[] h = imageMessage.getThumbnail().toByteArray();
            if (h.length > 0) {
                this.chat.setBytes(h);
                this.chat.state = 1;
            }
            // The file length must be positive; it is stored in sequenceNo.
            if (imageMessage.getFileLength() <= 0L) {
                Log.w(PaddedMessageHandler.strings[2] + imageMessage.getFileLength() + PaddedMessageHandler.strings[10] + this.chat.connection);
                App.dispatchIncoming(this.chat);
                return;
            }
            this.chat.sequenceNo = imageMessage.getFileLength();
            final byte[] h2 = imageMessage.getFileSha256().toByteArray();
            // The hash must be 32 bytes, the size of a SHA-256 digest, and is kept as Base64 with
            // flag 0x2 (NO_WRAP), so it has no line breaks.
            if (h2.length != 32) {
                Log.w(PaddedMessageHandler.strings[14] + h2.length + PaddedMessageHandler.strings[24] + this.chat.connection);
                App.dispatchIncoming(this.chat);
                return;
            }
            this.chat.hash = Base64.encodeToString(h2, 0x2);
            if (TextUtils.isEmpty(imageMessage.getUrl())) {
                Log.w(PaddedMessageHandler.strings[5] + this.chat.connection);
                App.dispatchIncoming(this.chat);
                return;
            }
            final Uri parse = Uri.parse(imageMessage.getUrl());
            // The scheme must equal strings[18] ignoring case, and the host must end with
            // strings[26]; an empty host fails before endsWith is reached.
            if (!PaddedMessageHandler.strings[18].equalsIgnoreCase(parse.getScheme())) {
                Log.w(PaddedMessageHandler.strings[21] + imageMessage.getUrl() + PaddedMessageHandler.strings[19] + this.chat.connection);
                App.dispatchIncoming(this.chat);
                return;
            }
            if (TextUtils.isEmpty(parse.getHost()) || !parse.getHost().endsWith(PaddedMessageHandler.strings[26])) {
                Log.w(PaddedMessageHandler.strings[15] + imageMessage.getUrl() + PaddedMessageHandler.strings[23] + this.chat.connection);
                App.dispatchIncoming(this.chat);
                return;
            }
            // The URL and caption are set before the mime check, so a packet dispatched after a
            // mime rejection still carries them.
            this.chat.mediaUrl = imageMessage.getUrl();
            if (!TextUtils.isEmpty(imageMessage.getCaption())) {
                this.chat.footer = imageMessage.getCaption();
            }
            // The mime type is compared with strings[6] ignoring case, but the value stored is the
            // one the message sent.
            if (!PaddedMessageHandler.strings[6].equalsIgnoreCase(imageMessage.getMimetype())) {
                Log.w(PaddedMessageHandler.strings[0] + imageMessage.getMimetype() + PaddedMessageHandler.strings[27] + this.chat.connection);
                App.dispatchIncoming(this.chat);
                return;
            }
            this.chat.mimeType = imageMessage.getMimetype();
            // The media key must be present and exactly 32 bytes before splitKeys derives the
            // parts stored in MediaData with the raw key.
            if (!imageMessage.hasMediaKey()) {
                Log.w(PaddedMessageHandler.strings[17] + this.chat.connection);
                App.dispatchIncoming(this.chat);
                return;
            }
            final byte[] h3 = imageMessage.getMediaKey().toByteArray();
            if (h3.length != 32) {
                Log.w(PaddedMessageHandler.strings[13] + h3.length + PaddedMessageHandler.strings[4] + this.chat.connection);
                App.dispatchIncoming(this.chat);
                return;
            }
            final CryptoKeys splitKeys = AesHmacCrypto.splitKeys(h3);
            final MediaData payload = new MediaData();
            payload.mediaKey = h3;
            payload.refKey = splitKeys.getHmacKey();
            payload.cipherKey = splitKeys.getIv();
            payload.hmacKey = splitKeys.getAesKey();
            payload.iv = splitKeys.getMacKey();
            this.chat.payload = payload;
            App.messageSender.addMessage(this.chat, -1);
        }
        // Runs whether or not text or an image was handled above; afterwards the packet is always
        // dispatched, even if processing failed.
        if (parseFrom.hasSenderKeyDistributionMessage()) {
            Log.i(PaddedMessageHandler.strings[12] + this.chat.connection);
            final E2E$Message$SenderKeyDistributionMessage senderKeyDistributionMessage = parseFrom.getSenderKeyDistributionMessage();
            distribution: {
                if (!senderKeyDistributionMessage.hasGroupId() || !senderKeyDistributionMessage.hasAxolotlSenderKeyDistributionMessage()) {
                    Log.w(PaddedMessageHandler.strings[7] + this.chat.connection);
                    if (flag == 0) {
                        break distribution;
                    }
                }
                // In a group chat the distribution's group id must match the chat jid; for a
                // non-group jid any group id is accepted.
                if (JidUtils.isGroupJid(this.chat.connection.remoteJid)
                        && !this.chat.connection.remoteJid.equals(senderKeyDistributionMessage.getGroupId())) {
                    Log.w(PaddedMessageHandler.strings[22] + this.chat.connection);
                    if (flag == 0) {
                        break distribution;
                    }
                }
                // The key name combines the group id with the sender address, so sender keys are
                // stored per group and per sender.
                final GroupSessionBuilder builder = new GroupSessionBuilder(MessagingCallbacks.getApp(this.context.host).helper.getSenderKeyStore());
                final SenderKeyName senderKeyName = new SenderKeyName(senderKeyDistributionMessage.getGroupId(), this.senderKeyStore);
                // Invalid or legacy distribution messages are only logged; the packet still goes
                // to dispatchIncoming below.
                try {
                    builder.process(senderKeyName, new org.whispersystems.libsignal.protocol.SenderKeyDistributionMessage(senderKeyDistributionMessage.getAxolotlSenderKeyDistributionMessage().toByteArray()));
                }
                catch (InvalidMessageException ex) {
                    Log.logWarnWithCause(PaddedMessageHandler.strings[20] + this.chat.connection, ex);
                }
                catch (LegacyMessageException ex) {
                    Log.logWarnWithCause(PaddedMessageHandler.strings[1] + this.chat.connection, ex);
                }
            }
            App.dispatchIncoming(this.chat);
        }
        // Unknown fields are field numbers present in the bytes but not defined by the E2E$Message
        // schema.
        final Set<Integer> keySet = parseFrom.getUnknownFields().asMap().keySet();
        if (!keySet.isEmpty()) {
            final int[] array3 = new int[keySet.size()];
            int n = 0;
            for (final Integer fieldNumber : keySet) {
                array3[n++] = fieldNumber;
                // With a nonzero flag only the first number is copied and the rest stay 0, e.g.
                // fields {5, 9} give [5, 0] instead of [5, 9].
                if (flag != 0) {
                    break;
                }
            }
            Log.w(PaddedMessageHandler.strings[16] + this.chat.connection + PaddedMessageHandler.strings[3] + Arrays.toString(array3));
            App.sendWithReceipts(this.chat, array3);
        }
    }
    
    static {
        // 28 entries, one for each index from 0 to 27 that handlePlaintext reads.
        final String[] decoded = new String[28];
        for (int index = 0; index < decoded.length; index++) {
            // each entry is unmasked with a repeating five-value XOR key
            final char[] charArray = "".toCharArray();
            for (int n3 = 0; n3 < charArray.length; n3++) {
                final int n2;
                switch (n3 % 5) {
                    case 0: {
                        n2 = 63;
                        break;
                    }
                    case 1: {
                        n2 = 56;
                        break;
                    }
                    case 2: {
                        n2 = 9;
                        break;
                    }
                    case 3: {
                        n2 = 3;
                        break;
                    }
                    default: {
                        n2 = 99;
                        break;
                    }
                }
                charArray[n3] = (char)(n2 ^ charArray[n3]);
            }
            // The result is interned and stored at the same index; handlePlaintext uses these
            // entries as log prefixes and as the scheme, host suffix and mime type it checks
            // against.
            decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
        }
        strings = decoded;
    }
}
