/*
 * Handles a pick in a list dialog by mapping the clicked row to an action code, running that
 * action on the dialog's contact, and then removing managed dialog 3.
 */
package com.quanotor;

import android.content.DialogInterface;

import java.util.ArrayList;

class BroadcastChoiceClickListener implements DialogInterface.OnClickListener
{
    final BroadcastDetails details;
    final ArrayList choices;

    BroadcastChoiceClickListener(BroadcastDetails details, ArrayList choices)
    {
        this.details = details;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // A position at or past the end of choices, such as 4 with three choices, runs no action
        // but still closes the dialog.
        if (which < choices.size())
        {
            int choice = ((Integer)choices.get(which)).intValue();
            BroadcastDetails.performContactAction(details, BroadcastDetails.getContact(details), choice);
        }
        details.removeDialog(3);
    }
}
