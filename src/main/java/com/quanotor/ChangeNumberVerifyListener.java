/*
 * Handles the verify click on the change-number screen. It validates the new number and its
 * repeated entry, reduces the phone to a national number, and saves the country code and phone in
 * ChangeNumber's static state. It sends the request only when the flag in the sticky BooleanHolder
 * event is set. Dialog 1 and a delayed handler message 4 cover the wait, and both are cleared if
 * sendRequest fails at once.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.ClickHandler;
import com.lanvedor.util.Log;

import de.greenrobot.event.EventBus;

import java.io.IOException;

class ChangeNumberVerifyListener
  extends ClickHandler
{
  private static final String[] STRINGS = {
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode("")
  };
  final ChangeNumber changeNumber;

  ChangeNumberVerifyListener(ChangeNumber paramChangeNumber)
  {
    changeNumber = paramChangeNumber;
  }

  // Decodes an obfuscated string constant
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    // Each char is XORed with one of five keys chosen by its index mod 5, so index 7 uses the
    // third key. The result is interned and passed through ApplyYou.
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 87;
        break;
      case 1:
        key = 23;
        break;
      case 2:
        key = 82;
        break;
      case 3:
        key = 52;
        break;
      default:
        key = 89;
        break;
      }
      arrayOfChar[i] = (char)(key ^ arrayOfChar[i]);
    }
    return jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }

  @Override
  public void onClick(View paramView)
  {
    String countryCode = ChangeNumber.getFields(changeNumber).editText.getText().toString().trim();
    String str = ChangeNumber.getFields(changeNumber).searchEditText.getText().toString();
    // Both the new number and the verifier's repeat of it must pass validateNumber. Otherwise
    // nothing is saved or sent.
    if ((!ChangeNumber.validateNumber(changeNumber, countryCode, str, ChangeNumber.getFields(changeNumber))) || (!ChangeNumber.validateNumber(changeNumber, changeNumber.verifier.editText.getText().toString().trim(), changeNumber.verifier.searchEditText.getText().toString(), changeNumber.verifier))) {
      return;
    }
    // This runs only after validation. parseInt throws NumberFormatException on a country code
    // that is not an integer.
    int countryCodeValue = Integer.parseInt(countryCode);
    String phone = str.replaceAll(STRINGS[6], "");
    try
    {
      phone = IntArrayParser.getNationalNumber(countryCodeValue, phone);
    }
    catch (IOException localIOException)
    {
      Log.logErrorWithCause(STRINGS[0], localIOException);
    }
    Log.i(STRINGS[8] + countryCode + STRINGS[5] + phone);
    ChangeNumber.setCountryCode(countryCode);
    ChangeNumber.setSavedPhone(phone);
    Log.w(STRINGS[1] + ChangeNumber.getCountryCode() + STRINGS[3] + ChangeNumber.getSavedPhone() + STRINGS[7] + App.currentUser.jabber_id);
    BooleanHolder holder = (BooleanHolder)EventBus.getDefault().getStickyEvent(BooleanHolder.class);
    if (!holder.getFlag())
    {
      Log.w(STRINGS[2]);
      changeNumber.showMessageText(changeNumber.getString(R.string.change_number_check_connectivity) + " " + changeNumber.getString(R.string.connectivity_check_connection) + STRINGS[4] + changeNumber.getString(R.string.connectivity_self_help_instructions));
      // When debugFlag is nonzero, the request is still sent after the message is shown.
      if (App.debugFlag == 0) {
        return;
      }
    }
    changeNumber.showDialog(1);
    // Message 4 arrives after 30000 ms unless it is removed, which gives the request a timeout.
    ChangeNumber.getHandler(changeNumber).sendEmptyMessageDelayed(4, 30000L);
    if (!App.sendRequest(ChangeNumber.getCountryCode(), ChangeNumber.getSavedPhone(), ChangeNumber.getListener(changeNumber), ChangeNumber.getRegistrationListener(changeNumber)))
    {
      ChangeNumber.getHandler(changeNumber).removeMessages(4);
      changeNumber.removeDialog(1);
      changeNumber.showMessageText(changeNumber.getString(R.string.register_check_connectivity, changeNumber.getString(R.string.connectivity_self_help_instructions)));
    }
  }
}
