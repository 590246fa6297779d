/*
 * Click handler that opens the Conversation's managed dialog with id 11 through showDialog. The
 * clicked view is ignored.
 */
package com.quanotor;

import android.view.View;

class ConversationDialogClickListener4 implements View.OnClickListener
{
    final Conversation conversation;
    
    ConversationDialogClickListener4(final Conversation conversation) {
        this.conversation = conversation;
    }
    
    @Override
    public void onClick(final View view) {
        this.conversation.showDialog(11);
    }
}
