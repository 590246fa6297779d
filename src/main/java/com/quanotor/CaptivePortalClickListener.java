/*
 * Click handler that clears the state saved by CaptivePortalActivity, using the application
 * context of the held Advanced instance.
 */
package com.quanotor;

import android.view.View;

import com.quanotor.messaging.CaptivePortalActivity;

class CaptivePortalClickListener implements android.view.View.OnClickListener
{
    final Advanced activity;

    CaptivePortalClickListener(Advanced advanced)
    {
        activity = advanced;
    }

    @Override
    public void onClick(View view)
    {
        CaptivePortalActivity.clearSavedState(activity.getApplicationContext());
    }
}
