/*
 * Binds FAQ items to rows of the given layout, filling in title and summary and attaching a click
 * listener that carries the row's item.
 */
package com.quanotor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class FaqAdapter extends ArrayAdapter<FaqItem> {
    final SearchFAQ faq;
    private final int layoutId;

    FaqAdapter(SearchFAQ faq, Context context, int layoutId, List<FaqItem> items) {
        super(context, layoutId, items);
        this.faq = faq;
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The parent is passed only for layout params; the row is not attached to it.
            view = this.faq.getLayoutInflater().inflate(this.layoutId, parent, false);
        }
        FaqItem item = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(item.title);
        ((TextView) view.findViewById(R.id.summary)).setText(item.summary);
        // A new listener is set on every bind, so a recycled row never keeps the item it showed
        // before.
        view.setOnClickListener(new FaqItemClickListener(this, item));
        return view;
    }
}
