/*
 * Long-press handler for the media gallery. If a selection action mode is already active, it
 * toggles the pressed item. Otherwise it records the item under its connection key, marks the view
 * selected and starts the action mode.
 */
package com.quanotor;

import android.view.View;
import android.widget.AdapterView;

class MediaGalleryLongClickListener implements AdapterView.OnItemLongClickListener {
    final MediaGallery gallery;
    
    MediaGalleryLongClickListener(MediaGallery mediaGallery) {
        gallery = mediaGallery;
    }

    @Override
    public boolean onItemLongClick(final AdapterView parent, final View view, final int position, final long id) {
        final com.quanotor.protocol.Packet packet = gallery.getCursorAdapter().getMessage(position);

        if (gallery.actionMode != null) {
            gallery.toggleSelection(packet, view);
            // When App.debugFlag is nonzero, the handler falls through after toggling and also
            // runs the start-selection path below.
            if (App.debugFlag == 0) {
                return true;
            }
        }

        gallery.selectedItems.put(packet.connection, packet);
        
        view.setSelected(true);
        gallery.actionMode = gallery.startSupportActionMode(gallery.actionModeCallback);

        return true;
    }
}
