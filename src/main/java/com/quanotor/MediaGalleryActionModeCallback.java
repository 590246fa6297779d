/*
 * Action-mode callback for multi-selection in the media gallery. It adds delete and forward
 * actions, tints the status bar on API 21 and up while active, and shows the selection count as
 * the title. Forward collects the file URIs of the selected packets' media with a common intent
 * type, starts ContactPicker with them and finishes the mode; delete asks the gallery for dialog
 * 1. Ending the mode clears the selection, drops the gallery's reference to the mode, restores a
 * black status bar and refreshes the adapter.
 */
package com.quanotor;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.lanvedor.MediaData;
import com.quanotor.protocol.Packet;

import java.util.ArrayList;
import java.util.Collection;

class MediaGalleryActionModeCallback implements ActionMode.Callback {

    private static final String[] strings;
    final MediaGallery gallery;
    private MenuItem forwardItem;

    MediaGalleryActionModeCallback(MediaGallery gallery) {
        this.gallery = gallery;
    }

    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        int flag = App.debugFlag;
        switch (menuItem.getItemId()) {
            default:
                return false;
            case R.id.menuitem_forward:
                ArrayList<Uri> uris = new ArrayList<>();
                String fileType = null;
                for (Packet packet : (Collection<Packet>) gallery.selectedItems.values()) {
                    // Each selected packet's payload must be a MediaData with a file, because any
                    // other payload fails this cast.
                    uris.add(Uri.fromFile(((MediaData) packet.payload).file));
                    // The first packet fixes fileType. With debugFlag 0, every later packet whose
                    // type name differs sets the fallback in strings[0], which then persists.
                    // Example: image, image, video gives the image type, then strings[0]. With a
                    // nonzero flag, the break below ends the loop after the first packet.
                    if (fileType == null) {
                        fileType = App.getTypeName(packet.level);
                        if (flag == 0) {
                            continue;
                        }
                    }
                    if (!fileType.equals(App.getTypeName(packet.level))) {
                        fileType = strings[0];
                    }
                    if (flag != 0) {
                        break;
                    }
                }
                // The URIs go out as a parcelable list under the key in strings[1], with the
                // common type set on the intent.
                Intent intent = new Intent(this.gallery, ContactPicker.class);
                intent.setType(fileType);
                intent.putParcelableArrayListExtra(strings[1], uris);
                this.gallery.startActivity(intent);
                // Finishing the mode runs onDestroyActionMode, which clears the selection; the
                // URIs have already been copied out by then.
                gallery.actionMode.finish();
                if (flag == 0) {
                    return false;
                }
                // falls through to the delete dialog when the flag is set
            case R.id.menuitem_delete:
                // Delete removes nothing here and leaves the mode open; it only asks the gallery
                // to show dialog 1.
                this.gallery.showDialog(1);
                return false;
        }
    }

    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuItem deleteItem = menu.add(0, R.id.menuitem_delete, 0, R.string.delete)
                .setIcon(R.drawable.ic_action_delete);
        // Show-as-action value 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so both actions stay in the
        // bar instead of the overflow menu.
        MenuItemCompat.setShowAsAction(deleteItem, 2);

        // forwardItem is kept so that onPrepareActionMode can hide it later; it must be set here
        // before any prepare call.
        forwardItem = menu.add(0, R.id.menuitem_forward, 0, R.string.conversation_menu_forward)
                .setIcon(R.drawable.ic_action_forward);
        MenuItemCompat.setShowAsAction(forwardItem, 2);
        // setStatusBarColor exists only from API 21, so older devices keep their status bar
        // unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            this.gallery.getWindow()
                    .setStatusBarColor(this.gallery.getResources().getColor(R.color.primary_dark));
        }
        return true;
    }

    public void onDestroyActionMode(ActionMode actionMode) {
        // Clearing here ends the selection however the mode closes, including after forwarding.
        gallery.selectedItems.clear();
        gallery.actionMode = null;
        if (Build.VERSION.SDK_INT >= 21) {
            this.gallery.getWindow().setStatusBarColor(this.gallery.getResources().getColor(android.R.color.black));
        }
        // Rows are redrawn against the now-empty selection.
        MediaGallery.getMediaAdapter(gallery).notifyDataSetChanged();
    }

    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // The title uses the plural resource for the selection size; for example, 3 selected items
        // pick the plural form, and 3 is formatted into it.
        actionMode.setTitle(String.format(gallery.getResources()
                .getQuantityString(R.plurals.n_selected, gallery.selectedItems.size()),
                gallery.selectedItems.size()));
        // Forward is shown for up to 10 selected items; an 11th selection hides it until the count
        // drops back to 10.
        this.forwardItem.setVisible(gallery.selectedItems.size() <= 10);
        return true;
    }

    static {
        // Same per-pass decode loop, sized for two strings: the pass at i == -1 fills slot 0, and
        // the pass at i == 0 fills slot 1, publishes the array to strings and exits.
        String[] arrayOfString = new String[2];
        int i = -1;
        char[] arrayOfChar;
        int n;
        String str = "";
        String[] arrayOfString2 = arrayOfString;
        int j = 0;
        decode:
        while (true) {
            arrayOfChar = str.toCharArray();
            n = arrayOfChar.length;
            for (int k = 0; k < n; k++) {
                char c = arrayOfChar[k];
                switch (k % 5) {
                    case 0:
                        arrayOfChar[k] = (char) (c ^ 0x19);
                        break;
                    case 1:
                        arrayOfChar[k] = (char) (c ^ 0x7b);
                        break;
                    case 2:
                        arrayOfChar[k] = (char) (c ^ 0x53);
                        break;
                    case 3:
                        arrayOfChar[k] = (char) (c ^ 0x59);
                        break;
                    default:
                        arrayOfChar[k] = (char) (c ^ 0x4);
                        break;
                }
            }
            str = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
            switch (i) {
                default:
                    arrayOfString[j] = str;
                    str = "";
                    arrayOfString = arrayOfString2;
                    i = 0;
                    j = 1;
                    break;
                case 0:
                    arrayOfString[j] = str;
                    strings = arrayOfString2;
                    break decode;
            }
        }
    }
}
