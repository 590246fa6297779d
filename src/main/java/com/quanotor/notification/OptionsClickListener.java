/*
 * Click handler that shows the popup's emoji popup, passing the conversation entry holder, the
 * clicked view and the reply entry field.
 */
package com.quanotor.notification;

import android.view.View;

import com.quanotor.R;

class OptionsClickListener implements View.OnClickListener {

    final PopupNotification notification;

    OptionsClickListener(final PopupNotification notification){
        this.notification = notification;
    }

    @Override
    public void onClick(View view){
        View holder = this.notification.findViewById(R.id.conversation_entry_holder);
        PopupNotification.getEmojiPopup(this.notification).show(holder, view, holder, PopupNotification.getEntryView(this.notification));
    }
}
