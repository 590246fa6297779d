/*
 * Opens the country picker from the delete-account screen with the current country text as an
 * extra, and expects the pick back under request code 0.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

class DeleteAccountCountryClickListener
  implements View.OnClickListener {
  final DeleteAccount activity;
  
  DeleteAccountCountryClickListener(DeleteAccount activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity, CountryPicker.class);
    intent.putExtra(CountryPicker.EXTRA_COUNTRY, this.activity.countryInput.getText().toString());
    this.activity.startActivityForResult(intent, 0);
    // Detaches the country-code text watcher while the picker is open.
    this.activity.ccInput.removeTextChangedListener(DeleteAccount.getCcWatcher(this.activity));
  }
}
