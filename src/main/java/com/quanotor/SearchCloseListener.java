/*
 * Returns true from onClose, telling the SearchView the close was handled so its default behavior
 * is skipped.
 */
package com.quanotor;

class SearchCloseListener implements android.support.v7.widget.SearchView.OnCloseListener {
    final WebImagePicker picker;

    SearchCloseListener(WebImagePicker picker) {
        this.picker = picker;
    }

    public boolean onClose() {
        return true;
    }
}
