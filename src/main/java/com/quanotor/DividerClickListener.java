/*
 * Opens the divider's menu on any click of its view.
 */
package com.quanotor;

import android.view.View;

class DividerClickListener implements android.view.View.OnClickListener {
	final ConversationRowDivider divider;

    DividerClickListener(ConversationRowDivider conversationrowdivider) {
        super();
        this.divider = conversationrowdivider;
    }

    @Override
    public void onClick(View view) {
        divider.showMenu();
    }
}
