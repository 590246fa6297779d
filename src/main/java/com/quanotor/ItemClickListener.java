package com.quanotor;

import android.view.View;
import android.widget.LinearLayout;

class ItemClickListener
  implements View.OnClickListener
{
  final ViewSharedContactActivity activity;
  final LinearLayout layout;

  ItemClickListener(ViewSharedContactActivity paramViewSharedContactActivity, LinearLayout paramLinearLayout)
  {
    this.activity = paramViewSharedContactActivity;
    this.layout = paramLinearLayout;
  }

  @Override
  public void onClick(View paramView)
  {
    ViewSharedContactActivity.toggleRowCheckbox(this.activity, this.layout);
  }
}
