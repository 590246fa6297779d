/*
 * Handles a button on the DeleteAccount screen by validating the typed country code and phone
 * number, showing a message and moving focus for each rejection. An accepted number is cleaned
 * with a pattern from the string table and converted by IntArrayParser.getNationalNumber. It is
 * then saved as DeleteAccount's country code and number, and logged. Next it shows dialog 1,
 * schedules message 4 on the screen's handler 30 seconds ahead, and calls App.sendRequest. If that
 * returns false, the scheduled message and the dialog are undone and a connectivity message is
 * shown.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.Log;

import java.io.IOException;

class DeleteAccountClickListener
	implements android.view.View.OnClickListener
{

	DeleteAccountClickListener(DeleteAccount screen)
	{
		this.screen = screen;
	}

	public void onClick(View view)
	{
		// The country code is trimmed but the phone text is passed as typed; result 1 and any code
		// without a case of its own let the request go ahead.
		String cc = screen.ccInput.getText().toString().trim();
		String phone = screen.phoneInput.getText().toString();
		switch (RegisterPhone.validatePhoneNumber(cc, phone)) {
		default:
			break;

		case 1: // '\001'
			// valid unless App.debugFlag is set
			if (App.debugFlag == 0) {
				break;
			}

		case 2: // '\002'
			screen.showMessage(R.string.register_bad_cc_length);
			screen.ccInput.requestFocus();
			return;

		// An invalid country code is also cleared, so the user has to retype it.
		case 3: // '\003'
			screen.showMessage(R.string.register_bad_cc_valid);
			screen.ccInput.setText("");
			screen.ccInput.requestFocus();
			return;

		case 4: // '\004'
			screen.showMessage(R.string.register_empty_phone);
			screen.phoneInput.requestFocus();
			return;

		// Cases 5 to 7 put the current text of countryInput into their messages.
		case 5: // '\005'
			screen.showMessageText(screen.getString(R.string.register_bad_phone_too_short, new Object[] {
				screen.countryInput.getText()
			}));
			screen.phoneInput.requestFocus();
			return;

		case 6: // '\006'
			screen.showMessageText(screen.getString(R.string.register_bad_phone_too_long, new Object[] {
				screen.countryInput.getText()
			}));
			screen.phoneInput.requestFocus();
			return;

		case 7: // '\007'
			screen.showMessageText(screen.getString(R.string.register_bad_phone, new Object[] {
				screen.countryInput.getText()
			}));
			screen.phoneInput.requestFocus();
			return;
		}
		// If the text in cc is not a number, parseInt throws NumberFormatException.
		int ccInt = Integer.parseInt(cc);
		String phoneDigits = phone.replaceAll(logStrings[1], "");
		String fullPhone = phoneDigits;
		// If the conversion throws IOException, fullPhone keeps the cleaned input, so the request
		// still goes out with the unconverted number.
		try
		{
			fullPhone = IntArrayParser.getNationalNumber(ccInt, phoneDigits);
		}
		catch (IOException e)
		{
			Log.logErrorWithCause(logStrings[5], e);
		}
		Log.i((new StringBuilder(logStrings[6]))
				.append(cc).append(logStrings[4]).append(fullPhone).toString());
		// The values are stored on DeleteAccount and read back through its getters, so the log
		// below and the request both use the stored values.
		DeleteAccount.setCountryCode(cc);
		DeleteAccount.setSavedNumber(fullPhone);
		Log.w((new StringBuilder(logStrings[2]))
				.append(DeleteAccount.getCountryCode()).append(logStrings[0]).append(DeleteAccount.getSavedNumber())
				.append(logStrings[3]).append(App.currentUser.jabber_id).toString());
		// Message 4 is queued 30000 ms ahead before the send; if the send fails at once below, it
		// is removed so it never fires.
		screen.showDialog(1);
		DeleteAccount.getHandler(screen).sendEmptyMessageDelayed(4, 30000L);
		// A false result is handled by removing the queued message 4 and dialog 1, but the saved
		// country code and number stay as set above.
		if (!App.sendRequest(DeleteAccount.getCountryCode(), DeleteAccount.getSavedNumber(), DeleteAccount.getConnectionListener(screen), DeleteAccount.getRequestListener(screen)))
		{
			DeleteAccount.getHandler(screen).removeMessages(4);
			screen.removeDialog(1);
			screen.showMessageText(screen.getString(R.string.register_check_connectivity, new Object[] {
				screen.getString(R.string.connectivity_self_help_instructions)
			}));
		}
		return;
	
	}

	final DeleteAccount screen;

    /**
     * Holds seven log texts, in slots 0 to 6, filled once by the static block below.
     */
    private static final String[] logStrings;
    // Decodes the string table.
    static 
    {
        String as[];
        String s5 = "";
        // j starts at -1, so the first pass takes the default case and fills slot 0; each later
        // case fills the next slot and moves j on, until case 5 fills slot 6 and publishes the
        // array.
        int j = -1;
        as = new String[7];
        do
        {
            String s4 = s5;
            char ac[] = s4.toCharArray();
            int k = ac.length;
            for(int l = 0; k > l; l++)
            {
                char c = ac[l];
                char c1;
                // Each character is XORed with one of five key values, chosen by its index modulo
                // 5.
                switch(l % 5)
                {
                default:
                    c1 = '\006';
                    break;

                case 0: // '\0'
                    c1 = '\003';
                    break;

                case 1: // '\001'
                    c1 = '\007';
                    break;

                case 2: // '\002'
                    c1 = 'B';
                    break;

                case 3: // '\003'
                    c1 = '4';
                    break;
                }
                ac[l] = (char)(c ^ c1);
            }

            // The result is interned and then passed through ApplyYou before it is stored.
            s5 = (new String(ac)).intern();
            s5 = jo.yousef.whatsapp.yo.ApplyYou(s5);
            switch(j)
            {
            case 0: // '\0'
                as[1] = s5;
                s5 = "";
                j = 1;
                continue;

            case 1: // '\001'
                as[2] = s5;
                s5 = "";
                j = 2;
                continue;

            case 2: // '\002'
                as[3] = s5;
                s5 = "";
                j = 3;
                continue;

            case 3: // '\003'
                as[4] = s5;
                s5 = "";
                j = 4;
                continue;

            case 4: // '\004'
                as[5] = s5;
                s5 = "";
                j = 5;
                continue;

            case 5: // '\005'
                as[6] = s5;
                logStrings = as;
                break;

            default:
                as[0] = s5;
                s5 = "";
                j = 0;
                continue;
            }
            break;
        } while(true);
    }
}
