/*
 * Clickable span that offers a corrected phone number. On click it fills the number field with the
 * normalized number minus its country-code prefix and puts the cursor at the end. It then hides
 * the typo hint, shows a long toast and marks the number unverified.
 */
package com.quanotor;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

class MistypedNumberSpan
  extends ClickableSpan
{
  final TypoSuggestionTimer holder;
  final String countryCode;
  final String phoneNumber;
  
  MistypedNumberSpan(TypoSuggestionTimer holder, String countryCode, String phoneNumber)
  {
    this.holder = holder;
    this.countryCode = countryCode;
    this.phoneNumber = phoneNumber;
  }
  
  @Override
  public void onClick(View view)
  {
    String normalized = VerifyNumber.normalizeNumber(this.countryCode, this.phoneNumber);
    // skip the country code and its surrounding separators
    int start = 2 + this.countryCode.length();
    // Requires the normalized number to be at least the country code length plus 2 characters, or
    // substring throws; with code "44" the first 4 characters are skipped.
    this.holder.phone.verifier.searchEditText.setText(normalized.substring(start));
    this.holder.phone.verifier.searchEditText.setSelection(this.holder.phone.verifier.searchEditText.getText().length());
    this.holder.phone.hideMistypedText();
    Toast.makeText(this.holder.phone, this.holder.phone.getString(R.string.register_number_mistyped_toast), 1).show();
    RegisterPhone.setNumberUnverified(this.holder.phone, true);
  }
}
