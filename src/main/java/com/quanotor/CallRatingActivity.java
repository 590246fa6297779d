/*
 * Shows a dialog-style screen where the user rates a finished call with stars and optional text.
 * When the intent carries a stats bundle, onCreate rebuilds an Events.Call from it. onDestroy then
 * records those stats through FieldStatsCache and also flushes CallStats when the flag extra is
 * set. Listener classes in the package receive this activity, reach its views and stats through
 * the static accessors, and can re-run the submit check through refreshSubmitState. The live
 * instance is kept in a static field so postFinish can close it from elsewhere.
 */
package com.quanotor;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvedor.fieldstats.Events;
import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.util.Log;

public class CallRatingActivity extends AppCompatActivity {
    /**
     * Both lengths are counted in code points and set in the static initializer. Without stars, at
     * least 3 are needed to submit; typing is capped at 1024.
     */
    private static int minFeedbackLength;
    /**
     * Set at the end of onCreate and cleared in onDestroy; postFinish checks it.
     */
    private static CallRatingActivity instance;
    private static int maxFeedbackLength;
    /**
     * Intent extra names filled by the static initializer: bundleExtraKey holds the stats bundle
     * and flagExtraKey the boolean read into fromCallLog.
     */
    public static String bundleExtraKey;
    public static String flagExtraKey;
    private boolean fromCallLog;
    private static final String[] strings;
    private TextView descriptionView;
    private EditText feedbackEdit;
    private RatingBar ratingBar;
    private View submitButton;
    private Events.Call callStats;

    static TextView getDescriptionView(CallRatingActivity callRatingActivity) {
        return callRatingActivity.descriptionView;
    }

    /**
     * Does nothing when no instance is set; otherwise the finish is posted to the app handler and
     * runs later on that handler's thread.
     */
    public static void postFinish() {
        if (instance != null) {
            App.instance.getHandler().post(new CallRatingFinisher());
        }
    }

    static Events.Call getCallStats(CallRatingActivity callRatingActivity) {
        return callRatingActivity.callStats;
    }

    /**
     * Submit is allowed whenever at least one star is set; with no stars, the trimmed feedback
     * needs minFeedbackLength code points. With rating 0, "ok" counts 2 and stays disabled, while
     * "good" counts 4 and enables it; a surrogate pair counts as one.
     */
    private void updateSubmitState() {
        boolean enabled = true;
        // The rating is truncated to int, so half a star counts as zero.
        int rating = (int)this.ratingBar.getRating();
        String feedback = this.feedbackEdit.getText().toString().trim();
        View button = this.submitButton;
        if (rating <= 0) {
            enabled = feedback.codePointCount(0, feedback.length()) < minFeedbackLength ? false : true;
        }
        button.setEnabled(enabled);
    }

    static int getMaxFeedbackLength() {
        return maxFeedbackLength;
    }

    static RatingBar getRatingBar(CallRatingActivity callRatingActivity) {
        return callRatingActivity.ratingBar;
    }

    static CallRatingActivity getInstance() {
        return instance;
    }

    static void refreshSubmitState(CallRatingActivity callRatingActivity) {
        callRatingActivity.updateSubmitState();
    }

    static EditText getFeedbackEdit(CallRatingActivity callRatingActivity) {
        return callRatingActivity.feedbackEdit;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Log.i(strings[1]);
        super.onCreate(bundle);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.popup_dim)));
        this.getWindow().addFlags(2621440);
        // Stats exist only when the bundle extra is present; without it, nothing is recorded on
        // destroy and fromCallLog stays false.
        if (this.getIntent().getBundleExtra(bundleExtraKey) != null) {
            this.callStats = new Events.Call();
            this.callStats.userRating = 0.0;
            CallStats.restoreFields(this.callStats, this.getIntent().getBundleExtra(bundleExtraKey));
            this.fromCallLog = this.getIntent().getBooleanExtra(flagExtraKey, false);
        }
        this.setContentView(ViewInflater.inflate(this.getLayoutInflater(), R.layout.call_rating, null, false));
        this.feedbackEdit = (EditText)this.findViewById(R.id.feedback);
        this.ratingBar = (RatingBar)this.findViewById(R.id.rating_bar);
        this.descriptionView = (TextView)this.findViewById(R.id.rating_description);
        this.submitButton = this.findViewById(R.id.submit);
        // Starts disabled because no stars and no text fail the check in updateSubmitState.
        this.submitButton.setEnabled(false);
        this.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        this.findViewById(R.id.cancel).setOnClickListener(new CallRatingCloseListener(this));
        this.submitButton.setOnClickListener(new CallRatingSubmitListener(this));
        // Typed input is capped at maxFeedbackLength code points by CodePointLengthFilter.
        this.feedbackEdit.setFilters(new InputFilter[]{new CodePointLengthFilter(maxFeedbackLength)});
        this.feedbackEdit.addTextChangedListener(new CallRatingTextWatcher(this));
        // Published only after the views and listeners are set up.
        instance = this;
    }

    @Override
    public void onDestroy() {
        Log.i(strings[0]);
        super.onDestroy();
        instance = null;
        // Stats are recorded on every destroy that has them, however the screen was closed; the
        // flag extra decides whether CallStats.flushIfIdle also runs.
        if (this.callStats != null) {
            FieldStatsCache.recordRecord(App.instance, this.callStats);
            if (this.fromCallLog) {
                CallStats.flushIfIdle();
            }
        }
    }

    // Decodes the string table and the intent extra keys.
    static {
        // Two passes fill strings: the first stores slot 0, the second stores slot 1 and publishes
        // the table. Each char is XORed with a key chosen by its position modulo 5, and the result
        // goes through ApplyYou.
        int state = -1;
        int index = 0;
        String[] table = new String[2];
        String encoded = "";
        int nextIndex = -1;
        decode : while (true) {
            String[] nextTable = table;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            while (length > pos) {
                int key;
                char c = chars[pos];
                switch (pos % 5) {
                    default: {
                        key = 36;
                        break;
                    }
                    case 0: {
                        key = 46;
                        break;
                    }
                    case 1: {
                        key = 43;
                        break;
                    }
                    case 2: {
                        key = 106;
                        break;
                    }
                    case 3: {
                        key = 30;
                    }
                }
                chars[pos] = (char)(key ^ c);
                ++pos;
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0: {
                    table[index] = decoded;
                    strings = table;
                    break decode;
                }
                default: {
                    table[index] = decoded;
                    nextIndex = 1;
                    nextTable = table;
                    encoded = "";
                    state = 0;
                }
            }
            table = nextTable;
            index = nextIndex;
        }
        // A second loop decodes the extra keys the same way. Its first pass sets bundleExtraKey,
        // and its second sets flagExtraKey together with the feedback length limits.
        int keyState = -1;
        String keyEncoded = "";
        keys : while (true) {
            char[] chars = keyEncoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            while (length > pos) {
                int key;
                char c = chars[pos];
                switch (pos % 5) {
                    default: {
                        key = 36;
                        break;
                    }
                    case 0: {
                        key = 46;
                        break;
                    }
                    case 1: {
                        key = 43;
                        break;
                    }
                    case 2: {
                        key = 106;
                        break;
                    }
                    case 3: {
                        key = 30;
                    }
                }
                chars[pos] = (char)(key ^ c);
                ++pos;
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (keyState) {
                case 0: {
                    flagExtraKey = decoded;
                    minFeedbackLength = 3;
                    maxFeedbackLength = 1024;
                    break keys;
                }
                default: {
                    bundleExtraKey = decoded;
                    keyEncoded = "";
                    keyState = 0;
                }
            }
        }
    }
}
