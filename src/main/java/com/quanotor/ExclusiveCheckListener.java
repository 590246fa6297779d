/*
 * Makes three SKU buttons act like a radio group: when one becomes checked, the other two are
 * unchecked.
 */
package com.quanotor;

import android.widget.CompoundButton;

class ExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final AccountInfoActivity activity;

    ExclusiveCheckListener(AccountInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // If this listener is also attached to the other buttons, the setChecked(false) calls
        // below re-enter it, and the updating flag makes those nested calls return at once.
        if (!updating)
        {
            updating = true;
            if (isChecked)
            {
                // Buttons are matched by view id; unchecking does nothing further because only a
                // checked event acts.
                if (AccountInfoActivity.getSku1Button(activity).getId() != buttonView.getId())
                    AccountInfoActivity.getSku1Button(activity).setChecked(false);
                if (AccountInfoActivity.getSku3Button(activity).getId() != buttonView.getId())
                    AccountInfoActivity.getSku3Button(activity).setChecked(false);
                if (AccountInfoActivity.getSku5Button(activity).getId() != buttonView.getId())
                    AccountInfoActivity.getSku5Button(activity).setChecked(false);
            }
            updating = false;
        }
    }

    private boolean updating;
}
