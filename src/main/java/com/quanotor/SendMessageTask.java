/*
 * Runnable that, for a message key and a recipient device, either sends one group message to one
 * participant or prepares a one-to-one send. For group recipients it decides whether to include a
 * sender key distribution message, the message text or both. It then builds an E2E$Message, queues
 * a SendE2EMessageJob and passes the attributes to App.handleIncomingMessage. For other recipients
 * it checks any stored Signal session for the address and posts a PreKeyFetchRunnable, passing
 * true when the session is dropped or must be fetched again. All log texts come from the static
 * string table.
 */
package com.quanotor;

import android.text.TextUtils;

import com.lanvedor.util.Log;
import com.quanotor.jobqueue.job.SendE2EMessageJob;
import com.quanotor.proto.E2E$Message;
import com.quanotor.proto.E2E$Message$Builder;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.StanzaAttributes;

import java.util.Set;

import org.whispersystems.libsignal.groups.SenderKeyName;
import org.whispersystems.libsignal.groups.GroupSessionBuilder;

class SendMessageTask
  implements Runnable
{
  private static final String[] strings = new String[21];
  /**
   * This holds the StanzaAttributes: its from serves as the group id and its category as the
   * participant address in group handling.
   */
  final StanzaAttributes messageKey;
  final MessageKey recipient;
  final int deviceId;
  final MessagingCallbacks owner;
  final int protocolVersion;
  
  SendMessageTask(MessagingCallbacks paramMessagingCallbacks, StanzaAttributes paramMessageAttributes, MessageKey paramMessageKey, int paramInt1, int paramInt2)
  {
    this.owner = paramMessagingCallbacks;
    this.messageKey = paramMessageAttributes;
    this.recipient = paramMessageKey;
    this.protocolVersion = paramInt1;
    this.deviceId = paramInt2;
  }
  
  @Override
  public void run()
  {
    int debugFlag = App.debugFlag;
    if (JidUtils.isGroupJid(this.recipient.remoteJid))
    {
      String str1 = this.messageKey.from;
      String str2 = this.messageKey.category;
      Log.i(strings[11] + this.recipient + strings[4] + str1 + strings[16] + str2);
      SyncSet localSyncSet = JidUtils.getChat(str1);
      boolean sendSenderKey;
      // A sender key is sent only if the group's SyncSet already has an entry for this
      // participant.
      if (localSyncSet.getEntry(str2) != null) {
        sendSenderKey = true;
      } else {
        sendSenderKey = false;
      }
      Packet localPacket = App.messageSender.getMessage(this.recipient);
      boolean sendConversation;
      // When App.debugFlag is zero, this labelled block lets a failed check jump straight to the
      // final decision with sendConversation false. The checks fail on a missing stored packet or
      // on a packet with no sender.
      checks:
      {
        if (localPacket == null)
        {
          Log.w(strings[7] + this.recipient);
          if (debugFlag == 0)
          {
            sendConversation = false;
            break checks;
          }
        }
        if (TextUtils.isEmpty(localPacket.sender))
        {
          Log.w(strings[14] + this.recipient);
          if (debugFlag == 0)
          {
            sendConversation = false;
            break checks;
          }
        }
        // If the group hash equals the packet's sender, the text goes only where a sender key
        // goes. Otherwise the participant must be in the recipient set that App.messageSender
        // returns for this group and sender.
        if ((TextUtils.equals(localSyncSet.getHash(), localPacket.sender)) && (debugFlag == 0))
        {
          sendConversation = sendSenderKey;
        }
        else
        {
          Set localSet = App.messageSender.getRecipients(str1, localPacket.sender);
          if (localSet == null)
          {
            Log.w(strings[18] + this.recipient);
            if (debugFlag == 0) {
              sendConversation = false;
            } else {
              sendConversation = localSet.contains(str2);
            }
          }
          else
          {
            sendConversation = localSet.contains(str2);
          }
        }
      }
      // Nothing is queued when neither part applies, but handleIncomingMessage below still runs.
      if ((sendSenderKey) || (sendConversation))
      {
        Log.i(strings[15] + this.recipient + strings[1] + str2 + strings[8] + sendSenderKey + strings[2] + sendConversation);
        E2E$Message$Builder localBuilder = E2E$Message.newBuilder();
        if (sendSenderKey)
        {
          // The local sender address is the current user's jid plus a fixed suffix.
          // GroupSessionBuilder.create makes a distribution message for that sender key name, and
          // it is serialized into the protobuf.
          org.whispersystems.libsignal.SignalProtocolAddress localSenderAddress = AddressFactory.fromJid(App.currentUser.jabber_id + strings[17]);
          SenderKeyName localSenderKeyName = new SenderKeyName(str1, localSenderAddress);
          byte[] arrayOfByte1 = new GroupSessionBuilder(MessagingCallbacks.getApp(this.owner).helper.getSenderKeyStore()).create(localSenderKeyName).serialize();
          localBuilder.getSenderKeyDistributionMessageBuilder().setGroupId(str1);
          localBuilder.getSenderKeyDistributionMessageBuilder()
                  .setAxolotlSenderKeyDistributionMessage(com.google.protobuf.ByteString.copyFrom(arrayOfByte1));
        }
        if (sendConversation) {
          localBuilder.setConversation(localPacket.getText());
        }
        E2E$Message localMessage = localBuilder.build();
        org.whispersystems.libsignal.SignalProtocolAddress localParticipantAddress = AddressFactory.fromJid(str2);
        byte[] arrayOfByte2;
        if (MessagingCallbacks.getApp(this.owner).helper.containsSession(localParticipantAddress))
        {
          Log.i(strings[5] + this.recipient + strings[6] + str2);
          org.whispersystems.libsignal.state.SessionRecord localSession = MessagingCallbacks.getApp(this.owner).helper.loadSession(localParticipantAddress);
          // The session's Alice base key is attached when the protocol version is 2 or above, or
          // when the stored session's registration id differs from deviceId. Otherwise null is
          // passed.
          if ((this.protocolVersion >= 2) || (localSession.getSessionState().getRemoteRegistrationId() != this.deviceId))
          {
            Log.i(strings[10] + this.recipient + strings[3] + str2);
            arrayOfByte2 = localSession.getSessionState().getAliceBaseKey();
          }
          else
          {
            arrayOfByte2 = null;
          }
        }
        else
        {
          arrayOfByte2 = null;
        }
        // The job gets the built message, the recipient id, the group, the participant, the
        // protocol version and the optional base key.
        MessagingCallbacks.getApp(this.owner).jobQueue.add(new SendE2EMessageJob(localMessage, this.recipient.id, str1, str2, this.protocolVersion, null, null, null, arrayOfByte2));
      }
      App.handleIncomingMessage(this.messageKey);
      // With App.debugFlag at zero, group handling ends here. Otherwise it carries on into the
      // direct-session path below.
      if (debugFlag == 0) {
        return;
      }
    }
    // Direct path: the recipient's remote jid becomes a Signal address, and that address's
    // session, if any, decides what is posted.
    org.whispersystems.libsignal.SignalProtocolAddress localAddress = AddressFactory.fromJid(this.recipient.remoteJid);
    Log.i(strings[19] + localAddress + strings[9] + this.recipient);
    if (MessagingCallbacks.getApp(this.owner).helper.containsSession(localAddress))
    {
      org.whispersystems.libsignal.state.SessionRecord localSession = MessagingCallbacks.getApp(this.owner).helper.loadSession(localAddress);
      // A session whose remote registration id differs from deviceId is deleted and its address
      // cleared. Prekeys are then fetched with true and the method returns.
      if (localSession.getSessionState().getRemoteRegistrationId() != this.deviceId)
      {
        Log.i(strings[12] + this.recipient);
        MessagingCallbacks.getApp(this.owner).helper.deleteSession(localAddress);
        MessagingCallbacks.getApp(this.owner).helper.clearAddress(localAddress);
        MessagingCallbacks.getApp(this.owner).getHandler().post(new PreKeyFetchRunnable(this, true));
        return;
      }
      // For protocol versions above 2, a fetch with true is also triggered when matchesMessage
      // reports the session for this recipient.
      if ((this.protocolVersion > 2) && (MessagingCallbacks.getApp(this.owner).helper.matchesMessage(localAddress, this.recipient)))
      {
        Log.i(strings[0] + this.recipient + strings[20]);
        MessagingCallbacks.getApp(this.owner).getHandler().post(new PreKeyFetchRunnable(this, true));
        return;
      }
      // At exactly version 2, the session's Alice base key is saved against the recipient, and
      // control then falls through to the default fetch.
      if (this.protocolVersion == 2)
      {
        Log.i(strings[13] + this.recipient);
        MessagingCallbacks.getApp(this.owner).helper.saveKeyData(this.recipient, localSession.getSessionState().getAliceBaseKey());
      }
    }
    // Reached when there is no session or no check above returned; posts the fetch with false.
    MessagingCallbacks.getApp(this.owner).getHandler().post(new PreKeyFetchRunnable(this, false));
  }
  
  static
  {
    // Decodes the obfuscated string table
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    for (int index = 0; index < encoded.length; index++)
    {
      char[] arrayOfChar = encoded[index].toCharArray();
      for (int k = 0; k < arrayOfChar.length; k++)
      {
        char c = arrayOfChar[k];
        int key;
        // The index modulo 5 picks the key, so chars 0, 5 and 10 share one key.
        switch (k % 5)
        {
        case 0: 
          key = 106;
          break;
        case 1: 
          key = 50;
          break;
        case 2: 
          key = 104;
          break;
        case 3: 
          key = 113;
          break;
        default: 
          key = 4;
          break;
        }
        arrayOfChar[k] = ((char)(key ^ c));
      }
      strings[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
    }
  }
}
