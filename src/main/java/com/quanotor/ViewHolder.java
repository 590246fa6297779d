/*
 * Row holder that keeps a list row's view, its name and status text views and its index, so the
 * row can be reused.
 */
package com.quanotor;

import android.view.View;
import android.widget.TextView;

class ViewHolder
{
    View rowView;
    TextView nameView;
    TextView statusView;
    int index;
    
    private ViewHolder() {
    }

    ViewHolder(final Object accessor) {
        this();
    }
}
