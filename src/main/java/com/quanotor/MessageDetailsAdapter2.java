/*
 * Single-row adapter for the message details screen that fills an individual-message layout with
 * sent, delivered, read and played times. It reads the first row's MessageEntry and the activity's
 * message through MessageDetailsActivity accessors. Each time except the sent one comes from
 * source.getBytesForType with type 5, 13 or 8 and is left blank when that value is not positive.
 * The played section is visible only for a message with level 2 and mode 1.
 */
package com.quanotor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class MessageDetailsAdapter2 extends BaseAdapter {
    final MessageDetailsActivity activity;
    
    private MessageDetailsAdapter2(final MessageDetailsActivity activity) {
        this.activity = activity;
    }

    MessageDetailsAdapter2(final MessageDetailsActivity activity, final MessageDetailsAccessor accessor) {
        this(activity);
    }
    
    @Override
    public int getCount() {
        // Always one row, whatever the activity's row list holds; getItem returns null for it.
        return 1;
    }
    
    @Override
    public Object getItem(final int n) {
        return null;
    }
    
    @Override
    public long getItemId(final int n) {
        return n;
    }
    
    @Override
    public View getView(final int n, final View view, final ViewGroup viewGroup) {
        final int debugFlag = App.debugFlag;
        View inflate = view;
        // A recycled view is reused; a new one is inflated only when none is passed in, and is
        // kept when App.debugFlag is 0.
        if (inflate == null) {
            final View inflated = ViewInflater.inflate(this.activity.getLayoutInflater(), R.layout.message_details_individual, viewGroup, false);
            if (debugFlag == 0) {
                inflate = inflated;
            }
        }
        // Only the first row's source is read, which matches the fixed count of one.
        final MessageEntry source = ((MessageRow)MessageDetailsActivity.getRows(this.activity).get(0)).source;
        final View viewById = inflate.findViewById(R.id.section_played);
        // Level 2 with mode 1 shows the played section (visibility 0 is VISIBLE); any other
        // message hides it (8 is GONE), and so does a non-zero debugFlag.
        if (MessageDetailsActivity.getMessage(this.activity).level == 2 && MessageDetailsActivity.getMessage(this.activity).mode == 1) {
            viewById.setVisibility(0);
            if (debugFlag != 0) {
                viewById.setVisibility(8);
            }
        }
        else {
            viewById.setVisibility(8);
        }
        ((TextView)inflate.findViewById(R.id.title_read)).setText(MessageDetailsActivity.getMessage(this.activity).level == 0 ? R.string.message_read : R.string.message_seen);
        final TextView textView = (TextView)inflate.findViewById(R.id.date_time_sent);
        final TextView textView2 = (TextView)inflate.findViewById(R.id.date_time_delivered);
        final TextView textView3 = (TextView)inflate.findViewById(R.id.date_time_read);
        final TextView textView4 = (TextView)inflate.findViewById(R.id.date_time_played);
        // The sent time always comes from the message timestamp, never from the source entry.
        textView.setText((CharSequence)MessageDetailsActivity.formatTime(this.activity, MessageDetailsActivity.getMessage(this.activity).timestamp));
        // A positive value is formatted through formatTime; 0 or less leaves the delivered text
        // empty, and the read and played fields below follow the same rule.
        if (source.getBytesForType(5) > 0L) {
            textView2.setText((CharSequence)MessageDetailsActivity.formatTime(this.activity, source.getBytesForType(5)));
            if (debugFlag != 0) {
                textView2.setText((CharSequence)"");
            }
        }
        else {
            textView2.setText((CharSequence)"");
        }
        if (source.getBytesForType(13) > 0L) {
            textView3.setText((CharSequence)MessageDetailsActivity.formatTime(this.activity, source.getBytesForType(13)));
            if (debugFlag != 0) {
                textView3.setText((CharSequence)"");
            }
        }
        else {
            textView3.setText((CharSequence)"");
        }
        // After a positive played time is formatted the method returns at once when debugFlag is
        // 0; otherwise it falls through to the blank text.
        if (source.getBytesForType(8) > 0L) {
            textView4.setText((CharSequence)MessageDetailsActivity.formatTime(this.activity, source.getBytesForType(8)));
            if (debugFlag == 0) {
                return inflate;
            }
        }
        textView4.setText((CharSequence)"");
        return inflate;
    }
    
    @Override
    public int getViewTypeCount() {
        // One view type because every row uses the same layout.
        return 1;
    }
}
