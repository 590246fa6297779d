/*
 * Handles a click by writing an entry to the UI log and then throwing a RuntimeException, so the
 * click ends in an uncaught exception. Both the log text and the exception message come from a
 * string table filled once when the class loads.
 */
package com.quanotor;

import android.view.View;

class AdvancedCrashListener
    implements android.view.View.OnClickListener
{
    final Advanced advanced;
    private static final String strings[];

    AdvancedCrashListener(Advanced advanced1)
    {
        advanced = advanced1;
    }

    @Override
    public void onClick(View view)
    {
        // The log call comes first so the entry is written before the throw ends the handler.
        App.logToUi(strings[1]);
        String s = strings[0];
        throw new RuntimeException(s);
    }

    // decodes the string table
    static
    {
        // Each table entry is built by XORing its characters with a five-value key chosen by index
        // mod 5, then passing the result through ApplyYou.
        String as[] = new String[2];
        for(int i = 0; i < as.length; i++)
        {
            char ac[] = "".toCharArray();
            for(int l = 0; l < ac.length; l++)
            {
                char c = ac[l];
                int j1;
                switch(l % 5)
                {
                case 0:
                    j1 = 103;
                    break;

                case 1:
                    j1 = 35;
                    break;

                case 2:
                    j1 = 62;
                    break;

                case 3:
                    j1 = 92;
                    break;

                default:
                    j1 = 6;
                    break;
                }
                ac[l] = (char)(j1 ^ c);
            }
            as[i] = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
        }
        strings = as;
    }
}
