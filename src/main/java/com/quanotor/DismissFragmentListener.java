/*
 * Dialog button handler: any button dismisses the MessageDialogFragment it was built with, closing
 * that fragment's dialog.
 */
package com.quanotor;

import android.content.DialogInterface;

class DismissFragmentListener implements DialogInterface.OnClickListener {
   final DialogToastActivity.MessageDialogFragment fragment;

   DismissFragmentListener(DialogToastActivity.MessageDialogFragment dialogFragment) {
      this.fragment = dialogFragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.fragment.dismiss();
   }
}
