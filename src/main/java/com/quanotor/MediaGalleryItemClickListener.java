/*
 * Handles taps on media gallery items. While an action mode is active, a tap toggles the item's
 * selection and ends the action mode once nothing is selected. Otherwise it opens the item in
 * MediaView with a boolean flag, and for level-1 items on Honeycomb MR1 or later it turns off the
 * activity transition.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quanotor.protocol.Packet;

class MediaGalleryItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Key of the boolean extra added to the MediaView intent. It is built once at class load by
     * XORing each character with a key chosen by its index modulo 5 and then passing it through
     * ApplyYou.
     */
    private static final String strings;
    static {{
        // Decode the masked string constant
        char[] c;{
        c = "".toCharArray();
        for (int i = 0, len = c.length; i < len; i++)
        {
            char c2 = c[i]; {
                switch (i % 5)
                {
                    case 0:        c2 ^= 83;
        break;
                    case 1:        c2 ^= 61;
        break;
                    case 2:        c2 ^= 94;
        break;
                    case 3:        c2 ^= 116;
        break;
                    case 4:        c2 ^= 36;
        break;
                }
            }
            c[i] = c2;
        }
        strings = jo.yousef.whatsapp.yo.ApplyYou(new String(c).intern()); }
    }}
    final MediaGallery gallery;

    MediaGalleryItemClickListener(MediaGallery gallery){
        this.gallery = gallery;
    }


    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The item is looked up by adapter position, so the cursor must still match the list that
        // was tapped.
        Packet m = this.gallery.getCursorAdapter().getMessage(position);
        if(this.gallery.actionMode != null) {
            this.gallery.toggleSelection(m, v);
            // Ending the action mode when the last item is deselected keeps the selection bar from
            // staying on screen with nothing selected.
            if(this.gallery.selectedItems.isEmpty()) {
                this.gallery.actionMode.finish();
                if(App.controlFlag == 0)
                    return;
            } else {
                return;
            }
        }

        // The tapped view is passed along so MediaView can build its opening from that thumbnail.
        Intent it = MediaView.createIntentFromView(m, this.gallery.chatJid, this.gallery, v);
        it.putExtra(strings, true);
        this.gallery.startActivity(it);
        // The default activity transition is turned off only for level-1 items on Honeycomb MR1 or
        // later, where MediaView supplies its own opening from the tapped view.
        if(m.level == 1 && MediaView.isHoneycombMr1OrLater())
            this.gallery.overridePendingTransition(0, 0);
    }
}
