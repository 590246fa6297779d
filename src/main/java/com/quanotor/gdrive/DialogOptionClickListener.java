/*
 * Reports this button's fixed option number to the owning dialog's listener before dismissing the
 * dialog, so the listener runs while the fragment is still shown.
 */
package com.quanotor.gdrive;

import android.view.View;

class DialogOptionClickListener
implements View.OnClickListener {
    final int option;
    final PromptDialogFragment fragment;

    DialogOptionClickListener(PromptDialogFragment promptDialogFragment, int option) {
        this.fragment = promptDialogFragment;
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        this.fragment.listener.onProgress(this.option);
        this.fragment.dismiss();
    }
}
