/*
 * Converts each Packet in recipients into CallParams, waits on the ConditionWaiter, then queues a
 * SendWebForwardJob carrying a message built by Config. Packets of size 6 are converted by
 * JidUtils, and the others are wrapped as options, with a broadcast description and a media key
 * added where they are available. The waiter is signalled in finally, so it is released even if
 * conversion or queueing throws.
 */
package com.quanotor;

import android.os.Message;

import com.lanvedor.MediaData;
import com.quanotor.jobqueue.job.SendWebForwardJob;
import com.quanotor.messaging.Config;
import com.quanotor.protocol.CallParams;
import com.quanotor.protocol.Packet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class WebForwardRunnable
  implements Runnable
{
  final List recipients;
  final ConditionWaiter waiter;
  final String jid;
  final int type;
  final boolean sendFlag;
  
  WebForwardRunnable(List paramList, ConditionWaiter paramConditionWaiter, String paramString, int paramInt, boolean paramBoolean)
  {
    this.recipients = paramList;
    this.waiter = paramConditionWaiter;
    this.jid = paramString;
    this.type = paramInt;
    this.sendFlag = paramBoolean;
  }
  
  @Override
  public void run()
  {
    int i = App.debugFlag;
    try
    {
      List localArrayList = new ArrayList();
      // A null recipients list gives an empty params list, but the job is still built and queued.
      if (this.recipients != null)
      {
        Iterator localIterator = this.recipients.iterator();
        do
        {
          if (!localIterator.hasNext()) {
            break;
          }
          Packet localPacket = (Packet)localIterator.next();
          CallParams localCallParams;
          build:
          {
            if (localPacket.size == 6)
            {
              localCallParams = JidUtils.toCallParams(localPacket);
              if (i == 0) {
                break build;
              }
            }
            localCallParams = new CallParams();
            localCallParams.options = localPacket;
            // Applies only when the packet has no description and its remote jid resolves to a
            // broadcast contact. The description then becomes the recipient contact's lookupKey,
            // or null when there is no recipient or no such contact.
            if ((localPacket.description == null) && (ContactManager2.resolveContact(localPacket.connection.remoteJid).isBroadcast()))
            {
              Contact localContact;
              if (localPacket.recipient != null) {
                localContact = App.contactStore.getContact(localPacket.recipient);
              } else {
                localContact = null;
              }
              localCallParams.options.description = localContact != null ? localContact.lookupKey : null;
            }
            MediaData localMediaData;
            // Level 0 means there is no media payload; level 1 with a non-null mediaKey copies
            // that key into salt.
            if (localPacket.level == 0) {
              localMediaData = null;
            } else {
              localMediaData = (MediaData)localPacket.payload;
            }
            if ((localPacket.level == 1) && (localMediaData.mediaKey != null)) {
              localCallParams.salt = localMediaData.mediaKey;
            }
          }
          if (localCallParams != null) {
            localArrayList.add(localCallParams);
          }
        } while (i == 0);
      }
      // Waits for the ready signal only after the params list is complete and before the message
      // is built.
      this.waiter.awaitReady();
      // The error handler wraps a GroupTargetTask that holds the original recipients, type and
      // sendFlag.
      ConnectionErrorHandler localConnectionErrorHandler = new ConnectionErrorHandler(new GroupTargetTask(this.jid, this.recipients, this.type, this.sendFlag));
      String localString;
      Message localMessage;
      // With no jid, a fresh token from LocationShareManager names the job and the type-based
      // Config.build is used. With a jid, the jid names the job and the build is called with 4 and
      // null.
      if (this.jid == null)
      {
        localString = LocationShareManager.newRequestToken();
        localMessage = Config.build(localString, this.type, localArrayList, localConnectionErrorHandler);
        if (i != 0)
        {
          localString = this.jid;
          localMessage = Config.build(this.jid, localArrayList, 4, null, localConnectionErrorHandler);
        }
      }
      else
      {
        localString = this.jid;
        localMessage = Config.build(this.jid, localArrayList, 4, null, localConnectionErrorHandler);
      }
      App.instance.jobQueue.add(new SendWebForwardJob(localString, localMessage));
    }
    finally
    {
      this.waiter.signal();
    }
  }
}
