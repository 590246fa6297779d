/*
 * Runnable that saves a contact entry from its jid, timestamp and tag, then sends using the stored
 * name and jid plus a fixed string. Last, it posts an AppNotifyRunnable for itself onto the app
 * handler. All five fields are fixed at construction, and the fixed string is built once in the
 * static block.
 */
package com.quanotor;

class PostMessageTask
  implements Runnable
{
  private static final String lookupKey;
  final String jid;
  final String name;
  final MessagingCallbacks owner;
  final String tag;
  final long timestamp;
  
  PostMessageTask(MessagingCallbacks paramMessagingCallbacks, String paramString1, long paramLong, String paramString2, String paramString3)
  {
    this.owner = paramMessagingCallbacks;
    this.jid = paramString1;
    this.timestamp = paramLong;
    this.tag = paramString2;
    this.name = paramString3;
  }
  
  @Override
  public void run()
  {
    App.contactStore.saveContact(this.jid, this.timestamp, this.tag);
    App.sendWithSender(this.name, this.jid, lookupKey);
    // AppNotifyRunnable runs later on the handler's thread, after the save and send calls above
    // have returned.
    App.instance.getHandler().post(new AppNotifyRunnable(this));
  }
  
  static
  {
    // Decodes the obfuscated string
    char[] arrayOfChar = "".toCharArray();
    for (int k = 0; k < arrayOfChar.length; k++)
    {
      char c = arrayOfChar[k];
      int key;
      switch (k % 5)
      {
      case 0: 
        key = 67;
        break;
      case 1: 
        key = 82;
        break;
      case 2: 
        key = 42;
        break;
      case 3: 
        key = 111;
        break;
      default: 
        key = 60;
        break;
      }
      arrayOfChar[k] = ((char)(key ^ c));
    }
    lookupKey = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
}
