package com.quanotor;

import android.view.View;

import com.lanvedor.fieldstats.ShareAction;
import com.lanvedor.fieldstats.ShareOrigin;
import com.lanvedor.util.ClickHandler;

class ContactsTellFriendClickListener extends ClickHandler {
    final ContactsFragment fragment;

    ContactsTellFriendClickListener(ContactsFragment contactsfragment) {
        fragment = contactsfragment;
    }

    @Override
    public void handleClick(View view) {
        CallStats.logEventWithDetail(ShareAction.TELL_A_FRIEND, ShareOrigin.EMPTY_CONTACTS);
        App.shareApp(fragment.getActivity());
    }
}
