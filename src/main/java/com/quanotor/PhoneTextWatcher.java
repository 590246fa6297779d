/*
 * Phone number formatter that asks the registration screen to validate and submit after each edit.
 */
package com.quanotor;

import android.text.Editable;

public class PhoneTextWatcher extends PhoneFormatWatcher {
  private RegisterPhone activity;
  
  final RegisterPhone phone;
  
  public PhoneTextWatcher(RegisterPhone registerphone, RegisterPhone registerphone1, String text) {
    super(text);
    this.phone = registerphone;
    this.activity = registerphone1;
  }
  
  @Override
  public synchronized void afterTextChanged(Editable editable) {
    super.afterTextChanged(editable);
    // The call goes to the second constructor argument, not to the phone field.
    this.activity.validateAndSubmit();
  }
}
