/*
 * Shows a shared contact card in a conversation. bindContact parses the packet text into
 * ContactData and decodes an optional Base64 photo into an avatar, falling back to a small default
 * one. It then builds lists that run parallel to the parsed phones: contactNames holds each
 * number, and phoneEntries holds a linked-contact string or null, with phoneCount counting the
 * linked ones. For incoming messages, the message and add buttons appear only if some phone is
 * linked and the sender's contact has a jid. showPhoneChooser turns the linked phones into a
 * dialog through collectMenuItems.
 */
package com.quanotor;

import android.util.Base64;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedor.util.Log;
import com.lanvedor.util.TextFormatter;
import com.quanotor.protocol.Packet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConversationRowContact extends ConversationRow {
    private final TextView vcardText;
    private final ImageView pictureView;
    private final LinearLayout contactCard;
    private final ImageButton msgContactButton;
    private final ImageButton addContactButton;
    /**
     * Null when the packet text fails to parse. Later steps check it before reading phones.
     */
    private unnamed.ContactData contactData;
    private Bitmap avatarBitmap = null;
    /**
     * Counts phones that have a linked contact. It is one of the conditions that make the action
     * buttons visible.
     */
    private int phoneCount = 0;
    /**
     * Index-aligned with contactData.phones, with null where a phone has no linked contact.
     * collectMenuItems reads both lists with the same index.
     */
    private ArrayList phoneEntries;
    private ArrayList contactNames;
    /**
     * Index 2 is the log message for a failed photo decode, index 1 the suffix added to a linked
     * contact, and index 0 the separator in menu labels.
     */
    private static final String[] strings = { decode(""), decode(""), decode("") };

    ConversationRowContact(Context context, Packet packet)
    {
        super(context, packet);
        this.vcardText = ((TextView)findViewById(R.id.vcard_text));
        this.pictureView = ((ImageView)findViewById(R.id.picture));
        this.contactCard = ((LinearLayout)findViewById(R.id.contact_card));
        this.contactCard.setOnClickListener(new ConversationRowContactShareListener(this));
        this.contactCard.setOnLongClickListener(this.longClickListener);
        this.msgContactButton = ((ImageButton)findViewById(R.id.msg_contact_btn));
        this.addContactButton = ((ImageButton)findViewById(R.id.add_contact_btn));
        bindContact(packet);
    }

    static ArrayList getContactNames(ConversationRowContact row)
    {
        return row.contactNames;
    }

    static Bitmap getAvatarBitmap(ConversationRowContact row)
    {
        return row.avatarBitmap;
    }

    static unnamed.ContactData getContactData(ConversationRowContact row)
    {
        return row.contactData;
    }

    static ArrayList getPhoneEntries(ConversationRowContact row)
    {
        return row.phoneEntries;
    }

    static int getPhoneCount(ConversationRowContact row)
    {
        return row.phoneCount;
    }

    private void bindContact(Packet packet)
    {
        int i = App.debugFlag;
        this.vcardText.setText(highlightText(TextFormatter.format(packet.title, getContext(), this.vcardText.getPaint())));
        // Cleared first so that a failed parse cannot leave the previous packet's data behind.
        this.contactData = null;
        try {
            this.contactData = unnamed.ContactData.parse(packet.getText());
        } catch (UnsupportedEncodingException e) {
            Log.logWarnException(e);
        } catch (unnamed.VCardException e) {
            Log.logWarnException(e);
        } catch (IOException e) {
            Log.logErrorException(e);
        }

        if (contactData != null && contactData.photo != null && contactData.photo.length > 0) {
            try {
                // Flag 0 is Base64.DEFAULT. decodeByteArray returns null for bytes it cannot
                // decode, and that null falls through to the default avatar below.
                byte[] bytes = Base64.decode(this.contactData.photo, 0);
                this.avatarBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException | IllegalArgumentException e) {
                Log.logErrorWithCause(strings[2], e);
                if (i != 0)
                    this.avatarBitmap = null;
            }
        } else {
            this.avatarBitmap = null;
        }

        if (this.avatarBitmap != null) {
            this.pictureView.setImageBitmap(this.avatarBitmap);
            if (i != 0) {
                this.avatarBitmap = Contact.getSmallAvatar(R.drawable.avatar_contact);
                this.pictureView.setImageBitmap(this.avatarBitmap);
            }
        } else {
            this.avatarBitmap = Contact.getSmallAvatar(R.drawable.avatar_contact);

            this.pictureView.setImageBitmap(this.avatarBitmap);
        }
        // New lists on each bind keep the entries of an earlier packet out.
        this.phoneEntries = new ArrayList();
        this.contactNames = new ArrayList();
        if (this.contactData != null && this.contactData.phones != null) {
            // With debugFlag zero, each phone adds exactly one entry. For example, phones [A
            // linked, B unlinked] give phoneEntries [A+suffix, null] and raise phoneCount by 1.
            for (Iterator iterator = contactData.phones.iterator(); iterator.hasNext(); ) {
                unnamed.PhoneField m = (unnamed.PhoneField) iterator.next();
                this.contactNames.add(m.number);
                if (m.linkedContact != null) {
                    String s = m.linkedContact + strings[1];
                    this.phoneEntries.add(s);
                    this.phoneCount = (1 + this.phoneCount);
                    if (i == 0)
                        continue;
                }
                this.phoneEntries.add(null);
                if (i != 0)
                    break;
            }
        }
        // Rows from me keep the buttons as the layout sets them.
        if (packet.connection.fromMe)
            return;
        Contact contactInfo;
        // In a group, the sender is packet.recipient; in a one-to-one chat, it is the remote jid.
        if (JidUtils.isGroupJid(packet.connection.remoteJid)) {
            contactInfo = App.contactStore.getContact(packet.recipient);
            if (i != 0)
                contactInfo = App.contactStore.getContact(packet.connection.remoteJid);
        } else {
            contactInfo = App.contactStore.getContact(packet.connection.remoteJid);
        }
        boolean missingJid = contactInfo.jid == null;
        // With no linked phone or no sender jid, both buttons are hidden and their listeners are
        // left as they were.
        if (phoneCount == 0 || missingJid)
        {
            this.msgContactButton.setVisibility(View.GONE);
            this.addContactButton.setVisibility(View.GONE);
            if (i == 0)
                return;
        }
        this.msgContactButton.setVisibility(View.VISIBLE);
        this.addContactButton.setVisibility(View.VISIBLE);
        this.msgContactButton.setOnClickListener(new ContactRowClickListener(this, null));
        this.addContactButton.setOnClickListener(new ConversationRowContactActionListener(this));
    }

    /**
     * Adds one ListItem for each phone with a non-null entry. The label is the localized message
     * text plus a separator and the number, and the value is the linked entry. With debugFlag set,
     * it stops after the first phone.
     */
    protected void collectMenuItems(List list)
    {
        int i = App.debugFlag;
        int j = 0;
        // Depends on phoneEntries being as long as contactData.phones, which bindContact ensures
        // when debugFlag is zero.
        for(;j < contactData.phones.size(); j++){
            String str = (String)phoneEntries.get(j);
            if ( str != null)
                list.add(new ListItem(getResources().getString(R.string.message_contact_name, ((unnamed.PhoneField)contactData.phones.get(j)).number) + strings[0] + ((unnamed.PhoneField)contactData.phones.get(j)).number + "", (String)phoneEntries.get(j), 0));

            if(i != 0)
                return;
        }
    }

    @Override
    protected int getIncomingLayoutRes()
    {
        return R.layout.conversation_row_contact_left;
    }

    @Override
    protected int getOutgoingLayoutRes()
    {
        return R.layout.conversation_row_contact_right;
    }

    /**
     * Builds the choices first. With no linked phone no dialog is shown, and otherwise the
     * listener gets the same list to map a tap back to an entry.
     */
    protected void showPhoneChooser()
    {
        List list = new ArrayList();
        collectMenuItems(list);
        if (!(list.isEmpty())){
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            getMessageTag();
            ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.select_phone_dialog_item, list);
            ContactChoiceClickListener contactChoiceClickListener = new ContactChoiceClickListener(this, list);
            builder.setAdapter(arrayAdapter, contactChoiceClickListener);
            getConversation().showDialog(builder.create());
        }
    }

    @Override
    public void updateMessage(Packet packet, boolean forceRebind)
    {
        // bindContact reads only the packet it is given, so it can run before the base class
        // updates message2.
        if (this.message2 != packet || forceRebind)
            bindContact(packet);
        super.updateMessage(packet, forceRebind);
    }

    // strings are stored XOR-masked with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int j = 0; j < chars.length; j++)
        {
            // Same repeating five-value XOR scheme as in the audio row, with its own key values.
            int key;
            switch (j % 5)
            {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[j] = (char)(key ^ chars[j]);
        }
        return jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }
}
