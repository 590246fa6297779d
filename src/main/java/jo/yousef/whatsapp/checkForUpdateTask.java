/*
 * Runs the update check as an AsyncTask. onPreExecute shows the connecting dialog on the main
 * thread, doInBackground performs the blocking fetch, and onPostExecute swaps that dialog for the
 * result dialog. The activity is held weakly and replaced through attach and detach as Settings is
 * recreated, so the result goes to whichever instance is current.
 */
package jo.yousef.whatsapp;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class checkForUpdateTask extends AsyncTask<Void, Void, String> 
{
    // Use WeakReference to avoid leaking the activity's Context
    private WeakReference<Activity> mActivityWeakRef = null;

    public checkForUpdateTask(Activity activity) 
    {
        if (activity != null) 
        {
            attach(activity);
        }
    }

    public void attach(Activity activity) 
    {
        // Replaces any earlier activity. It is called from the constructor and from
        // Settings.onCreate.
        mActivityWeakRef = new WeakReference<Activity>(activity);
    }

    public void detach() 
    {
        mActivityWeakRef = null;
    }

    @Override
    protected void onPreExecute() 
    {
        if (mActivityWeakRef != null) 
        {
            Activity activity = mActivityWeakRef.get();
            if (activity != null) 
            {
                activity.showDialog(Settings.DIALOG_ID_UPDATE_CONNECTING);
            }
        }
    }

    @Override
    protected String doInBackground(Void...params) 
    {
        // The result is "0", "-1" or a dotted version, and it reaches onCreateDialog through the
        // Bundle built below.
        return Settings.checkForNewerVersion();
    }

    @Override
    protected void onPostExecute(String result) 
    {
        // With no activity attached, or one already collected, no dialog is shown.
        if (mActivityWeakRef != null) 
        {
            Activity activity = mActivityWeakRef.get();
            if (activity != null) 
            {
                activity.removeDialog(Settings.DIALOG_ID_UPDATE_CONNECTING);
                Bundle b = new Bundle();
                b.putString("upd_chk_res", result);
                activity.showDialog(Settings.DIALOG_ID_UPDATE_RESULT, b);
                // Cleared so that the next Settings.onCreate finds nothing to reattach.
                Settings.sCheckForUpdateTask = null;
            }
        }
    }
}
