/*
 * Click handler that closes the CaptivePortalActivity it was built with, by calling finish on it
 * whenever the view is clicked.
 */
package com.quanotor.messaging;

import android.view.View;

class CaptivePortalClickListener
    implements android.view.View.OnClickListener
{

    final CaptivePortalActivity activity;

    CaptivePortalClickListener(CaptivePortalActivity captiveportalactivity)
    {
        activity = captiveportalactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
