package com.quanotor;

import android.content.DialogInterface;

class RemoveDialogClickListener7
  implements DialogInterface.OnClickListener
{
  final MessageStoreRestorer restorer;

  RemoveDialogClickListener7(MessageStoreRestorer paramMessageStoreRestorer)
  {
    this.restorer = paramMessageStoreRestorer;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    MessageStoreRestorer.getActivity(this.restorer).removeDialog(106);
    this.restorer.startRestore(false);
  }
}
