package com.quanotor;

import android.view.View;

import com.lanvedor.util.ClickHandler;

class LocationRowClickListener extends ClickHandler {

    private LocationRowClickListener(ConversationRowLocation conversationrowlocation) {
        row = conversationrowlocation;
    }

    LocationRowClickListener(ConversationRowLocation conversationrowlocation, LocationMarkerMapCallback locationmarkermapcallback) {
        this(conversationrowlocation);
    }

    @Override
    public void handleClick(View view) {
        App.submitTask(row.getContext(), row.message2);
    }

    final ConversationRowLocation row;
}
