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
        final com.quanotor.protocol.Packet packet = MediaGallery.getCursorAdapterOf(gallery).getItemAt(position);

        if (MediaGallery.getActionMode(gallery) != null) {
            MediaGallery.runToggleSelection(gallery, packet, view);
            if (App.debugFlag == 0) {
                return true;
            }
        }

        MediaGallery.getSelectedItems(gallery).put(packet.connection, packet);
        
        view.setSelected(true);
        MediaGallery.setActionMode(gallery, gallery.startSupportActionMode(MediaGallery.getActionModeCallback(gallery)));

        return true;
    }
}
