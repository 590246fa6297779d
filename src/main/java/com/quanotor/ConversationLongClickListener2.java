/*
 * A long press on a conversation row selects its message and returns true, so the press counts as
 * handled.
 */
package com.quanotor;

import android.view.View;

class ConversationLongClickListener2 implements View.OnLongClickListener {
    final ConversationRow row;

    ConversationLongClickListener2(ConversationRow row) {
        this.row = row;
    }

    @Override
    public boolean onLongClick(View v) {
        this.row.selectMessage();
        return true;
    }
}
