package com.quanotor;

import android.view.View;

import com.lanvedor.fieldstats.UiUsageType;
import com.lanvedor.fieldstats.UiDetailUsageType;
import com.lanvedor.util.ClickHandler;

class CallsTellFriendClickListener extends ClickHandler {
    final CallsFragment fragment;

    CallsTellFriendClickListener(CallsFragment callsfragment) {
        fragment = callsfragment;
    }

    @Override
    public void handleClick(View view) {
        CallStats.logEventWithDetail(UiUsageType.TELL_A_FRIEND, UiDetailUsageType.EMPTY_CALLS);
        App.shareApp(fragment.getActivity());
    }
}
