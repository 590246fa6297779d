/*
 * Reacts to the use-all-contacts checkbox on ContactPickerHelp. One change flagged through
 * handledUpdate is skipped. Any other change logs the new state, stores the checkbox value through
 * App.setUseAllContacts and reloads the list in a background ContactLoadTask2. The log texts come
 * from a three-entry table built once when the class loads.
 */
package com.quanotor;

import android.widget.CompoundButton;

import com.lanvedor.util.Log;

class ContactPickerHelpCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    /**
     * Filled by the static block. Index 2 is the log prefix, followed by index 1 for a checked box
     * or index 0 for an unchecked one.
     */
    private static final String[] helpStrings;
    final ContactPickerHelp help;

    /**
     * One loop builds all three entries. Each pass XORs the characters of s with a key picked by
     * index mod 5, interns the result, passes it through ApplyYou and stores it. k steps -1, 0, 1
     * to place the results at indexes 0, 1 and 2. The loop leaves after the third store.
     */
    static 
    {
        String as[] = new String[3];
        int i = 0;
        int k = -1;
        String s = "";
        decode:
        do
        {
            char ac[] = s.toCharArray();
            int l = ac.length;
            for(int i1 = 0; l > i1; i1++)
            {
                char c = ac[i1];
                char c1;
                switch(i1 % 5)
                {
                default:
                    c1 = 'P';
                    break;

                case 0: // '\0'
                    c1 = '\036';
                    break;

                case 1: // '\001'
                    c1 = 'P';
                    break;

                case 2: // '\002'
                    c1 = 'j';
                    break;

                case 3: // '\003'
                    c1 = 'z';
                    break;
                }
                ac[i1] = (char)(c1 ^ c);
            }

            String s1 = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
            switch(k)
            {
            default:
                as[i] = s1;
                k = 0;
                i = 1;
                s = "";
                break;

            case 1: // '\001'
                as[i] = s1;
                helpStrings = as;
                break decode;

            case 0: // '\0'
                as[i] = s1;
                k = 1;
                i = 2;
                s = "";
                break;
            }
        } while(true);
    }

    ContactPickerHelpCheckedListener(ContactPickerHelp contactpickerhelp) {
        super();
        this.help = contactpickerhelp;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // handledUpdate flags a change that the help screen made itself. The flag is cleared here
        // so only one event is affected, and that event is dropped when App.debugFlag is 0.
        if(help.handledUpdate)
        {
            help.handledUpdate = false;
            if(com.quanotor.App.debugFlag == 0)
                return;
        }
        Log.i((new StringBuilder()).append(helpStrings[2]).append(flag ? helpStrings[1] : helpStrings[0]).toString());
        // The setting is stored before the load task starts, so the reload sees the new value.
        App.setUseAllContacts(help, help.useAllContactsCheckBox.isChecked());
        TaskRunner.execute(new ContactLoadTask2(help, null), new Void[0]);
    }
}
