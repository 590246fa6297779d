/*
 * Opens the URL it was built with in whatever app handles viewing it.
 */
package com.quanotor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class LearnMoreClickListener implements View.OnClickListener {
    final VoipNotAllowedActivity activity;
    final String url;

    LearnMoreClickListener(VoipNotAllowedActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // If no installed app handles the ACTION_VIEW intent, startActivity throws
        // ActivityNotFoundException.
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
    }
}
