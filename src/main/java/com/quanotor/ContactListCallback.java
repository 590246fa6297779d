/*
 * Once a contact list is ready, it is handed to a ChatInfoUpdateTask that runs on the chat info
 * screen's UI thread.
 */
package com.quanotor;

import java.util.ArrayList;

class ContactListCallback implements ArrayListCallback
{
  final ChatInfoLoadTask owner;

  ContactListCallback(ChatInfoLoadTask chatInfoLoadTask)
  {
    owner = chatInfoLoadTask;
  }

  @Override
  public void onListReady(ArrayList paramArrayList)
  {
    // runOnUiThread puts the update on the main thread, where view changes belong.
    owner.chatInfo.runOnUiThread(new ChatInfoUpdateTask(this, paramArrayList));
  }
}
