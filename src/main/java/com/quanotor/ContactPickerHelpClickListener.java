package com.quanotor;

import android.view.View;

import com.lanvedor.util.Log;

class ContactPickerHelpClickListener implements View.OnClickListener {
    ContactPickerHelpClickListener(ContactPickerHelp helper) {
        super();
        this.host = helper;
    }

    private static final String strings;

    static {
        String string = "";
        int num = 0;
        char[] charArray = string.toCharArray();
        for (int length = charArray.length; length > num; num++) {
            char charValue = charArray[num];
            int cc = 0;
            switch (num % 5) {
                case 0:
                    cc = 119;
                    break;
                case 1:
                    cc = 98;
                    break;
                case 2:
                    cc = 95;
                    break;
                case 3:
                    cc = 2;
                    break;
                default:
                    cc = 110;
                    break;
            }
            charArray[num] = (char) (cc ^ charValue);
        }
        strings = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
    }

    final ContactPickerHelp host;

    @Override
    public void onClick(View view) {
        Log.i(strings);
        TaskRunner.execute(new ContactHelpLoadTask(host, null), new Void[0]);
    }
}
