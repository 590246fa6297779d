package com.quanotor;

import android.os.Bundle;
import android.os.ConditionVariable;
import android.view.View;

/**
 * Tells the user that the server holds their messages for spam; once they acknowledge it
 * the waiting thread takes them back to the home screen.
 */
public class SpamWarningActivity extends DialogToastActivity {
    private static final String EXTRA_HELP_ID = "help_id";
    private static final ConditionVariable ready = new ConditionVariable();

    static ConditionVariable readyCondition() {
        return ready;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.spam_warning);
        ready.close();
        findViewById(R.id.learn_more).setOnClickListener(new SpamHelpClickListener(this, getIntent().getIntExtra(EXTRA_HELP_ID, 0)));
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ready.open();
            }
        });
        new SpamWarningThread(this).start();
    }
}
