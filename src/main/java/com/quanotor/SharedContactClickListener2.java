/*
 * On click, sends the shared contact by delegating to ViewSharedContactActivity's static
 * sendContact with the stored activity.
 */
package com.quanotor;

import android.view.View;

class SharedContactClickListener2
  implements View.OnClickListener
{
  final ViewSharedContactActivity activity;

  SharedContactClickListener2(ViewSharedContactActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    ViewSharedContactActivity.sendContact(this.activity);
  }
}
