/*
 * Dialog button handler whose onClick is empty, so a click does nothing beyond the dialog's own
 * default handling.
 */
package com.quanotor;

import android.content.DialogInterface;

class NoOpDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    NoOpDialogListener(DialogToastPreferenceActivity dialogtoastpreferenceactivity)
    {
        activity = dialogtoastpreferenceactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
    }

    final DialogToastPreferenceActivity activity;
}
