package com.quanotor;

import android.content.Intent;
import android.view.View;

class LiveLocationClickListener implements View.OnClickListener {
    final static String decodedStrings;
    final GroupChatInfo info;
    
    LiveLocationClickListener(final GroupChatInfo info) {
        this.info = info;
    }
    
    @Override
    public void onClick(final View view) {
        Class<?> clazz = null;
        if (App.supportsOpenGlEs2()) {
            clazz = GroupChatLiveLocationsActivity2.class;
        }
        else if (App.hasSecondaryClass()) {
            clazz = GroupChatLiveLocationsActivity.class;
        }
        else if (App.isDebugBuild2()) {
            clazz = GroupChatLiveLocationsActivity.class;
        }
        if (clazz != null) {
            final Intent intent = new Intent(this.info, clazz);
            intent.putExtra(LiveLocationClickListener.decodedStrings, GroupChatInfo.getGroupJid(this.info));
            this.info.startActivity(intent);
        }
    }
    
    static {
        final char[] charArray = "".toCharArray();
        int j = charArray.length;
        int n = 0;
        while (j > n) {
            final char c = charArray[n];
            char c2 = '\0';
            switch (n % 5) {
                case 0: {
                    c2 = '\u003a';
                    break;
                }
                case 1: {
                    c2 = '~';
                    break;
                }
                case 2: {
                    c2 = 'L';
                    break;
                }
                case 3: {
                    c2 = 'k';
                    break;
                }
                default: {
                    c2 = '\u0007';
                    break;
                }
            }
            charArray[n] = (char)(c ^ c2);
            ++n;
        }
        decodedStrings = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
    }
}
