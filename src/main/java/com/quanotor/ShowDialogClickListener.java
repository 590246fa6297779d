/*
 * Click handler that shows dialog 2 on the list chat info screen.
 */
package com.quanotor;

import android.view.View;

class ShowDialogClickListener
  implements View.OnClickListener
{
  final ListChatInfo info;
  
  ShowDialogClickListener(ListChatInfo info)
  {
    this.info = info;
  }
  
  @Override
  public void onClick(View view)
  {
    this.info.showDialog(2);
  }
}
