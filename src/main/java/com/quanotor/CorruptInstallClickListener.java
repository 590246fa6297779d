/*
 * Click handler on the Advanced screen that opens CorruptInstallationActivity through an explicit
 * intent with null action and data.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

class CorruptInstallClickListener
  implements View.OnClickListener
{
  final Advanced advanced;
  
  CorruptInstallClickListener(Advanced advanced)
  {
    this.advanced = advanced;
  }
  
  @Override
  public void onClick(View view)
  {
    this.advanced.startActivity(new Intent(null, null, this.advanced, CorruptInstallationActivity.class));
  }
}
