package com.quanotor;

import android.widget.RatingBar;

/**
 * Names the chosen number of stars under the bar and lets the rating be submitted.
 */
class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final CallRatingActivity activity;

    RatingChangeListener(CallRatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        int stars = (int) rating;
        String[] labels = this.activity.getResources().getStringArray(R.array.call_rating_labels);
        CallRatingActivity.getDescriptionView(this.activity).setText(stars > 0 && stars <= labels.length ? labels[stars - 1] : "");
        CallRatingActivity.refreshSubmitState(this.activity);
    }
}
