/*
 * Forwards a tap on a folder list row to GalleryPickerFragment.handleItemClick with the row
 * position and view; the row id is ignored.
 */
package com.quanotor.gallerypicker;

import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryPickerFragment fragment;

    FolderItemClickListener(GalleryPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        GalleryPickerFragment.handleItemClick(this.fragment, position, view);
    }
}
