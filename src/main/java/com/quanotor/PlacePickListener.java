package com.quanotor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import jo.yousef.whatsapp.yo;

class PlacePickListener implements AdapterView.OnItemClickListener {
    final LocationPicker2 picker;
    private static final String extraKey;

    static {
        char[] extra = "".toCharArray();
        int len = extra.length;
        for (int pos = 0; len > pos; pos++) {
            char ch = extra[pos];
            int key;
            switch (pos % 5) {
                case 0:
                    key = 'T';
                    break;
                case 1:
                    key = '\b';
                    break;
                case 2:
                    key = '\u000e';
                    break;
                case 3:
                    key = '\\';
                    break;
                default:
                    key = '\\';
                    break;
            }
            extra[pos] = (char) (key ^ ch);
        }
        extraKey = yo.ApplyYou(new String(extra).intern());
    }

    PlacePickListener(LocationPicker2 picker) {
        this.picker = picker;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (LocationPicker2.getSearchResult(picker) != null && position < LocationPicker2.getSearchResult(picker).getPlaceCount()) {
            returnResult: {
                if (LocationPicker2.getSearchQuery(picker) != null) {
                    App.sendPlaceMessage(picker, LocationPicker2.getSearchQuery(picker), LocationPicker2.getSearchResult(picker).getPlace(position));
                    if (App.debugFlag == 0) {
                        break returnResult;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra(extraKey, LocationPicker2.getSearchResult(picker).getPlace(position));
                picker.setResult(-1, intent);
            }
            LocationPicker2.logFieldStatsWithCount(picker, com.lanvedor.fieldstats.LocationPickerResult.PLACE, position);
            picker.finish();
        }
    }
}
