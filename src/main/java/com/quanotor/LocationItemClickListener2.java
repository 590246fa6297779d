/*
 * Handles a tap on a place in LocationPicker's list. If the picker has a chat jid, the chosen
 * PlaceInfo is sent to that chat through App.sendPlaceMessage; otherwise it is returned to the
 * caller as a result extra. In both cases the picker then finishes. The extra's key is built once
 * in the static initializer.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import jo.yousef.whatsapp.yo;

class LocationItemClickListener2 implements AdapterView.OnItemClickListener {
    private static final String extraKey;
    final LocationPicker picker;

    LocationItemClickListener2(LocationPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps made when there is no adapter, or at a position >= getCount(), do nothing and leave
        // the picker open.
        if (!(LocationPicker.getAdapter(this.picker) == null || position >= LocationPicker.getAdapter(this.picker).getCount())) {
            handled:
            {
                // With a nonzero App.debugFlag, the send path also falls through to setting the
                // result.
                if (LocationPicker.getChatJid(this.picker) != null) {
                    App.sendPlaceMessage(this.picker, LocationPicker.getChatJid(this.picker), (PlaceInfo) LocationPicker.getAdapter(this.picker).getItem(position));
                    if (App.debugFlag == 0) {
                        break handled;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra(extraKey, (PlaceInfo) LocationPicker.getAdapter(this.picker).getItem(position));
                // -1 is Activity.RESULT_OK, so the caller receives the PlaceInfo under extraKey.
                this.picker.setResult(-1, intent);
            }
            this.picker.finish();
        }
    }

    static {
        // Each char is XORed with a key picked by its position modulo 5 (position 2 uses key 123),
        // and the result is passed through yo.ApplyYou to form the key.
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        for (int i = 0; length > i; i++) {
            char c = charArray[i];
            char b = 0;
            switch (i % 5) {
                case 0:
                    b = 91;
                    break;
                case 1:
                    b = 12;
                    break;
                case 2:
                    b = 123;
                    break;
                case 3:
                    b = 103;
                    break;
                default:
                    b = 55;
                    break;
            }
            charArray[i] = (char) (c ^ b);
        }
        extraKey = yo.ApplyYou(new String(charArray).intern());
    }
}
