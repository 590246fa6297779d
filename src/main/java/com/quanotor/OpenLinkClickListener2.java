package com.quanotor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvedor.util.ClickHandler;

class OpenLinkClickListener2 extends ClickHandler {
    final ConversationRowLocation location;
    final String url;

    OpenLinkClickListener2(ConversationRowLocation conversationrowlocation, String s) {
        location = conversationrowlocation;
        url = s;
    }

    @Override
    public void handleClick(View view) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            uri = Uri.parse(strings[0] + url);
        }
        Intent intent = new Intent(strings[1], uri);
        try {
            location.getContext().startActivity(intent);
        }
        catch (ActivityNotFoundException activitynotfoundexception) {
            App.showToast(App.instance.getApplicationContext(), R.string.activity_not_found, 0);
        }
    }

    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] table = new String[2];
        String encoded = "";
        int state = -1;
        String[] result = table;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 28;
                        break;
                    case 1:
                        key = 92;
                        break;
                    case 2:
                        key = 79;
                        break;
                    case 3:
                        key = 9;
                        break;
                    default:
                        key = 35;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    table[index] = decoded;
                    strings = result;
                    break;
                default:
                    table[index] = decoded;
                    index = 1;
                    table = result;
                    encoded = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }
}
