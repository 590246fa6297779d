/*
 * Click handler that finishes the owning DialogToastPreferenceActivity, whichever view was
 * clicked.
 */
package com.quanotor;

import android.view.View;

class FinishClickListener2
    implements android.view.View.OnClickListener
{
    final DialogToastPreferenceActivity activity;

    FinishClickListener2(DialogToastPreferenceActivity dialogtoastpreferenceactivity)
    {
        activity = dialogtoastpreferenceactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
