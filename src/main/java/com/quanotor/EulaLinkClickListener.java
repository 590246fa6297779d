/*
 * Click handler on the licence screen that builds an Intent from two decoded strings and starts it
 * from the EULA activity.
 */
package com.quanotor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class EulaLinkClickListener implements View.OnClickListener
{
    // Decodes the obfuscated string constants.
    static
    {
        // Both strings are decoded at class load: each character is XOR-ed with one of five keys
        // cycling by position mod 5, then passed through ApplyYou.
        String encoded[] = { "", "" };
        String decoded[] = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char ac[] = encoded[n].toCharArray();
            for (int j = 0; ac.length > j; j++)
            {
                char c = ac[j];
                int key;
                switch (j % 5)
                {
                case 0:
                    key = 88;
                    break;

                case 1:
                    key = 26;
                    break;

                case 2:
                    key = 11;
                    break;

                case 3:
                    key = 39;
                    break;

                default:
                    key = 47;
                    break;
                }
                ac[j] = (char)(key ^ c);
            }
            decoded[n] = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
        }
        strings = decoded;
    }

    EulaLinkClickListener(EULA eula)
    {
        this.eula = eula;
    }

    @Override
    public void onClick(View v)
    {
        // strings[0] is used as the intent action and strings[1] as the URI; startActivity throws
        // ActivityNotFoundException if no app handles the intent.
        Intent i = new Intent(strings[0], Uri.parse(strings[1]));
        eula.startActivity(i);
    }

    final EULA eula;
    private static final String strings[];
}
