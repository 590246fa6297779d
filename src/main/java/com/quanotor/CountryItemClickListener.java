/*
 * Returns a picked country to whoever started CountryPicker. On a click it reads the StringQuad at
 * that position, puts its first three fields into an Intent under three keys, sets the result and
 * finishes the picker. The keys are built once in the static initializer.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import jo.yousef.whatsapp.yo;

class CountryItemClickListener implements AdapterView.OnItemClickListener {
    final CountryPicker picker;
    private static final String[] strings;

    CountryItemClickListener(CountryPicker countryPicker) {
        this.picker = countryPicker;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        StringQuad stringQuad;
        try {
            // An out-of-range position returns without setting a result, so the picker stays open.
            stringQuad = (StringQuad) adapterView.getItemAtPosition(i);
        } catch (IndexOutOfBoundsException ignored) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(strings[1], stringQuad.first);
        intent.putExtra(strings[0], stringQuad.second);
        intent.putExtra(strings[2], stringQuad.third);
        // -1 equals Activity.RESULT_OK.
        this.picker.setResult(-1, intent);
        this.picker.finish();
    }

    static {
        // Makes three passes, one per key. Each pass XORs the source characters with a key picked
        // by index modulo 5 ('1', 1, 127, 'l', then 'B' for the fifth), runs the result through
        // yo.ApplyYou and stores it in slot i2. The state i moves through 0, 1 and 2, and the
        // third pass leaves the loop.
        String[] strArr = new String[3];
        int i = 0;
        int i2 = 0;
        String str = "";
        decode:
        while (true) {
            char[] charArray = str.toCharArray();
            int length = charArray.length;
            int i3 = 0;
            while (i3 < length) {
                char c = charArray[i3];
                char c2 = 'B';
                switch (i3 % 5) {
                    case 0:
                        c2 = '1';
                        break;
                    case 1:
                        c2 = 1;
                        break;
                    case 2:
                        c2 = 127;
                        break;
                    case 3:
                        c2 = 'l';
                        break;
                }
                charArray[i3] = (char) (c ^ c2);
                i3++;
            }
            strArr[i2] = yo.ApplyYou(new String(charArray).intern());
            switch (i) {
                case 0:
                    i2++;
                    i = 1;
                    str = "";
                    break;
                case 1:
                    i2++;
                    i = 2;
                    str = "";
                    break;
                case 2:
                    break decode;
            }
        }
        strings = strArr;
    }
}
