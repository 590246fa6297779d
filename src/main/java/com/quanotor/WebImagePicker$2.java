/*
 * A SearchView that always reports itself as expanded by returning false from isIconified, and
 * keeps a reference to the WebImagePicker that built it.
 */
package com.quanotor;

import android.content.Context;
import android.support.v7.widget.SearchView;

class WebImagePicker$2 extends SearchView {
    final WebImagePicker picker;

    WebImagePicker$2(WebImagePicker webImagePicker, Context context) {
        super(context);
        this.picker = webImagePicker;
    }

    @Override
    public boolean isIconified() {
        return false;
    }
}
