/*
 * Dialog button handler that dismisses the delete-broadcast-list dialog fragment it was built
 * with.
 */
package com.quanotor;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
    final ConversationsFragment.DeleteBroadcastListDialogFragment fragment;

    DismissDialogListener3(ConversationsFragment.DeleteBroadcastListDialogFragment conversationsFragment$DeleteBroadcastListDialogFragment) {
        this.fragment = conversationsFragment$DeleteBroadcastListDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        // The pressed button index is not checked, so every button closes the dialog.
        this.fragment.dismiss();
    }
}
