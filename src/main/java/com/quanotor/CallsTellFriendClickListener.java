package com.quanotor;

import android.view.View;

import com.lanvedor.fieldstats.ShareAction;
import com.lanvedor.fieldstats.ShareOrigin;
import com.lanvedor.util.ClickHandler;

class CallsTellFriendClickListener extends ClickHandler {
    final CallsFragment fragment;

    CallsTellFriendClickListener(CallsFragment callsfragment) {
        fragment = callsfragment;
    }

    @Override
    public void handleClick(View view) {
        CallStats.logEventWithDetail(ShareAction.TELL_A_FRIEND, ShareOrigin.EMPTY_CALLS);
        App.shareApp(fragment.getActivity());
    }
}
