/*
 * Carries the check result from the caller to the screen as intent extras: start packs title,
 * optional code, flags and the list of failing endpoints, and onCreate reads them back, builds the
 * message text, shows it and wires the two buttons. The subject, details and code are kept in
 * fields so that other classes of the package can read them back through the static getters. Those
 * getters return null or 0 until onCreate has run.
 */
package com.quanotor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the result of the server status check: the services that don't answer, or that all is well.
 * From the contact-us flow it offers to go on to describing the problem.
 */
public class SystemStatusActivity extends DialogToastActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CODE = "code";
    private static final String EXTRA_DATABASE_WARNINGS = "database_warnings";
    private static final String EXTRA_SERVICE_AVAILABLE = "service_available";
    private static final String EXTRA_ENDPOINTS = "endpoints";
    private static final String EXTRA_INTERACTIVE = "interactive";

    private String feedbackSubject;
    private String feedbackDetails;
    private int feedbackCode;

    /**
     * The code goes in only when it is non-null, so an absent code reads back as 0 in onCreate;
     * endpoints may be null, which onCreate treats like an empty list.
     */
    static void start(Activity activity, String title, Integer code, boolean databaseWarnings, boolean serviceAvailable,
                      ArrayList<String> endpoints, boolean interactive) {
        Intent intent = new Intent(activity, SystemStatusActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        if (code != null) {
            intent.putExtra(EXTRA_CODE, code.intValue());
        }
        intent.putExtra(EXTRA_DATABASE_WARNINGS, databaseWarnings);
        intent.putExtra(EXTRA_SERVICE_AVAILABLE, serviceAvailable);
        intent.putStringArrayListExtra(EXTRA_ENDPOINTS, endpoints);
        intent.putExtra(EXTRA_INTERACTIVE, interactive);
        activity.startActivity(intent);
    }

    /**
     * Static getters hand the values onCreate stored to the listeners and other classes of the
     * package, which hold the activity.
     */
    static String getFeedbackSubject(SystemStatusActivity activity) {
        return activity.feedbackSubject;
    }

    static String getFeedbackDetails(SystemStatusActivity activity) {
        return activity.feedbackDetails;
    }

    static int getFeedbackCode(SystemStatusActivity activity) {
        return activity.feedbackCode;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.system_status);
        Intent intent = getIntent();
        this.feedbackSubject = intent.getStringExtra(EXTRA_TITLE);
        this.feedbackCode = intent.getIntExtra(EXTRA_CODE, 0);
        ArrayList<String> endpoints = intent.getStringArrayListExtra(EXTRA_ENDPOINTS);

        StringBuilder details = new StringBuilder();
        // Null or empty gives the all-well text; otherwise the endpoint names are joined with ",
        // ", so the list [a, b] is shown as "a, b" inside the down message.
        if (endpoints == null || endpoints.isEmpty()) {
            details.append(getString(R.string.system_status_ok));
        } else {
            details.append(getString(R.string.system_status_down, TextUtils.join(", ", endpoints)));
        }
        // Missing extras count as service available and no database warnings, so only explicit
        // flags add lines, each one after a newline.
        if (!intent.getBooleanExtra(EXTRA_SERVICE_AVAILABLE, true)) {
            details.append('\n').append(getString(R.string.system_status_service_unavailable));
        }
        if (intent.getBooleanExtra(EXTRA_DATABASE_WARNINGS, false)) {
            details.append('\n').append(getString(R.string.system_status_database_warnings));
        }
        // Kept as one string, so the text on screen and the details from getFeedbackDetails are
        // the same.
        this.feedbackDetails = details.toString();
        ((TextView) findViewById(R.id.system_status_text)).setText(this.feedbackDetails);

        // The close button always gets its listener, whatever the interactive flag is.
        findViewById(R.id.close_btn).setOnClickListener(new SystemStatusCloseListener(this));
        View contactUs = findViewById(R.id.contact_us_btn);
        // With the interactive flag set, the contact-us button is removed from the layout and gets
        // no listener; without it, a click goes to SystemStatusFeedbackListener.
        if (intent.getBooleanExtra(EXTRA_INTERACTIVE, false)) {
            contactUs.setVisibility(View.GONE);
        } else {
            contactUs.setOnClickListener(new SystemStatusFeedbackListener(this));
        }
    }
}
