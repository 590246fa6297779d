/*
 * Countdown timer for one web session ID. When it expires, the entry is dropped from
 * LocationShareManager and from the activity's session table, and the adapter is reloaded.
 */
package com.quanotor;

import android.os.CountDownTimer;

import java.util.Hashtable;
import java.util.List;

class WebSessionTimer extends CountDownTimer
{
	final WebSessionsActivity activity;
    final String sessionId;
    WebSessionTimer(WebSessionsActivity webactivity, long l, long l1, String s)
    {
        super(l, l1);
        activity = webactivity;
        sessionId = s;
    }

    public void onFinish()
    {
    	WebSessionsActivity webactivity       = activity;
        LocationShareManager.dropEntry(sessionId);
        Hashtable hashtable = WebSessionsActivity.getSessions(webactivity);
        hashtable.remove(sessionId);
        WebSessionsAdapter SessionsAdapter = WebSessionsActivity.getAdapter(webactivity);
        // The snapshot is taken after dropEntry, so the expired session is already gone from the
        // list shown.
        List list = LocationShareManager.snapshotEntries();
        SessionsAdapter.setItems(list);
    }

    /**
     * Ticks are ignored; only expiry has an effect.
     */
    public void onTick(long l)
    {
    }
}
