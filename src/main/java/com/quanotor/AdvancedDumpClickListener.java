package com.quanotor;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

class AdvancedDumpClickListener implements View.OnClickListener {
    final Advanced advanced;

    AdvancedDumpClickListener(Advanced advanced) {
        this.advanced = advanced;
    }

    @Override
    public void onClick(View v) {
        App.logToUi(strings[1]);

        String query = ((EditText) advanced.findViewById(R.id.advanced_dump_contacts_et)).getText().toString();
        ArrayList<Contact> contacts;
        if (query == null || query.length() <= 0 || !query.contains("")) {
            contacts = (query == null || query.length() <= 0) ? App.contactStore.getAllContacts() : App.contactStore.getSubscribers(query + strings[0]);
        } else {
            contacts = App.contactStore.getAllContacts();
        }

        if (contacts != null && contacts.size() > 0) {
            // Walks the result without using the entries
            for (Contact contact : contacts) {
            }
        }
    }

    private static final String[] strings;
    static {
        String[] strArr = {"", ""};
        int i = -1;
        String[] strArr2 = strArr;
        int i2 = 0;
        decode:
        while (true) {
            char[] charArray = strArr2[i2].toCharArray();
            int length = charArray.length;
            int i3 = 0;
            while (length > i3) {
                char c = charArray[i3];
                char c2;
                switch (i3 % 5) {
                    case 0:
                        c2 = '8';
                        break;
                    case 1:
                        c2 = 'B';
                        break;
                    case 2:
                        c2 = '*';
                        break;
                    case 3:
                        c2 = '\f';
                        break;
                    default:
                        c2 = 'J';
                        break;
                }
                charArray[i3] = (char) (c2 ^ c);
                i3++;
            }
            String apply = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
            switch (i) {
                case -1:
                    i = i2;
                    strArr[i2] = apply;
                    i2 = 1;
                    strArr2 = strArr;
                    break;
                case 0:
                    strArr[1] = apply;
                    strings = strArr;
                    break decode;
                default:
                    break;
            }
        }
    }
}
