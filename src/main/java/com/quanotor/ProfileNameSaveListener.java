package com.quanotor;

import android.text.method.TextKeyListener;
import android.view.View;

import com.lanvedor.util.TextFormatter;

class ProfileNameSaveListener
  implements View.OnClickListener
{
  final EmojiEditTextDialog dialog;

  ProfileNameSaveListener(EmojiEditTextDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    String str = TextFormatter.format(EmojiEditTextDialog.getEditText(this.dialog).getText().toString());
    if ((str.trim().length() > 0) || (EmojiEditTextDialog.getInputType(this.dialog) == 0))
    {
      EmojiEditTextDialog.getListener(this.dialog).onNameChanged(str.trim());
      EmojiEditTextDialog.setSaveOnStop(this.dialog, false);
      EmojiEditTextDialog.setCurrentText(this.dialog, null);
      this.dialog.dismiss();
      if (App.debugFlag != 0)
        App.showToast(this.dialog.getContext(), EmojiEditTextDialog.getInputType(this.dialog), 0);
    }
    else
    {
      App.showToast(this.dialog.getContext(), EmojiEditTextDialog.getInputType(this.dialog), 0);
    }
    EmojiEditTextDialog.getActivity(this.dialog).removeDialog(50);
    TextKeyListener.clear(EmojiEditTextDialog.getEditText(this.dialog).getText());
  }
}
