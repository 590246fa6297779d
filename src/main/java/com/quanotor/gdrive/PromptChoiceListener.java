/*
 * Button handler for PromptDialogFragment: it passes its fixed choice value to the fragment's
 * listener and only then dismisses the dialog.
 */
package com.quanotor.gdrive;

import android.view.View;

class PromptChoiceListener implements android.view.View.OnClickListener
{

    final int choice;

    final PromptDialogFragment fragment;

    PromptChoiceListener(PromptDialogFragment promptDialogFragment, int i)
    {
        fragment = promptDialogFragment;
        choice = i;
    }

    @Override
    public void onClick(View view)
    {
        fragment.listener.onFinished(choice);
        fragment.dismiss();
    }
}
