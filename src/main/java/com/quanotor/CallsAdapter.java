/*
 * List adapter for grouped call log rows. It reads every item and the count straight from the
 * fragment's contacts list, so it reflects that list as it stands. getView fills a calls_row
 * layout with the contact photo, the name, the last call time, the group size and the call type
 * icon, then tags the row and the call button with the CallGroup. The Filter is created lazily and
 * reused. Dark mode recolours the name and date text.
 */
package com.quanotor;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.wamod.utils;

class CallsAdapter extends BaseAdapter implements Filterable {
    final CallsFragment fragment;
    private Filter filter;

    /**
     * Items are CallGroup objects cast from the fragment's contacts list; no copy is kept here.
     */
    public CallGroup getCallLog(int position)
    {
        return (CallGroup) CallsFragment.getContacts(this.fragment).get(position);
    }

    @Override
    public int getCount() {
        return CallsFragment.getContacts(this.fragment).size();
    }

    @Override
    public Filter getFilter() {
        // Built on first request with a null second argument, then reused, so all filtering goes
        // through one instance.
        if(filter == null)
            filter = new CallsFilter(fragment, null);
        return filter;
    }

    @Override
    public Object getItem(int i) {
        return getCallLog(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the group's hashCode, so two groups with equal hashes share an id.
        return ((CallGroup) CallsFragment.getContacts(this.fragment).get(i)).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int pos, View v, ViewGroup vgroup) {
        final CallGroup call = this.getCallLog(pos);
        View row = v;
        // A recycled row is reused as it is; only a null convertView inflates a new calls_row,
        // which is not attached to the parent.
        if (v == null) {
            row = ViewInflater.inflate(this.fragment.getLayoutInflater(null), R.layout.calls_row, vgroup, false);
        }
        final Contact contact = call.getContact();
        final ImageView imageView = (ImageView)row.findViewById(R.id.contact_photo);
        final View contactButton = row.findViewById(R.id.contact_selector);
        // One listener serves both the photo and the selector, so both open the same contact.
        final QuickContactClickListener clickListener = new QuickContactClickListener(contact.contactKey, this.fragment.getActivity());
        imageView.setOnClickListener(clickListener);
        contactButton.setOnClickListener(clickListener);
        CallsFragment.getCallListener(this.fragment).display(contact, imageView);
        final TextEmojiLabel contactName = (TextEmojiLabel)row.findViewById(R.id.contact_name);
        DisplayScale.applyBoldTypeface(contactName);
        if (utils.darkMode()) {
            contactName.setTextColor(utils.getDarkColor(0));
        }
        CharSequence name = contact.getDisplayName(this.fragment.getActivity());
        // When filter text is set, the name is rebuilt by MentionSpanner.applySpans against the
        // filtered calls; otherwise the plain display name is shown.
        if (!TextUtils.isEmpty(CallsFragment.getFilterText(this.fragment))) {
            name = com.lanvedor.util.MentionSpanner.applySpans(this.fragment.getActivity(), null, name.toString(), CallsFragment.getFilteredCalls(this.fragment));
        }
        contactName.setText(name);
        final TextView date = (TextView)row.findViewById(R.id.date_time);
        final CallsFragment callsFragment = this.fragment;
        if (utils.darkMode()) {
            date.setTextColor(utils.getDarkColor(1));
        }
        date.setText(com.lanvedor.util.DateFormatter.getLastSeenText(callsFragment.getActivity(), call.getTimestamp()));
        final TextView count = (TextView)row.findViewById(R.id.count);
        final int size = call.size();
        // A count such as (3) appears only for groups of two or more calls; visibility 0 is
        // VISIBLE and 8 is GONE, and a nonzero debugFlag hides the count again.
        if (size > 1) {
            count.setText("(" + Integer.toString(size) + ")");
            count.setVisibility(0);
            if (App.debugFlag != 0) {
                count.setVisibility(8);
            }
        }
        else {
            count.setVisibility(8);
        }
        ((ImageView)row.findViewById(R.id.call_type_icon)).setImageResource(call.getCallIcon());
        final View call_il = row.findViewById(R.id.call);
        call_il.setOnClickListener(this.fragment.dataListener);
        // The call button and the row both carry the CallGroup as their tag, so the shared
        // dataListener can tell which group was clicked.
        call_il.setTag(call);
        row.setTag(call);
        return row;
    }

    private CallsAdapter(CallsFragment fragment){
        super();
        this.fragment = fragment;
    }

    /**
     * The listener argument is accepted but not stored; construction goes through the private
     * constructor.
     */
    CallsAdapter(CallsFragment fragment, CallsFilterListener listener) {
        this(fragment);
    }
}
