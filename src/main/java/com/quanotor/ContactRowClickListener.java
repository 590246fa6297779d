package com.quanotor;

import android.view.View;

import com.lanvedor.util.ClickHandler;
import com.lanvedor.util.ContactHelper;

import java.util.Iterator;

class ContactRowClickListener extends ClickHandler {
    final ConversationRowContact row;

    private ContactRowClickListener(ConversationRowContact conversationrowcontact) {
        row = conversationrowcontact;
    }

    ContactRowClickListener(ConversationRowContact conversationrowcontact, ContactChoiceClickListener contactchoiceclicklistener) {
        this(conversationrowcontact);
    }

    @Override
    public void handleClick(View view) {
        int flag = App.debugFlag;
        if (ConversationRowContact.getPhoneCount(row) == 1) {
            // Opens the first non-null number, if any.
            Iterator iterator = ConversationRowContact.getPhoneEntries(row).iterator();
            while (true) {
                scan: {
                    if (iterator.hasNext()) {
                        String number = (String) iterator.next();
                        if (number != null) {
                            ContactHelper.openChat(number, row.getContext());
                            if (flag == 0) {
                                break scan;
                            }
                        }
                        if (flag == 0) {
                            continue;
                        }
                    }
                }
                if (flag != 0) {
                    break;
                }
                return;
            }
        }
        row.showPhoneChooser();
    }
}
