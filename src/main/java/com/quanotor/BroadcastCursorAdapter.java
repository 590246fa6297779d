/*
 * Binds rows of the broadcast-list screen from the cursor given by
 * App.messageSender.getBroadcastsCursor. For each row, bindView reads a Packet and fills in a
 * one-line preview (the text or a media-type label), the date, an avatar drawable built from a
 * counted number and a recipient total, and a line of recipient names fitted to the measured width
 * of the name holder. Names are added greedily while they fit. When the next name would overflow,
 * the row shows the last overflow form that fitted, or a plain recipient count. refreshCursor
 * swaps in a new cursor from the same source.
 */
package com.quanotor;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.Log;
import com.lanvedor.util.TextFormatter;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.StringCodec;

import java.util.ArrayList;
import java.util.Collections;

import jo.yousef.whatsapp.yo;

class BroadcastCursorAdapter extends CursorAdapter {
    /**
     * strings[1] is passed to readMessage, strings[0] is logged when there is no recipient, and
     * strings[2] and strings[3] are placed between joined names.
     */
    private static final String[] strings;

    // XOR-decodes the string table, then passes each entry through yo.ApplyYou
    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                // The key cycles through five values by character position, so index 7 uses the
                // key from case 2.
                switch (k % 5) {
                    case 0:
                        key = 107;
                        break;
                    case 1:
                        key = 52;
                        break;
                    case 2:
                        key = 89;
                        break;
                    case 3:
                        key = 25;
                        break;
                    default:
                        key = 76;
                        break;
                }
                chars[k] = (char) (key ^ chars[k]);
            }
            decoded[n] = yo.ApplyYou(new String(chars).intern());
        }
        strings = decoded;
    }
    /**
     * The owning activity, used as the context, for resource strings, for the window width and for
     * the layout inflater.
     */
    final Broadcasts broadcasts;

    public BroadcastCursorAdapter(Broadcasts broadcasts1){
        super(broadcasts1, App.messageSender.getBroadcastsCursor());
        broadcasts = broadcasts1;
    }

    /**
     * CursorAdapter.changeCursor closes the previous cursor, so only the new one stays open.
     */
    public void refreshCursor() {
        changeCursor(App.messageSender.getBroadcastsCursor());
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int debugFlag = App.debugFlag;
        Packet packet = App.messageSender.readMessage(cursor, strings[1]);
        view.setTag(packet);
        TextView textview = (TextView)view.findViewById(R.id.single_msg_tv);
        String s = "";
        // Level selects the preview: 0 is the message text; 1, 2, 3, 5 and 4 give the image,
        // audio, video, location and contact labels; any other level leaves the preview empty.
        // With App.debugFlag at 0, each case stops after its own assignment.
        switch(packet.level) {
            case 0:
                s = packet.getText();
                if(debugFlag == 0) {
                    break;
                }

            case 1:
                s = broadcasts.getString(R.string.conversations_most_recent_image);
                if(debugFlag == 0) {
                    break;
                }

            case 2:
                s = broadcasts.getString(R.string.conversations_most_recent_audio);
                if(debugFlag == 0) {
                    break;
                }

            case 3:
                s = broadcasts.getString(R.string.conversations_most_recent_video);
                if(debugFlag == 0) {
                    break;
                }

            case 5:
                s = broadcasts.getString(R.string.conversations_most_recent_location);
                if(debugFlag == 0) {
                    break;
                }

            case 4:
                s = broadcasts.getString(R.string.conversations_most_recent_contact);
                break;

            default:
                break;
        }
        textview.setText(TextFormatter.format(s, broadcasts.getBaseContext(), textview.getPaint()));
        ((ImageView)view.findViewById(R.id.status_indicator)).setVisibility(8);
        ((TextView)view.findViewById(R.id.conversations_row_date)).setText((new StringBuilder()).append(DateFormatter.getConversationTime(broadcasts, App.getSortKey(packet))).append(" ").toString());
        String as[];
        // as holds the recipient ids. With no recipient it is empty and an error is logged, so the
        // row counts zero recipients.
        if(packet.recipient != null) {
            as = packet.recipient.split("");
            if(debugFlag != 0) {
                as = new String[0];
                Log.e(strings[0]);
            }
        }
        else {
            as = new String[0];
            Log.e(strings[0]);
        }
        String as1[];
        int k = (as1 = as).length;
        int j = 0;
        // j counts the recipients whose own packet, looked up by recipient id and this packet's
        // connection id, exists and has a size field that StringCodec.compare ranks at 5 or more.
        for(int i = 0; i < k; i++) {
            String s1 = as1[i];
            Packet packet1 = App.messageSender.getMessage(new MessageKey(s1, true, packet.connection.id));
            if(packet1 != null && StringCodec.compare(packet1.size, 5) >= 0) {
                j++;
            }
            if(debugFlag != 0) {
                break;
            }
        }
        ((ImageView)view.findViewById(R.id.contact_photo)).setImageDrawable(new ContactAvatarDrawable(broadcasts, j, packet.retries == 0 ? as.length : packet.retries));
        // Measures the row at exactly the decor-view width (0x40000000 is MeasureSpec.EXACTLY, 0
        // is UNSPECIFIED), so the name holder has a measured width before the text is chosen.
        view.measure(View.MeasureSpec.makeMeasureSpec(broadcasts.getWindow().getDecorView().getWidth(), 0x40000000), View.MeasureSpec.makeMeasureSpec(-2, 0));
        View view1 = view.findViewById(R.id.conversations_row_contact_name_holder);
        // l is the width the names must fit in: the holder's measured width, minus its right
        // padding, plus its left padding.
        int l = (view1.getMeasuredWidth() - view1.getPaddingRight()) + view1.getPaddingLeft();
        // arraylist collects display names, arraylist1 collects normalized jids for recipients
        // without a usable name, and arraylist2 collects every Contact.
        ArrayList arraylist = new ArrayList();
        ArrayList arraylist1 = new ArrayList();
        ArrayList arraylist2 = new ArrayList();
        int i1 = 0;
        for(int k1 = (as1 = as).length; i1 < k1; i1++) {
            String s2 = as1[i1];
            Contact contactinfo = App.contactStore.getContact(s2);
            arraylist2.add(contactinfo);
            // Fallback order per recipient: a null jid goes straight to the normalized jid, then
            // contactName, then nickname, then the normalized jid. With debugFlag at 0, each
            // recipient lands in exactly one of the two string lists.
            if(contactinfo.jid == null) {
                arraylist1.add(contactinfo.getNormalizedJid());
                if(debugFlag == 0) {
                    continue;
                }
            }
            if(!TextUtils.isEmpty(contactinfo.contactName)) {
                arraylist.add(contactinfo.contactName);
                if(debugFlag == 0) {
                    continue;
                }
            }
            if(!TextUtils.isEmpty(contactinfo.nickname)) {
                arraylist.add(contactinfo.nickname);
                if(debugFlag != 0) {
                    arraylist1.add(contactinfo.getNormalizedJid());
                }
            } else {
                arraylist1.add(contactinfo.getNormalizedJid());
            }
            if(debugFlag != 0) {
                break;
            }
        }

        // Names and jids are sorted separately and then joined, so every named recipient comes
        // before any raw identifier.
        Collections.sort(arraylist);
        Collections.sort(arraylist1);
        arraylist.addAll(arraylist1);
        TextView textview1 = (TextView)view.findViewById(R.id.conversations_row_contact_name);
        int j1 = 0;
        String s3 = "";
        String s4 = "";
        // Example: names A, B, C where "A, B" fits and "A, B, C" does not. Pass 1 sets s3 to A.
        // Pass 2 stores the overflow form (A, 2 more) in s4 if it fits, then appends B. Pass 3
        // stores (A, B, 1 more), finds A, B, C too wide, and so shows s4.
        for(String s6 : (ArrayList<String>)arraylist) {
            float f1 = textview1.getPaint().measureText((new StringBuilder()).append(s3).append(strings[3]).append(s6).toString());
            if(s3.length() != 0) {
                // j3 is the number of names not yet appended, used as the count in the overflow
                // plural.
                int j3 = arraylist.size() - j1;
                String s8 = String.format(App.resourceManager.getQuantityText(R.plurals.broadcast_participants_overflow, j3), new Object[] {
                        s3, Integer.valueOf(j3)
                });
                if(textview1.getPaint().measureText(s8) < l) {
                    s4 = s8;
                }
            }
            if(f1 > l) {
                // If even the first name is too wide, a sole recipient still shows its name;
                // otherwise the line becomes the "N recipients" plural.
                if(s3.length() == 0) {
                    if(arraylist.size() == 1 && debugFlag == 0) {
                        s3 = s6;
                        break;
                    }
                    s3 = String.format(App.resourceManager.getQuantityText(R.plurals.broadcast_n_recipients, arraylist.size()), new Object[] {
                            Integer.valueOf(arraylist.size())
                    });
                    if(debugFlag == 0) {
                        break;
                    }
                }
                // Uses the last overflow form that fitted; if none fitted, it falls back to the
                // recipient count.
                if(s4.length() > 0 && debugFlag == 0) {
                    s3 = s4;
                    break;
                }
                s3 = String.format(App.resourceManager.getQuantityText(R.plurals.broadcast_n_recipients, arraylist.size()), new Object[] {
                        Integer.valueOf(arraylist.size())
                });
                if(debugFlag == 0) {
                    break;
                }
            }
            if(s3.length() > 0) {
                s3 = (new StringBuilder()).append(s3).append(strings[2]).toString();
            }
            s3 = (new StringBuilder()).append(s3).append(s6).toString();
            j1++;
            if(debugFlag != 0) {
                break;
            }
        }

        textview1.setText(s3);
        // 8 is View.GONE; broadcast rows show no message count.
        view.findViewById(R.id.conversations_row_message_count).setVisibility(8);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
        // Inflates conversations_row without attaching it to the parent; bindView fills it in.
        return ViewInflater.inflate(broadcasts.getLayoutInflater(), R.layout.conversations_row, viewgroup, false);
    }
}
