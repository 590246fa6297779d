/*
 * Click listener for the RegisterName screen that toggles the app-shortcut checkbox from the view
 * it is attached to.
 */
package com.quanotor;

import android.view.View;
import android.widget.CheckBox;

class ShortcutToggleClickListener implements View.OnClickListener {
   final RegisterName activity;

   ShortcutToggleClickListener(RegisterName activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      ((CheckBox)this.activity.findViewById(R.id.cbx_app_shortcut)).toggle();
   }
}
