/*
 * Collects a trimmed problem description and up to three screenshot URIs, then starts an
 * FaqSearchTask on submit. State lives in private fields that separate task and listener classes
 * reach through the static accessors, which is how the tasks read the form and register or clear
 * themselves. Only one submission runs at a time: while a search or report task is set, further
 * taps on submit are ignored.
 */
package com.quanotor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvedor.fieldstats.ContactUsExitState;
import com.lanvedor.fieldstats.ContactUsSessionEvent;

/**
 * The contact-us form: the user describes the problem and may attach up to three screenshots.
 * On submit the FAQ is searched for the description; without matches the report is mailed to support.
 */
public class DescribeProblemActivity extends DialogToastActivity {
    /**
     * Screenshot slot views; slot i here matches attachments[i] and the picker listener built with
     * index i.
     */
    private static final int[] ATTACHMENT_VIEWS = {R.id.screenshot1, R.id.screenshot2, R.id.screenshot3};

    private final Uri[] attachments = new Uri[ATTACHMENT_VIEWS.length];
    /**
     * Both come from the starting intent's extras and are null when the caller omits them.
     */
    private String title;
    private String contactInfo;
    private EditText descriptionField;
    /**
     * Stats for this contact-us session; submit fills in the description and exit state.
     */
    private ContactUsSessionEvent stats;
    private FaqSearchTask searchTask;
    private ProblemReportTask reportTask;

    static Uri[] getAttachments(DescribeProblemActivity activity) {
        return activity.attachments;
    }

    static String getTitle(DescribeProblemActivity activity) {
        return activity.title;
    }

    static String getContactInfo(DescribeProblemActivity activity) {
        return activity.contactInfo;
    }

    static EditText getDescriptionField(DescribeProblemActivity activity) {
        return activity.descriptionField;
    }

    static ContactUsSessionEvent getStats(DescribeProblemActivity activity) {
        return activity.stats;
    }

    /**
     * Either task field being non-null makes submit ignore taps, so the fields must be cleared
     * through these setters before a later submit can run.
     */
    static void setRunningTask(DescribeProblemActivity activity, FaqSearchTask task) {
        activity.searchTask = task;
    }

    // the report to mail when the FAQ has no answer
    static ProblemReportTask getRunningTask(DescribeProblemActivity activity) {
        // Created lazily on first call, so the same report task is returned until setTask replaces
        // or clears it.
        if (activity.reportTask == null) {
            activity.reportTask = new ProblemReportTask(activity);
        }
        return activity.reportTask;
    }

    static void setTask(DescribeProblemActivity activity, ProblemReportTask task) {
        activity.reportTask = task;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.describe_problem);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        this.title = intent.getStringExtra(UserFeedbackActivity.strings[2]);
        this.contactInfo = intent.getStringExtra(UserFeedbackActivity.strings[1]);
        this.stats = new ContactUsSessionEvent();
        this.descriptionField = (EditText) findViewById(R.id.describe_problem_description_et);
        for (int i = 0; i < ATTACHMENT_VIEWS.length; i++) {
            findViewById(ATTACHMENT_VIEWS[i]).setOnClickListener(new AttachmentPickClickListener(this, i));
        }
        findViewById(R.id.describe_problem_help).setOnClickListener(new DescribeProblemLinkListener(this));
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed first, so a description of only spaces counts as missing.
        String description = this.descriptionField.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            App.showToast(this, R.string.describe_problem_description_missing, 0);
            return;
        }
        if (this.searchTask != null || this.reportTask != null) {
            return;
        }
        this.stats.problemDescription = description;
        // Marks the session as ending at the description step; the stats field is a double, hence
        // the cast.
        this.stats.exitState = (double) ContactUsExitState.PROBLEM_DESCRIPTION.getCode();
        this.searchTask = new FaqSearchTask(this);
        // The task gets no parameters, only the activity passed to its constructor.
        TaskRunner.execute(this.searchTask, new Void[0]);
    }

    // requestCode 1 + n answers the picker of the n-th screenshot; no picture clears it
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: requestCode 3 gives index 2, the third slot; 0 or 4 fall outside the array and,
        // like a cancelled pick, go to the superclass untouched.
        int index = requestCode - 1;
        if (index < 0 || index >= this.attachments.length || resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        this.attachments[index] = data == null ? null : data.getData();
        ImageView view = (ImageView) findViewById(ATTACHMENT_VIEWS[index]);
        // An empty slot shows the add-screenshot image again so the user can pick anew.
        if (this.attachments[index] == null) {
            view.setImageResource(R.drawable.add_screenshot);
        } else {
            view.setImageURI(this.attachments[index]);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        ProgressDialog dialog = new ProgressDialog(this);
        // Dialog 1 says preparing and dialog 2 says searching; both spin without a percentage and
        // can't be dismissed with back.
        switch (id) {
            case 1:
                dialog.setMessage(getString(R.string.register_preparing));
                break;
            case 2:
                dialog.setMessage(getString(R.string.searching));
                break;
            default:
                return super.onCreateDialog(id);
        }
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }
}
