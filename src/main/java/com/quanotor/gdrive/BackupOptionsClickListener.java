/*
 * Opens a single-choice list dialog for the backup frequency setting when its view is clicked. The
 * static block builds a four-entry key table, and onClick uses those keys to pack the dialog's
 * arguments: the value 10, a title from the settings screen's resources, the frequency option
 * labels and the index of the current choice. All of these are read from the held
 * SettingsGoogleDrive.
 */
package com.quanotor.gdrive;

import android.os.Bundle;
import android.view.View;

import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class BackupOptionsClickListener
  implements View.OnClickListener
{
  private static final String[] strings;
  // Decodes the XOR-encoded string table
  static{
    String[] strs=new String[4];
    int stringsCounter=0;
    String encodedString="";
    int encodingCounter=-1;
    // Each pass decodes one entry: it XORs each character with a key chosen by its index mod 5 and
    // passes the interned result through yo.ApplyYou. encodingCounter starts at -1, so the first
    // pass takes the default case, and each case fills the next slot until the fourth assigns the
    // finished array to strings.
    while(true){
          char[] encodedChars=encodedString.toCharArray();
        int charsLength = encodedChars.length;
        for (int i=0;charsLength > i; i++)
        {
            char encodedChar=encodedChars[i];
            int charOffset;
            switch(i % 5)
            {
            default:
             charOffset=66;
            break;
            case 0:
              charOffset=72;
            break;
            case 1:
              charOffset=109;
            break;
            case 2:
              charOffset=85;
            break;
            case 3:
              charOffset=57;
            break;    
            }
            encodedChars[i]=(char)(encodedChar^charOffset);
        }
        String decodedValue=new String(encodedChars).intern();
        decodedValue= yo.ApplyYou(decodedValue);
        switch (encodingCounter){
         default:
         strs[stringsCounter]=decodedValue;
           stringsCounter=1;
           encodingCounter=0;
           encodedString="";
           continue;
        case 0:
           strs[stringsCounter]=decodedValue;
           stringsCounter=2;
           encodingCounter=1;
           encodedString="";
           continue;
        case 1:
         strs[stringsCounter]=decodedValue;
           stringsCounter=3;
           encodingCounter=2;
           encodedString="";
           continue;
        case 2:
         strs[stringsCounter]=decodedValue;
           strings=strs;
          break;   
        }
        break;
    }
  }
  /**
   * The settings screen supplies the title, options, current index and fragment manager on every
   * click.
   */
  final SettingsGoogleDrive settings;

  BackupOptionsClickListener(SettingsGoogleDrive paramSettingsGoogleDrive)
  {
    this.settings = paramSettingsGoogleDrive;
  }

  public void onClick(View paramView)
  {
    SingleChoiceListDialogFragment localSingleChoiceListDialogFragment = new SingleChoiceListDialogFragment();
    Bundle localBundle = new Bundle();
    localBundle.putInt(strings[2], 10);
    localBundle.putString(strings[3], this.settings.getString(R.string.settings_gdrive_backup_options_title));
    localBundle.putStringArray(strings[0], SettingsGoogleDrive.getFrequencyOptions(this.settings));
    localBundle.putInt(strings[1], SettingsGoogleDrive.frequencyIndexOf(this.settings));
    // The arguments are attached before show so the fragment has them when it is created, and the
    // fragment is shown without a tag.
    localSingleChoiceListDialogFragment.setArguments(localBundle);
    localSingleChoiceListDialogFragment.show(this.settings.getSupportFragmentManager(), null);
  }
}
