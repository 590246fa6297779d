/*
 * Shows the account's web sessions in a list under a fixed header and keeps a countdown timer for
 * each session that has an end time. The sessions map ties each session id to its timer. The two
 * static update methods add or cancel entries, and onDestroy cancels whatever is left. The static
 * getters let the refresher, callback and listener classes reach the activity's private views,
 * adapter, map and runnable. The refresh runnable is posted while the activity is resumed and
 * removed again on pause.
 */
package com.quanotor;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import java.util.Hashtable;

/**
 * Lists the web clients logged in to this account, lets the user see where they are and log them all out.
 */
public class WebSessionsActivity extends DialogToastActivity {
    /**
     * Hashtable synchronizes each call. Only one timer exists per session id, because
     * updateSessionStatusAt returns early for an id that is already present.
     */
    private final Hashtable<String, WebSessionTimer> sessions = new Hashtable<String, WebSessionTimer>();
    private final Runnable refreshRunnable = new WebSessionsRefresher(this);
    private final WebSessionsCallback callback = new WebSessionsCallback(this);
    private WebSessionsAdapter adapter;
    private ListView listView;
    private View headerView;

    public static class LogoutAllConfirmationDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            return new AlertDialog.Builder(getActivity()).setMessage(R.string.web_session_logout_all_confirmation)
                    .setPositiveButton(R.string.web_session_logout_all, new LogoutAllDialogListener(this))
                    .setNegativeButton(R.string.cancel, null).create();
        }
    }

    static WebSessionsAdapter getAdapter(WebSessionsActivity activity) {
        return activity.adapter;
    }

    static ListView getSessionsListView(WebSessionsActivity activity) {
        return activity.listView;
    }

    static View getSessionsHeaderView(WebSessionsActivity activity) {
        return activity.headerView;
    }

    static Hashtable getSessions(WebSessionsActivity activity) {
        return activity.sessions;
    }

    static Runnable getRefreshRunnable(WebSessionsActivity activity) {
        return activity.refreshRunnable;
    }

    // the session has no end time (any more): stop its countdown
    static void updateSessionStatus(WebSessionsActivity activity, String sessionId) {
        // Removing the entry before cancelling frees the id, so a later updateSessionStatusAt for
        // the same session can start a new timer.
        WebSessionTimer timer = activity.sessions.remove(sessionId);
        if (timer != null) {
            timer.cancel();
        }
    }

    // the session ends at endTime: count down to it once, then drop it
    static void updateSessionStatusAt(WebSessionsActivity activity, String sessionId, long endTime) {
        // A session that is already counting keeps its first timer, so an end time that arrives
        // later for that id is ignored here.
        if (activity.sessions.containsKey(sessionId)) {
            return;
        }
        long remaining = endTime - System.currentTimeMillis();
        // An end time already past is clamped. For example, if it was 500 ms ago, remaining is
        // -500, and the timer gets 0 and 1. The second argument is never below 1.
        WebSessionTimer timer = new WebSessionTimer(activity, Math.max(remaining, 0L), Math.max(remaining, 1L), sessionId);
        activity.sessions.put(sessionId, timer);
        timer.start();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.web_sessions);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.listView = (ListView) findViewById(R.id.list);
        this.headerView = getLayoutInflater().inflate(R.layout.web_sessions_header, this.listView, false);
        // Passing false makes the header row unselectable. It is added before setAdapter, the
        // order ListView expects for header views.
        this.listView.addHeaderView(this.headerView, null, false);
        this.adapter = new WebSessionsAdapter(this, this.callback);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new LocationItemClickListener(this));
        findViewById(R.id.logout_all).setOnClickListener(new LogoutAllClickListener(this));
        LocationShareManager.addListener(this.callback);
        // Runs the callback once right away so the list is filled now instead of waiting for a
        // listener event.
        this.callback.onLoaded();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.instance.getHandler().post(this.refreshRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes any pending post of the runnable, so nothing runs on the shared app handler
        // while the screen is paused.
        App.instance.getHandler().removeCallbacks(this.refreshRunnable);
    }

    @Override
    protected void onDestroy() {
        // The callback is unregistered first, then every timer still in the map is cancelled and
        // the map emptied.
        LocationShareManager.removeListener(this.callback);
        for (WebSessionTimer timer : this.sessions.values()) {
            timer.cancel();
        }
        this.sessions.clear();
        super.onDestroy();
    }
}
