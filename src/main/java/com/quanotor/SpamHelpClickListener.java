/*
 * Opens a help page when the view is clicked. It starts an intent whose action is strings[0], with
 * a URI made from strings[1], a locale part, strings[2] and the help id. All three strings are
 * decoded once at class load.
 */
package com.quanotor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Locale;

class SpamHelpClickListener implements View.OnClickListener {
    private static final String[] strings;


    static {
        // Each entry is XORed with a key that repeats every five characters and is then passed
        // through ApplyYou.
        String[] Str = new String[3];
        String[] encoded = {"", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 90;
                        break;
                    case 1:
                        key = 73;
                        break;
                    case 2:
                        key = 12;
                        break;
                    case 3:
                        key = 54;
                        break;
                    default:
                        key = 44;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            Str[n] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
        strings = Str;
    }

    final SpamWarningActivity activity;

    final int helpId;

    SpamHelpClickListener(final SpamWarningActivity activity, final int helpId) {
        super();
        this.activity = activity;
        this.helpId = helpId;
    }

    @Override
    public void onClick(final View view) {
        int debugFlag = App.debugFlag;
        final Locale locale = Locale.getDefault();
        final String language = locale.getLanguage();
        final String country = locale.getCountry();
        String lang;

        // With debugFlag zero, an empty language gives an empty locale part, and a language with
        // no country gives the language alone. In every other case, language and country are
        // concatenated with nothing between them, so en and US give enUS. A non-zero debugFlag
        // always takes the concatenated form.
        if (language.equals("") && debugFlag == 0) {
            lang = "";
        } else if (country.equals("") && debugFlag == 0) {
            lang = language;
        } else {
            lang = language + "" + country;
        }

        final Intent intent;
        // The help id is appended last as a decimal number. The activity itself starts the intent.
        intent = new Intent(strings[0], Uri.parse(strings[1] + lang + strings[2] + this.helpId));
        this.activity.startActivity(intent);
    }
}
