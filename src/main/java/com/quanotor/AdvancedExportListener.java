/*
 * Handles a click by preparing a message export, telling Conversation the backup is done, and
 * inserting the exported file's path into the contact data provider. The file path is built from
 * the cache directory and two names from a string table filled at class load. Any exception from
 * these steps is caught and dropped, so a failure shows only the first log line.
 */
package com.quanotor;

import android.content.ContentValues;
import android.view.View;

import com.quanotor.contact.ContactProvider;

import java.io.File;

class AdvancedExportListener implements android.view.View.OnClickListener
{
    final Advanced advanced;
    private static final String strings[];

    AdvancedExportListener(Advanced advanced1)
    {
        advanced = advanced1;
    }

    @Override
    public void onClick(View view)
    {
        App.logToUi(strings[0]);
        try
        {
            // Export preparation must come before the provider insert, which points at its output
            // file.
            App.messageSender.prepareExport(false, false, false);
            Conversation.onBackupCompleted();
            android.content.ContentValues contentvalues = new ContentValues();
            File file = new File(App.cacheDir, strings[3]);
            // The path is cacheDir/strings[3]/strings[2], made absolute so the provider gets the
            // full location.
            String s = (new File(file, strings[2])).getAbsolutePath();
            contentvalues.put(strings[1], s);
            // The ContentValues row holds one entry, the export path, keyed by strings[1].
            advanced.getContentResolver().insert(ContactProvider.dataUri, contentvalues);
        }
        catch(Exception exception)
        {
        }
    }

    // decodes the string table
    static
    {
        // Each entry is XORed with a five-value key cycling by index mod 5 and then passed through
        // ApplyYou.
        String as[] = new String[4];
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
                    j1 = 7;
                    break;

                case 1:
                    j1 = 50;
                    break;

                case 2:
                    j1 = 18;
                    break;

                case 3:
                    j1 = 113;
                    break;

                default:
                    j1 = 31;
                    break;
                }
                ac[l] = (char)(j1 ^ c);
            }
            as[i] = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
        }
        strings = as;
    }
}
