/*
 * Click handler for rows of a shared contact view. In send mode a click toggles the row's
 * checkbox. Otherwise it starts an activity from an intent whose action, type and extra key are
 * the three strings built in the static initializer, carrying the row's EmailField value as a
 * one-element array.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;
import jo.yousef.whatsapp.yo;
import unnamed.EmailField;

class SharedContactClickListener3 implements View.OnClickListener {
    private static final String[] STRINGS;
    // decodes the intent action, type and extra key
    static {
        StringBuilder tmpsb;
        // For each of the three strings, every char is XORed with 40, 96, 96, 15 or 46, picked by
        // its index modulo 5 (index 4 uses 46), and the result goes through yo.ApplyYou.
        tmpsb=new StringBuilder();
        tmpsb.append("");
        char[] tmpca = tmpsb.toString().toCharArray();
        for (int tmpi = 0,
                 tmpl=tmpca.length;
             tmpl > tmpi;
             tmpi++) {
            int key;
            switch (tmpi % 5) {
                case 0: key = 40; break;
                case 1: key = 96; break;
                case 2: key = 96; break;
                case 3: key = 15; break;
                default: key = 46; break;
            }
            tmpca[tmpi] = (char) (tmpca[tmpi] ^ key);
        }
        tmpsb = new StringBuilder();
        tmpsb.append(tmpca);
        // Index 0 becomes the intent action, 1 the type and 2 the extra key, matching the order
        // they are used in onClick.
        STRINGS= new String[3];
        STRINGS[0]= yo.ApplyYou(tmpsb.toString().intern());

        tmpsb=new StringBuilder();
        tmpsb.append("");
        tmpca = tmpsb.toString().toCharArray();
        for (int tmpi = 0,
                 tmpl=tmpca.length;
             tmpl > tmpi;
             tmpi++) {
            int key;
            switch (tmpi % 5) {
                case 0: key = 40; break;
                case 1: key = 96; break;
                case 2: key = 96; break;
                case 3: key = 15; break;
                default: key = 46; break;
            }
            tmpca[tmpi] = (char) (tmpca[tmpi] ^ key);
        }
        tmpsb = new StringBuilder();
        tmpsb.append(tmpca);

        STRINGS[1]= yo.ApplyYou(tmpsb.toString().intern());

        tmpsb=new StringBuilder();
        tmpsb.append("");
        tmpca = tmpsb.toString().toCharArray();
        for (int tmpi = 0,
                 tmpl=tmpca.length;
             tmpl > tmpi;
             tmpi++) {
            int key;
            switch (tmpi % 5) {
                case 0: key = 40; break;
                case 1: key = 96; break;
                case 2: key = 96; break;
                case 3: key = 15; break;
                default: key = 46; break;
            }
            tmpca[tmpi] = (char) (tmpca[tmpi] ^ key);
        }
        tmpsb = new StringBuilder();
        tmpsb.append(tmpca);
        STRINGS[2]= yo.ApplyYou(tmpsb.toString().intern());
    }
    final ViewSharedContactActivity activity;

    SharedContactClickListener3(ViewSharedContactActivity sharedContactActivity) {
        activity = sharedContactActivity;
    }

    @Override
    public void onClick(View view) {
        // With App.debugFlag zero, send mode stops after the toggle; when it is nonzero, the click
        // goes on to launch the intent as well.
        if (ViewSharedContactActivity.isInSendMode(activity)) {
            ViewSharedContactActivity.toggleRowCheckbox(activity, (View) view);
            if(App.debugFlag==0) {
                return ;
            }
    }

    // The row's tag must be an EmailField: any other type throws ClassCastException, and a null
    // tag throws NullPointerException when value is read.
    String value=((EmailField) view.getTag()).value;
    Intent intent = new Intent(STRINGS[0]);
    intent.setType(STRINGS[1]);
    // The single value is wrapped in a one-element String array under the extra key.
    intent.putExtra(STRINGS[2], new String[]{value});
    activity.startActivity(intent);
  }
}
