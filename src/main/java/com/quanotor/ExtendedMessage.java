/*
 * Packet built from incoming StanzaAttributes. Its key uses the stanza's from and id with the
 * boolean set to true. It also keeps the attributes and an optional SyncSet, which the
 * one-argument constructor leaves null.
 */
package com.quanotor;

import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.StanzaAttributes;

public class ExtendedMessage
  extends Packet
{
  public SyncSet callback;
  public StanzaAttributes source;
  
  public ExtendedMessage(StanzaAttributes paramStanzaAttributes)
  {
    this(paramStanzaAttributes, null);
  }
  
  public ExtendedMessage(StanzaAttributes paramStanzaAttributes, SyncSet paramSyncSet)
  {
    super(new MessageKey(paramStanzaAttributes.from, true, paramStanzaAttributes.id));
    this.source = paramStanzaAttributes;
    this.callback = paramSyncSet;
  }
}
