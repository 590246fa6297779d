/*
 * Offers the quick reply texts as a tappable list. The same array given to setItems also goes to
 * ReplyDialogClickListener, so a clicked index maps straight to its text, and a touch outside the
 * list cancels the dialog.
 */
package com.quanotor;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class VoipActivity$ReplyWithMessageDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity());
        final String[] stringArray = this.getResources().getStringArray(R.array.incoming_call_reply_messages);
        alertDialogBuilder.setItems(stringArray, new ReplyDialogClickListener(this, stringArray));
        final Dialog create = alertDialogBuilder.create();
        create.setCanceledOnTouchOutside(true);
        return create;
    }
}
