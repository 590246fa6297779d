/*
 * Dialog button handler that drops the verification attempt: it removes its dialog and resets
 * VerifySms state. It then clears the stored phone number and reports a number error, using fixed
 * keys decoded at class load.
 */
package com.quanotor;

import android.content.DialogInterface;

class VerifySmsDialogListener3 implements DialogInterface.OnClickListener  {
  private static final String[] keys;
  final VerifySms sms;
  final int dialogId;

  // Decodes the masked string constants.
  static {
    // Two passes: the first, at step -1, fills slot 0 and switches to slot 1; the second, at step
    // 0, fills slot 1 and exits. Keys cycle 125, 64, 42, 106, 75 by index % 5.
    String[] values = new String[2];
    char[] chars = "".toCharArray();
    int step = -1;
    int slot = 0;

    decode:
    while(true) {
      int length = chars.length;
      int index = 0;

      char value;
      int key;
      while(length > index) {
        value = chars[index];
        switch(index % 5) {
          case 0:
            key = 125;
            break;
          case 1:
            key = 64;
            break;
          case 2:
            key = 42;
            break;
          case 3:
            key = 106;
            break;
          default:
            key = 75;
        }

        chars[index] = (char)(key ^ value);
        ++index;
      }

      String decoded = jo.yousef.whatsapp.yo.ApplyYou((new String(chars)).intern());
      switch(step) {
        case 0:
          values[slot] = decoded;
          break decode;
        default:
          values[slot] = decoded;
          chars = "".toCharArray();
          slot = 1;
          step = 0;
      }
    }

    keys = values;
  }
    
    VerifySmsDialogListener3(VerifySms verifySms, int dialogId) {
        this.sms = verifySms;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.sms.removeDialog(this.dialogId);

        // The verify state is already 0 when callSaveAttemptState runs right after.
        VerifySms.setVerifyState(0);
        VerifySms.callSaveAttemptState(this.sms);
        App.storeInt(this.sms, 1);
        VerifySms.setStatusMessage(this.sms, keys[1]);
        VerifySms.setPhoneNumber(this.sms, (String)null);
        this.sms.handleNumberError(keys[0]);
    }
}
