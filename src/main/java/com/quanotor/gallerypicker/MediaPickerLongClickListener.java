/*
 * Handles a long press on a picker grid item and always consumes it. With no action mode active,
 * the press adds the item's URI to the selection, starts selection mode and refreshes the grid.
 * With action mode already active, it toggles the item. If no item exists at the pressed position,
 * it logs the position with the picker's loaded count. The static block fills the two log
 * fragments.
 */
package com.quanotor.gallerypicker;

import android.view.View;
import android.widget.AdapterView;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class MediaPickerLongClickListener implements AdapterView.OnItemLongClickListener {


    private static final String[] strings;

    // Decodes the XOR-masked string table.
    static {
        String[] decoded = new String[2];
        char[] data;
        String encoded = "";
        int i = -1;
        String[] result = decoded;
        int j = 0;
        decode:
        while (true) {
            data = encoded.toCharArray();
            int length = data.length;
            for (int m = 0; length > m; m++) {
                char ch = data[m];
                switch (m % 5) {
                    case 0:
                        data[m] = (char) (ch ^ '\u0063');
                        break;
                    case 1:
                        data[m] = (char) (ch ^ 'u');
                        break;
                    case 2:
                        data[m] = (char) (ch ^ 's');
                        break;
                    case 3:
                        data[m] = (char) (ch ^ '0');
                        break;
                    default:
                        data[m] = (char) (ch ^ 0x17);
                        break;
                }
            }

            String value = new String(data).intern();
            value = yo.ApplyYou(value);

            // The default branch fills slot 0; case 0 fills slot 1 and publishes the table.
            switch (i) {
                case 0:
                    decoded[j] = value;
                    strings = result;
                    break decode;
                default:
                    decoded[j] = value;
                    j = 1;
                    result = decoded;
                    encoded = "";
                    i = 0;
                    break;
            }
        }
    }


    final MediaPicker picker;

    MediaPickerLongClickListener(MediaPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onItemLongClick(AdapterView adpterView, View view, int i, long l) {
        int condition = MediaGalleryBase.stopRequested;
        MediaItem mediaItem = this.picker.mediaCursor.getItem(i);

        if (mediaItem != null) {
            if (MediaPicker.getActionMode(this.picker) != null) {
                MediaPicker.toggleItem(this.picker, mediaItem);
                // If stopRequested is nonzero, a toggled item also goes on to the add-and-start
                // path below.
                if (condition == 0) {
                    return true;
                }
            }

            MediaPicker.getSelectedItems(this.picker).add(mediaItem.
                    getUri());
            // Starts a new action mode with the picker's shared callback and stores it, so the
            // next long press takes the toggle path.
            MediaPicker.setActionMode(this.picker, this.picker.startSupportActionMode(MediaPicker.getActionModeCallback(this.picker)));
            this.picker.gridAdapter.notifyDataSetChanged();
            if (condition == 0) {
                return true;
            }
        }

        // Reached for a null item, or after either path when stopRequested is nonzero.
        Log.e(strings[1] + i + strings[0] + this.picker.loadedCount);
        return true;
    }
}
