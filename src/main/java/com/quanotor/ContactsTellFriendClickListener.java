package com.quanotor;

import android.view.View;

import com.lanvedor.fieldstats.UiUsageType;
import com.lanvedor.fieldstats.UiDetailUsageType;
import com.lanvedor.util.ClickHandler;

class ContactsTellFriendClickListener extends ClickHandler {
    final ContactsFragment fragment;

    ContactsTellFriendClickListener(ContactsFragment contactsfragment) {
        fragment = contactsfragment;
    }

    @Override
    public void handleClick(View view) {
        CallStats.logEventWithDetail(UiUsageType.TELL_A_FRIEND, UiDetailUsageType.EMPTY_CONTACTS);
        App.shareApp(fragment.getActivity());
    }
}
