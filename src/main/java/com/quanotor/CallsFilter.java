/*
 * Filters the calls fragment's call groups by a text query on a worker thread, then publishes the
 * survivors back to that fragment. performFiltering keeps a group only when its contact matches
 * every token produced by ChatDatabase.tokenize. publishResults stores the list, filter text and
 * tokens on the fragment and refreshes its adapter.
 */
package com.quanotor;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.ListIterator;

class CallsFilter extends Filter {
    final CallsFragment fragment;

    private CallsFilter(CallsFragment fragment) {
        this.fragment = fragment;
    }

    /* synthetic */ CallsFilter(CallsFragment fragment, CallsFilterListener listener) {
        this(fragment);
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence charSequence) {
        int debugFlag = App.debugFlag;
        Filter.FilterResults filterResults = new Filter.FilterResults();
        // For an empty or null query this list object itself becomes the result, unfiltered.
        ArrayList<CallGroup> arrayList = CallsFragment.getCalls(this.fragment);
        if (!TextUtils.isEmpty(charSequence)) {
            // Removal works on a copy, so the fragment's own list is left intact while the filter
            // runs off the UI thread.
            arrayList = new ArrayList(arrayList);
            ArrayList tokens = ChatDatabase.tokenize(charSequence.toString());
            ListIterator listIterator = arrayList.listIterator();
            while (listIterator.hasNext()) {
                // A group stays only if getContact().matchesQuery accepts the whole token list.
                if (!((CallGroup) listIterator.next()).getContact().matchesQuery(tokens)) {
                    listIterator.remove();
                }
                if (debugFlag != 0) {
                    break;
                }
            }
            if (debugFlag != 0) {
                arrayList = CallsFragment.getCalls(this.fragment);
            }
        }
        filterResults.values = arrayList;
        filterResults.count = arrayList.size();
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence filterText, Filter.FilterResults filterResults) {
        CallsFragment.refreshEmptyView(this.fragment);
        CallsFragment.setContacts(this.fragment, (ArrayList) filterResults.values);
        // If the results carry no list, the fragment falls back to its full call list, so it never
        // holds a null list.
        if (CallsFragment.getContacts(this.fragment) == null) {
            CallsFragment.setContacts(this.fragment, CallsFragment.getCalls(this.fragment));
        }
        CallsFragment.setFilterText(this.fragment, filterText);
        // A null filter text is passed to tokenize as null rather than as the string "null".
        CallsFragment.setFilteredCalls(this.fragment, ChatDatabase.tokenize(filterText == null ? null : filterText.toString()));
        CallsFragment.getAdapter(this.fragment).notifyDataSetChanged();
    }
}
