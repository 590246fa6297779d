package com.quanotor;

import android.text.TextUtils;
import android.view.View;

import com.lanvedor.util.ClickHandler;

class CallRatingSubmitListener extends ClickHandler {
    final CallRatingActivity activity;

    CallRatingSubmitListener(CallRatingActivity callratingactivity) {
        activity = callratingactivity;
    }

    @Override
    public void handleClick(View view) {
        if (CallRatingActivity.getCallStats(activity) != null) {
            CallRatingActivity.getCallStats(activity).userRating = (double) CallRatingActivity.getRatingBar(activity).getRating();
            String description = CallRatingActivity.getFeedbackEdit(activity).getText().toString().trim();
            CallRatingActivity.getCallStats(activity).userDescription = TextUtils.isEmpty(description) ? null : description;
        }
        activity.finish();
    }
}
