/*
 * Task for one target and name: it sends through App.sendWithSender with a fixed tag. It then
 * posts follow-up work for the target's contact to the app's main handler.
 */
package com.quanotor;

class DelayedSaveRunnable implements Runnable {
  private static final String logTag;
  final MessagingCallbacks owner;
  final String target;
  final String name;

  // Decodes the masked string constant.
  static {
    // Each char is XORed with a five-key cycle, 113, 110, 120, 5 and 38, picked by index % 5.
    char[] chars = "".toCharArray();
    int length = chars.length;

    for(int index = 0; length > index; index++) {
      char value = chars[index];
      int key;
      switch(index % 5) {
        case 0:
          key = 113;
          break;
        case 1:
          key = 110;
          break;
        case 2:
          key = 120;
          break;
        case 3:
          key = 5;
          break;
        default:
          key = 38;
      }

      chars[index] = (char)(key ^ value);
    }

    logTag = jo.yousef.whatsapp.yo.ApplyYou((new String(chars)).intern());
  }
    
    DelayedSaveRunnable(MessagingCallbacks callbacks, String target, String name) {
        this.owner = callbacks;
        this.target = target;
        this.name = name;
    }

    @Override
    public void run() {
        // Its result is dropped. The lookup runs before the send and is repeated below for the
        // posted task.
        App.contactStore.getOrCreateContact(this.target);
        App.sendWithSender(this.name, this.target, logTag);
        App.instance.getHandler().post(new DeferredAppRunnable(App.contactStore.getOrCreateContact(this.target)));
    }
}
