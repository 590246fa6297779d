/*
 * Closes the ViewContactsNotSupportedDialogFragment it was built with when a dialog button is
 * clicked; the button index is ignored, so every button of that dialog dismisses the fragment.
 */
package com.quanotor;

import android.content.DialogInterface;

class ViewContactsDismissListener implements DialogInterface.OnClickListener {
    final ConversationsFragment.ViewContactsNotSupportedDialogFragment fragment;

    ViewContactsDismissListener(ConversationsFragment.ViewContactsNotSupportedDialogFragment conversationsFragment$ViewContactsNotSupportedDialogFragment) {
        this.fragment = conversationsFragment$ViewContactsNotSupportedDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.dismiss();
    }
}
