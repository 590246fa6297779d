/*
 * When the countdown ends, checks the typed phone number against a normalized form and may show a
 * tappable hint under the field. onFinish builds the suggestion with a clickable span over the
 * suggested number and a red mark at the index computeMatchIndex returns. It updates
 * RegisterPhone's flags and counters, then fades the hint in. Missing input, or no resolvable
 * number, hides the hint instead.
 */
package com.quanotor;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

class TypoSuggestionTimer extends CountDownTimer {
  final RegisterPhone phone;
    
    TypoSuggestionTimer(RegisterPhone activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.phone = activity;
    }

    @Override
    public void onFinish() {
        SpannableString suggestionText = null;
        int debugFlag = App.debugFlag;
        String countryCode = this.phone.getCountryCodeText();
        String phoneText = this.phone.getPhoneText();
        // An empty country code is treated like a missing one and hides the hint.
        if(countryCode != null && phoneText != null && !countryCode.equals("")) {
            String fullNumber = RegisterPhone.resolveFullNumber(phoneText, countryCode);
            if(fullNumber != null) {
                this.phone.scrollView.scrollTo(0, this.phone.mistypedText.getBottom());
                String suggestedNumber = VerifyNumber.normalizeNumber(countryCode, fullNumber);
                // A suggestion shorter than the full number ends here without showing or hiding
                // anything.
                if(suggestedNumber.length() < fullNumber.length()) {
                    return;
                }

                String suggestion = this.phone.getString(R.string.register_number_mistyped_suggestion, new Object[]{suggestedNumber});
                // Takes the part after the country code as the local number; substring throws if
                // fullNumber is shorter than the code.
                String localNumber = fullNumber.substring(countryCode.length());
                int position = RegisterPhone.computeMatchIndex(phoneText, localNumber, suggestion);
                // Nothing is redrawn when the hint is already shown for the same position.
                if(RegisterPhone.isUndercardShown(this.phone) && RegisterPhone.getAttemptCount(this.phone) == position) {
                    return;
                }

                RegisterPhone.setAttemptCount(this.phone, position);
                // A position two before the end of the suggestion requests cancel; any other
                // position, including -1, requests a code.
                if(position == suggestion.length() - 2) {
                    RegisterPhone.setCancelRequested(true);
                    if(debugFlag != 0) {
                        RegisterPhone.setCodeRequested(true);
                    }
                } else {
                    RegisterPhone.setCodeRequested(true);
                }

                suggestionText = new SpannableString(suggestion);
                int start = suggestion.indexOf(suggestedNumber);
                // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE; the LinkMovementMethod set below
                // lets this span receive taps.
                suggestionText.setSpan(new MistypedNumberSpan(this, countryCode, fullNumber), start, start + suggestedNumber.length(), 17);
                this.phone.mistypedText.setMovementMethod(LinkMovementMethod.getInstance());
                if(position != -1) {
                    // -65536 is 0xFFFF0000, opaque red, applied to the single char at position.
                    ForegroundColorSpan highlight = new ForegroundColorSpan(-65536);
                    suggestionText.setSpan(highlight, position, position + 1, 17);
                }

                RegisterPhone.setWaitingForCall(this.phone, true);
                countdown: {
                    // Steps the counter from 30 to 31 or from 31 to 32. A value of 31 stops at 32
                    // rather than going on, and any other value is left alone.
                    if(RegisterPhone.getCountdownSeconds(this.phone) == 31) {
                        RegisterPhone.setCountdownSeconds(this.phone, 32);
                        if(debugFlag == 0) {
                            break countdown;
                        }
                    }
                    if(RegisterPhone.getCountdownSeconds(this.phone) == 30) {
                        RegisterPhone.setCountdownSeconds(this.phone, 31);
                    }
                }

                this.phone.mistypedText.setText(suggestionText, TextView.BufferType.SPANNABLE);
                // Fades from transparent to opaque over 150 ms as the hint is made visible.
                Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
                fadeIn.setDuration(150L);
                this.phone.mistypedText.startAnimation(fadeIn);
                this.phone.mistypedText.setVisibility(View.VISIBLE);
                RegisterPhone.setUndercardShown(this.phone, true);
                if(debugFlag == 0) {
                    return;
                }
            }

            this.phone.hideMistypedText();
        } else {
            this.phone.hideMistypedText();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
