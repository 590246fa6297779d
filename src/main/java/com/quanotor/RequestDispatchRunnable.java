/*
 * Loads a list of packets for a request and sends it to jid, or sends status 404 when no list can
 * be loaded, then sends a labelled reply carrying text in every case. When callId is set, the list
 * comes from App.messageSender keyed by callId. Otherwise the code finds a packet for token, loads
 * the messages of that packet's connection and appends the packet itself.
 */
package com.quanotor;

import com.quanotor.protocol.CallParams;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.ProtocolEventListener;

import java.util.ArrayList;
import java.util.List;

class RequestDispatchRunnable
  implements Runnable
{
  private static final String label = decode("");
  final ProtocolEventListener listener;
  final CallParams params;
  final String jid;
  final String text;
  
  // Strings are stored XOR-encoded and decoded when the class loads.
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int j;
      switch (i % 5)
      {
      case 0:
        j = 80;
        break;
      case 1:
        j = 117;
        break;
      case 2:
        j = 18;
        break;
      case 3:
        j = 75;
        break;
      default:
        j = 14;
        break;
      }
      arrayOfChar[i] = (char)(j ^ arrayOfChar[i]);
    }
    return jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  RequestDispatchRunnable(ProtocolEventListener paramProtocolEventListener, CallParams paramCallParams, String paramString1, String paramString2)
  {
    this.listener = paramProtocolEventListener;
    this.params = paramCallParams;
    this.jid = paramString1;
    this.text = paramString2;
  }
  
  @Override
  public void run()
  {
    int i = App.debugFlag;
    List localList;
    load:
    {
      // When callId is set and App.debugFlag is zero, this result is used as it stands, even when
      // it is null.
      if (this.params.callId != null)
      {
        MessageKey localMessageKey = new MessageKey(this.params.token, this.params.isVideo, this.params.callId);
        localList = App.messageSender.loadMessages(localMessageKey, this.params.callType);
        if (i == 0) {
          break load;
        }
      }
      // Reached when callId is null. A null packet falls through to an empty list, so an unknown
      // token still sends an empty list rather than a 404.
      Packet localPacket = App.messageSender.findMessage(this.params.token);
      if (localPacket != null)
      {
        MessageKey localConnection = localPacket.connection;
        localList = App.messageSender.loadMessages(localConnection, this.params.callType);
        // A null list from loadMessages leaves localList null, and that leads to the 404 status
        // below.
        if (localList == null) {
          break load;
        }
        localList.add(localPacket);
        if (i == 0) {
          break load;
        }
      }
      localList = new ArrayList();
    }
    if (localList != null)
    {
      App.sendToList(this.jid, localList);
      if (i != 0) {
        App.sendStatus(this.jid, 404);
      }
    }
    else
    {
      App.sendStatus(this.jid, 404);
    }
    // Sent in every case, after either the list or the status.
    App.sendWithSender(this.jid, this.text, label);
  }
}
