/*
 * List adapter that shows one row per broadcast recipient of a BroadcastDetails screen. The count
 * and the items come straight from the recipients array. Each row shows a delivery status icon,
 * the contact photo loaded through the screen's tracker, the contact's display name and its
 * formatted status text. A row inflated once is reused when Android passes it back as convertView.
 */
package com.quanotor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.util.TextFormatter;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.StringCodec;

class BroadcastDetailsAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    final BroadcastDetails details;

    public BroadcastDetailsAdapter(BroadcastDetails broadcastDetails, Context context) {
        details = broadcastDetails;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return BroadcastDetails.getRecipients(details).length;
    }

    @Override
    public Object getItem(int position) {
        return BroadcastDetails.getRecipients(details)[position];
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The client-received icon is the default. It is replaced below only when the chat's size
        // compares below 5, or when the debug flag is set.
        int statusIcon = R.drawable.msg_status_client_received;
        int debugFlag = App.debugFlag;
        if (convertView == null) {
            View inflated = ViewInflater.inflate(inflater, R.layout.broadcast_details_row, parent, false);
            if (debugFlag == 0) {
                convertView = inflated;
            }
        }
        ImageView statusView = (ImageView) convertView.findViewById(R.id.status);
        // When the broadcast chat's size is 4, the per-recipient message is looked up by
        // recipient, outgoing flag true and the chat connection id. A missing message, or one
        // whose size compares below 5, shows the server-receive icon; otherwise the default stays.
        // Any other chat size below 5 shows the gray waiting icon. Example: chat size 4 and
        // recipient message size 5 keep the client-received icon.
        if (StringCodec.compare(BroadcastDetails.getBroadcastChat(details).size, 5) < 0 || debugFlag != 0) {
            if (BroadcastDetails.getBroadcastChat(details).size == 4) {
                Packet message = App.messageSender.getMessage(new MessageKey(BroadcastDetails.getRecipients(details)[position], true,
                        BroadcastDetails.getBroadcastChat(details).connection.id));
                if (message == null || StringCodec.compare(message.size, 5) < 0) {
                    statusIcon = R.drawable.msg_status_server_receive;
                }
                if (debugFlag != 0) {
                    statusIcon = R.drawable.msg_status_gray_waiting;
                }
            } else {
                statusIcon = R.drawable.msg_status_gray_waiting;
            }
        }
        statusView.setImageResource(statusIcon);
        Contact contact = App.contactStore.getContact(BroadcastDetails.getRecipients(details)[position]);
        ImageView photoView = (ImageView) convertView.findViewById(R.id.contact_photo);
        BroadcastDetails.getTracker(details).display(contact, photoView);
        TextView nameView = (TextView) convertView.findViewById(R.id.participant_list_row_name);
        nameView.setText(contact.getDisplayName(details));
        nameView.setTextColor(details.getResources().getColor(R.color.black));
        TextView statusTextView = (TextView) convertView.findViewById(R.id.participant_list_row_status);
        // The status line is null-checked, so a row layout without it still shows the name and the
        // photo.
        if (statusTextView != null) {
            statusTextView.setTextColor(details.getResources().getColor(R.color.dark_gray));
            statusTextView.setText(TextFormatter.format(contact.status, details.getBaseContext(), statusTextView.getPaint()));
        }
        // The tag lets code that holds only the row view get its Contact back.
        convertView.setTag(contact);
        return convertView;
    }
}
