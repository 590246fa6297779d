/*
 * Reports the choice given at construction to the prompt fragment's listener, then dismisses the
 * fragment, so the listener runs before the dismissal.
 */
package com.quanotor.gdrive;

import android.view.View;

class PromptChoiceClickListener
  implements View.OnClickListener
{
  final int choice;
  final PromptDialogFragment fragment;

  PromptChoiceClickListener(PromptDialogFragment paramPromptDialogFragment, int paramInt)
  {
    this.fragment = paramPromptDialogFragment;
    this.choice = paramInt;
  }

  public void onClick(View paramView)
  {
    this.fragment.listener.onStatus(this.choice);
    this.fragment.dismiss();
  }
}
