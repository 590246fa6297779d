/*
 * Forwards a single-choice dialog click to the fragment's listener as onProgress(which, position)
 * and then dismisses the dialog. which is fixed at construction and position is the item tapped.
 */
package com.quanotor.gdrive;

import android.content.DialogInterface;

class SingleChoiceClickListener implements DialogInterface.OnClickListener {
   final SingleChoiceListDialogFragment fragment;
   final int which;

   SingleChoiceClickListener(SingleChoiceListDialogFragment fragment, int which) {
      this.fragment = fragment;
      this.which = which;
   }

   public void onClick(DialogInterface dialog, int position) {
      this.fragment.listener.onProgress(this.which, position);
      dialog.dismiss();
   }
}
