/*
 * Prepares an outgoing Packet and sends it, encrypting or rerouting it first where needed. run
 * chooses a path. A level-1 media packet that has a media key becomes an E2E image message queued
 * as a SendE2EMessageJob. A level-0 packet to a one-to-one JID is encrypted with a libsignal
 * SessionCipher, a field-stats event is recorded, and the packet goes to sendMessage. A level-0
 * group packet can instead be queued as an E2E conversation job. Other packets go to sendMessage,
 * which sends through the message service or posts a MessageRemovalRunnable to the main handler.
 */
package com.quanotor;

import android.util.Base64;
import android.text.TextUtils;

import com.lanvedor.MediaData;
import com.lanvedor.fieldstats.E2eMessageSendEvent;
import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.fieldstats.E2eFailureReason;
import com.lanvedor.util.Log;
import com.quanotor.jobqueue.job.GetPreKeyJob;
import com.quanotor.jobqueue.job.SendE2EMessageJob;
import com.quanotor.messaging.Config;
import com.quanotor.protocol.Packet;
import com.quanotor.proto.E2E$Message;
import com.quanotor.proto.E2E$Message$Builder;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import org.whispersystems.libsignal.protocol.CiphertextMessage;

final class MediaUploadTask2
  implements Runnable
{
  /**
   * Table of eight strings built by the static initializer; run and sendMessage read entries by
   * index as log prefixes, and index 2 is the image MIME type.
   */
  private static final String[] strings;
  final App app;
  private final Packet message;
  /**
   * When true, run queues no E2E job, and on the group path it also skips sendMessage.
   */
  private final boolean skipSend;

  public MediaUploadTask2(App paramApp, Packet paramPacket, boolean paramBoolean)
  {
    this.app = paramApp;
    this.message = paramPacket;
    this.skipSend = paramBoolean;
  }

  /**
   * Static accessor that exposes the private packet to other classes in the package.
   */
  static Packet getMessage(MediaUploadTask2 paramMediaUploadTask2)
  {
    return paramMediaUploadTask2.message;
  }

  /**
   * run sets size 14 when it queues a pre-key fetch. Such a packet, and any packet while the
   * message service isn't ready, is not sent here but handed to MessageRemovalRunnable on the main
   * thread.
   */
  private void sendMessage()
  {
    int debug = App.debugFlag;
    if ((App.isMessageServiceReady()) && (this.message.size != 14))
    {
      byte[] arrayOfByte = this.message.getRawBytes();
      // The raw-bytes form carries the ciphertext that run stored with setRawBytes. It is used
      // only when those bytes exist, ConfigStore.debugFlag is on and kind is below
      // ConfigStore.logLevel; otherwise Config.create builds the frame from the packet itself.
      if ((arrayOfByte != null) && (ConfigStore.debugFlag) && (this.message.kind < ConfigStore.logLevel))
      {
        Log.i(strings[5] + this.message.connection);
        App.getMessageService().sendMessage(Config.create(this.message.connection, this.message.getType(), this.message.getPriority(), arrayOfByte, this.message.kind, null, this.message.attributes, this.message.sender, this.message.author, null));
        if (debug == 0)
          return;
      }
      Log.i(strings[6] + this.message.connection);
      App.getMessageService().sendMessage(Config.create(this.message));
      if (debug == 0)
        return;
    }
    Log.i(strings[7] + this.message.connection);
    App.getMainHandler().post(new MessageRemovalRunnable(this));
  }

  public void run()
  {
    int debug = App.debugFlag;
    // A packet without a remote JID can't be routed, so run fails at once with an AssertionError
    // before doing any work.
    if (TextUtils.isEmpty(this.message.connection.remoteJid))
      throw new AssertionError(strings[3]);
    int i;
    // Level 0 means the packet has no MediaData payload; any other level makes the payload be cast
    // to MediaData below.
    if (this.message.level == 0)
      i = 1;
    else
      i = 0;
    MediaData localMediaData;
    if (i != 0)
      localMediaData = null;
    else
      localMediaData = (MediaData)this.message.payload;
    int j;
    // j selects the media path: the packet is level 1 and its MediaData carries a media key.
    if ((this.message.level == 1) && (localMediaData.mediaKey != null))
      j = 1;
    else
      j = 0;
    boolean bool1 = JidUtils.isGroupJid(this.message.connection.remoteJid);
    boolean bool2 = Contact.isGroupOrBroadcastJid(this.message.connection.remoteJid);
    // k is 1 only when the JID is neither a group nor a group-or-broadcast JID, so only one-to-one
    // chats take the encryption path.
    int k = (!bool1) && (!bool2) ? 1 : 0;
    if (j != 0)
    {
      if (this.skipSend)
        return;
      E2E$Message$Builder localBuilder = E2E$Message.newBuilder();
      // The image proto takes the URL, caption, SHA-256, length (from sequenceNo), media key and,
      // when present, the thumbnail from getDataBytes.
      localBuilder.getImageMessageBuilder().setUrl(this.message.mediaUrl);
      localBuilder.getImageMessageBuilder().setMimetype(strings[2]);
      if (this.message.footer != null)
        localBuilder.getImageMessageBuilder().setCaption(this.message.footer);
      // hash holds the digest as Base64; flag 0 is Base64.DEFAULT, and invalid input makes decode
      // throw IllegalArgumentException, which ends run.
      localBuilder.getImageMessageBuilder().setFileSha256(com.google.protobuf.ByteString.copyFrom(Base64.decode(this.message.hash, 0)));
      localBuilder.getImageMessageBuilder().setFileLength(this.message.sequenceNo);
      localBuilder.getImageMessageBuilder().setMediaKey(com.google.protobuf.ByteString.copyFrom(localMediaData.mediaKey));
      if ((this.message.getDataBytes() != null) && (this.message.getDataBytes().length > 0))
        localBuilder.getImageMessageBuilder().setThumbnail(com.google.protobuf.ByteString.copyFrom(this.message.getDataBytes()));
      // The job carries the built proto, not the packet, so on this path the packet itself is
      // never passed to sendMessage.
      this.app.jobQueue.add(new SendE2EMessageJob(localBuilder.build(), this.message.connection.id, this.message.connection.remoteJid, null, this.message.kind, null, this.message.sender, this.message.author, null));
      if (debug == 0)
        return;
    }
    if ((i != 0) && (k != 0))
    {
      // Raw bytes are cleared first, so sendMessage can't reuse old ciphertext when no encryption
      // happens below.
      this.message.setRawBytes(null);
      E2eMessageSendEvent localE2eMessageSendEvent = new E2eMessageSendEvent();
      // The packet's kind is recorded as the event's retry count.
      localE2eMessageSendEvent.retryCount = (double) this.message.kind;
      org.whispersystems.libsignal.SignalProtocolAddress localAddress;
      try
      {
        // A JID that can't be mapped to a Signal address skips encryption and stats, and the
        // packet is sent as it is.
        localAddress = AddressFactory.fromJid(this.message.connection.remoteJid);
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        sendMessage();
        return;
      }
      Date localDate = this.app.helper.getRecord(localAddress.getName()).getTimestamp();
      Calendar localCalendar = Calendar.getInstance();
      // Field 5 is Calendar.DATE, so the cutoff is now minus one day. A record 30 hours old is
      // before it and counts as stale, one 10 hours old does not, and a null timestamp also counts
      // as stale.
      localCalendar.add(5, -1);
      boolean bool3 = this.app.helper.hasSession(localAddress);
      // pre keys are refetched when none were fetched within the last day
      int m;
      if ((localDate == null) || (localDate.before(localCalendar.getTime())))
        m = 1;
      else
        m = 0;
      recordEvent:
      {
        // With no session and a stale record, a pre-key fetch is queued. With
        // ConfigStore.notifyFlag set, the packet is then marked size 14 and pending, so
        // sendMessage diverts it and no stats event is recorded.
        if ((!bool3) && (m != 0))
        {
          this.app.jobQueue.add(new GetPreKeyJob(this.message.connection.remoteJid, null));
          if (ConfigStore.notifyFlag)
          {
            Log.i(strings[0] + this.message.connection + strings[4]);
            this.message.size = 14;
            App.messageSender.markPending(this.message.connection);
            sendMessage();
            return;
          }
          // Without notifyFlag the packet goes out unencrypted and the event records a
          // missing-session failure.
          localE2eMessageSendEvent.successful = 0.0D;
          localE2eMessageSendEvent.failureReason = (double) E2eFailureReason.NO_SESSION_AVAILABLE.getCode();
          if (debug == 0)
            break recordEvent;
        }
        if (bool3)
        {
          // AxolotlStore trusts every identity, so encrypt() never refuses one
          try {
          org.whispersystems.libsignal.SessionCipher localCipher = new org.whispersystems.libsignal.SessionCipher(this.app.helper, this.app.helper, this.app.helper.getSignedPreKeyStore(), this.app.helper, localAddress);
          Contact localContact = App.contactStore.getContact(this.message.connection.remoteJid);
          App.contactStore.saveAndNotify(localContact);
          CiphertextMessage localResult;
          // Under ChatPrivacyLevel.ALLOW the text is wrapped in an E2E conversation proto with one
          // trailing byte of value 1 (a 12-byte proto becomes 13 bytes) and sent at priority 2.
          // Otherwise the packet's data bytes are encrypted unchanged at priority 1.
          if ((ChatPrivacyLevel)localContact.getExtension(ChatPrivacyLevel.class) == ChatPrivacyLevel.ALLOW)
          {
            this.message.setPriority(2);
            byte[] arrayOfByte1 = E2E$Message.newBuilder().setConversation(this.message.getText()).build().toByteArray();
            byte[] arrayOfByte2 = new byte[1 + arrayOfByte1.length];
            System.arraycopy(arrayOfByte1, 0, arrayOfByte2, 0, arrayOfByte1.length);
            arrayOfByte2[arrayOfByte1.length] = 1;
            localResult = localCipher.encrypt(arrayOfByte2);
            if (debug != 0)
            {
              this.message.setPriority(1);
              localResult = localCipher.encrypt(this.message.getDataBytes());
            }
          }
          else
          {
            this.message.setPriority(1);
            localResult = localCipher.encrypt(this.message.getDataBytes());
          }
          this.message.setRawBytes(localResult.serialize());
          Packet localPacket = this.message;
          int n = 0;
          // Cipher type 3 is libsignal's CiphertextMessage.PREKEY_TYPE and is stored as packet
          // type 1; any other type, such as a plain whisper message, is stored as 0.
          if (localResult.getType() == 3)
            n = 1;
          localPacket.setType(n);
          } catch (org.whispersystems.libsignal.UntrustedIdentityException e) {
            // The checked exception is rethrown unchecked, which ends run with no stats event and
            // no send.
            throw new AssertionError(e);
          }
          localE2eMessageSendEvent.successful = 1.0D;
          if (debug == 0)
            break recordEvent;
        }
        // Reached when there is no session but the record is fresh. A packet still marked 14 from
        // an earlier deferral is reset to 0 so that sendMessage sends it this time.
        if (this.message.size == 14)
        {
          Log.i(strings[1] + this.message.connection);
          this.message.size = 0;
        }
        localE2eMessageSendEvent.successful = 0.0D;
        localE2eMessageSendEvent.failureReason = (double) E2eFailureReason.NO_SESSION_AVAILABLE.getCode();
      }
      // Each path through the labelled block that doesn't return arrives here, records one event
      // and then sends the packet, encrypted or not.
      FieldStatsCache.recordRecord(this.app, localE2eMessageSendEvent);
      sendMessage();
      if (debug == 0)
        return;
    }
    // A plain group packet takes the E2E job only when ConfigStore.pinFlag is set and
    // filterContacts returns true for the group's pending collection with ALLOW; otherwise it goes
    // to sendMessage.
    if ((ConfigStore.pinFlag) && (i != 0) && (bool1))
    {
      Collection localCollection = App.messageSender.getPendingFor(this.message.connection.remoteJid);
      sendGroup:
      {
        if (App.contactStore.filterContacts(localCollection, ChatPrivacyLevel.ALLOW))
        {
          // With skipSend, neither the job nor sendMessage runs, and run then returns.
          if (this.skipSend)
            break sendGroup;
          E2E$Message localMessage = E2E$Message.newBuilder().setConversation(this.message.getText()).build();
          this.app.jobQueue.add(new SendE2EMessageJob(localMessage, this.message.connection.id, this.message.connection.remoteJid, null, this.message.kind, null, this.message.sender, this.message.author, null));
          if (debug == 0)
            break sendGroup;
        }
        sendMessage();
      }
      if (debug == 0)
        return;
    }
    sendMessage();
  }

  // decodes the obfuscated string table
  static
  {
    // Slots are filled in index order: slot 0 through the default case, then slots 1 to 7, with
    // case 6 ending the loop. Each entry XORs its characters with a five-value key chosen by
    // position mod 5, then passes the result through ApplyYou.
    String[] arrayOfString1 = new String[8];
    String str1 = "";
    int i = -1;
    String[] arrayOfString2 = arrayOfString1;
    int j = 0;
    while (true)
    {
      char[] arrayOfChar = str1.toCharArray();
      int k = arrayOfChar.length;
      for (int m = 0; k > m; m++)
      {
        char c = arrayOfChar[m];
        int n;
        switch (m % 5)
        {
        case 0:
          n = 121;
          break;
        case 1:
          n = 67;
          break;
        case 2:
          n = 12;
          break;
        case 3:
          n = 85;
          break;
        default:
          n = 106;
          break;
        }
        arrayOfChar[m] = ((char)(n ^ c));
      }
      String str2 = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
      switch (i)
      {
      case 0:
        arrayOfString1[j] = str2;
        str1 = "";
        j = 2;
        arrayOfString1 = arrayOfString2;
        i = 1;
        continue;
      case 1:
        arrayOfString1[j] = str2;
        str1 = "";
        j = 3;
        arrayOfString1 = arrayOfString2;
        i = 2;
        continue;
      case 2:
        arrayOfString1[j] = str2;
        str1 = "";
        j = 4;
        arrayOfString1 = arrayOfString2;
        i = 3;
        continue;
      case 3:
        arrayOfString1[j] = str2;
        j = 5;
        arrayOfString1 = arrayOfString2;
        str1 = "";
        i = 4;
        continue;
      case 4:
        arrayOfString1[j] = str2;
        j = 6;
        str1 = "";
        i = 5;
        arrayOfString1 = arrayOfString2;
        continue;
      case 5:
        arrayOfString1[j] = str2;
        j = 7;
        str1 = "";
        i = 6;
        arrayOfString1 = arrayOfString2;
        continue;
      case 6:
        arrayOfString1[j] = str2;
        strings = arrayOfString2;
        break;
      default:
        arrayOfString1[j] = str2;
        str1 = "";
        j = 1;
        arrayOfString1 = arrayOfString2;
        i = 0;
        continue;
      }
      break;
    }
  }
}
