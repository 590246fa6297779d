/*
 * Dialog that fills the software_too_old text view with an expiry message. The message is chosen
 * by App.releaseChannel and filled with the trial date and today's date, then rendered from HTML.
 * The download button gets a FinishingIntentClickListener.
 */
package com.quanotor;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

final class SoftwareExpiredActivity extends LayoutDialog {
    final Activity owner;

    SoftwareExpiredActivity(Activity activity, int layoutId, Activity owner) {
        super(activity, layoutId);
        this.owner = owner;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        boolean isDebugModeOn = App.debugFlag != 0;
        super.onCreate(bundle);
        // Style 2 is DateFormat.MEDIUM, which gives the default locale's medium-length date.
        DateFormat dateFormat = DateFormat.getDateInstance(2);
        int messageId;
        // Channels 2 and 0 get their own texts; any other channel, or a nonzero debug flag, uses
        // the generic text.
        if (App.releaseChannel == 2 && !isDebugModeOn) {
            messageId = R.string.software_expired_get_from_amazon_app_store_with_date;
        } else if (App.releaseChannel == 0 && !isDebugModeOn) {
            messageId = R.string.software_expired_get_from_play_with_date;
        } else {
            messageId = R.string.software_expired_with_date;
        }

        // The first format argument is App.getTrialDate() and the second is today's date, so the
        // string's placeholders must follow that order.
        Spanned message = Html.fromHtml(this.owner.getString(messageId, dateFormat.format(App.getTrialDate()), dateFormat.format(new Date())));
        ((TextView) this.findViewById(R.id.software_too_old)).setText(message);
        this.findViewById(R.id.download).setOnClickListener(new FinishingIntentClickListener(this));
    }
}
