/*
 * Runnable that captures a packet and a timestamp so ChatDatabase.applyMessage can be called with
 * them later, on whichever thread runs it.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

class DeferredMessageTask
  implements Runnable
{
  final ChatDatabase owner;
  final Packet message;
  final long timestamp;
  
  DeferredMessageTask(ChatDatabase paramChatDatabase, Packet paramPacket, long paramLong)
  {
    this.owner = paramChatDatabase;
    this.message = paramPacket;
    this.timestamp = paramLong;
  }
  
  @Override
  public void run()
  {
    ChatDatabase.applyMessage(this.owner, this.message, this.timestamp);
  }
}
