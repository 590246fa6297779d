/*
 * Handles a tap on a grid cell. It takes the item at that position from the picker's mediaCursor,
 * records the tapped view as the picker's anchor, and then passes the item to
 * MediaPicker.toggleItem.
 */
package com.quanotor.gallerypicker;

import android.view.View;
import android.widget.AdapterView;

class MediaItemClickListener implements AdapterView.OnItemClickListener {
    final MediaPicker picker;

    MediaItemClickListener(MediaPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        MediaItem mediaItem = this.picker.mediaCursor.getItem(position);
        MediaPicker.setAnchorView(picker, v);
        MediaPicker.toggleItem(picker, mediaItem);
    }
}
