/*
 * Refreshes a CallsFragment in response to message events. A sent message always triggers
 * CallsFragment.requestLoad, while a received one does so only when Voip.isIgnoredMessage reports
 * it as not ignored. Failures and receipt timestamps do nothing. The two log texts come from a
 * table that the static initializer fills once through decode.
 */
package com.quanotor;

import com.lanvedor.Voip;
import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;

class CallsFragmentCallListener implements MessageCallback {
  
  private static final String[] messages;

  /**
   * XORs each char with a repeating five-value key picked by index mod 5, then interns the result
   * and passes it through ApplyYou. For example, index 7 uses 7 % 5 = 2, so key 85.
   */
  private static String decode(String encoded) {
    char[] c = encoded.toCharArray();
    for (int i = 0, length = c.length; length > i; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 86;
          break;
        case 1:
          key = 91;
          break;
        case 2:
          key = 85;
          break;
        case 3:
          key = 93;
          break;
        default:
          key = 6;
          break;
      }
      c[i] = (char) (key ^ c[i]);
    }
    return jo.yousef.whatsapp.yo.ApplyYou(new String(c).intern());
  }

  static {
    messages = new String[]{
        decode(""),
        decode("")
    };
  }
  
  final CallsFragment fragment;
  
  CallsFragmentCallListener(CallsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onMessageSent(Packet packet) {
    Log.i(messages[0]);
    CallsFragment.requestLoad(fragment);
  }
  
  @Override
  public void onMessageReceived(Packet paramPacket) {
    Log.i(messages[1]);
    // Received packets that Voip classes as ignored leave the list untouched, so only relevant
    // incoming traffic causes a reload.
    if (!Voip.isIgnoredMessage(paramPacket)) {
      CallsFragment.requestLoad(fragment);
    }
  }
  
  @Override
  public void onMessageFailed(Packet packet) {}
  
  @Override
  public void onReceiptTimestamp(String messageKey, long timestamp) {}
  
}
