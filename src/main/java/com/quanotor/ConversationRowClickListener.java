package com.quanotor;

import android.view.View;

class ConversationRowClickListener implements View.OnClickListener {

    final ConversationRow row;

    ConversationRowClickListener(ConversationRow row) {
        this.row = row;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.row.showMenu();
    }
}
