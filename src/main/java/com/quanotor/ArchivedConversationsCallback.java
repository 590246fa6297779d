/*
 * Callback for archived-conversation list events: load finished, position changed.
 */
package com.quanotor;

public interface ArchivedConversationsCallback {
  void onLoaded();
  
  void onPositionChanged(int i);
}
