/*
 * A VoiceNoteRecordingUi bound to a Conversation. Its onPause hands the pause to
 * Conversation.onPanelPaused and does not call super.onPause.
 */
package com.quanotor;

import android.app.Activity;

class ConversationDismissListener2 extends VoiceNoteRecordingUi {
  final Conversation conversation;
  
  ConversationDismissListener2(Conversation paramConversation, Activity paramActivity, BackupCallback paramBackupCallback) {
    super(paramActivity, paramBackupCallback);
    this.conversation = paramConversation;
  }
  
  @Override
  public void onPause() {
    Conversation.onPanelPaused(this.conversation);
  }
}
