/*
 * Supplies the rows of a contact picker list: each entry of the shared items list is either a
 * contact or one of three header objects owned by ContactsFragment, and getView turns it into one
 * of five row kinds. Each row kind is recorded as an Integer tag on the root view (1 contact, 2
 * tell-friends, 3 empty, 4 help, 5 no-contacts), and a recycled convertView is reused only when
 * its tag matches the kind needed. Contact rows are then filled from Contact fields, block status,
 * selection state and the fragment's search results. Log messages come from a three-entry string
 * table built in the static initializer.
 */
package com.quanotor;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wamod.utils;
import com.lanvedor.util.Log;
import com.lanvedor.util.MentionSpanner;
import com.lanvedor.util.TextFormatter;

import java.util.ArrayList;

import jo.yousef.whatsapp.yo;

@SuppressWarnings("WeakerAccess")
class ContactPickerAdapter3 extends ArrayAdapter {
    /**
     * Log prefixes filled by the static initializer: index 0 is used by isHelpRow, 1 by
     * isNoContactsRow and 2 by isTellFriendsRow.
     */
    private static final String[] strings;
    final ContactsFragment fragment;
    /**
     * Created once per adapter and returned by every getFilter call, so all callers share one
     * filter bound to this adapter.
     */
    private final Filter filter = new ContactsFilter(this, null);

    /**
     * The same list object is passed to the ArrayAdapter superclass, so changes made through
     * either one are seen by both.
     */
    protected final ArrayList items;
    private final LayoutInflater inflater;

    public ContactPickerAdapter3(ContactsFragment fragment, Context context, ArrayList items) {
        super(context, R.layout.contact_picker_row, items);
        this.fragment = fragment;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * These static bridges let other code in the package run the private row checks against a
     * given adapter.
     */
    static boolean isNoContactsRow(ContactPickerAdapter3 adapter, int position) {
        return adapter.isNoContactsRow(position);
    }

    static boolean isHelpRow(ContactPickerAdapter3 adapter, int position) {
        return adapter.isHelpRow(position);
    }

    static boolean isTellFriendsRow(ContactPickerAdapter3 adapter, int position) {
        return adapter.isTellFriendsRow(position);
    }

    /**
     * Compares by identity with ContactsFragment.getThirdHeader(), so only that exact object
     * counts. An out-of-range position, including a negative one, is logged with strings[1] and
     * returns false instead of throwing.
     */
    private boolean isNoContactsRow(int position) {
        boolean result = true;
        if (position >= this.items.size() || position < 0) {
            result = false;
            Log.e(strings[1] + position);
        } else if (ContactsFragment.getThirdHeader() != this.items.get(position)) {
            result = false;
        }
        return result;
    }

    /**
     * Same identity test against getSecondHeader(); a bad position logs strings[0] and returns
     * false.
     */
    private boolean isHelpRow(int position) {
        boolean result = false;
        if (position >= this.items.size() || position < 0) {
            Log.e(strings[0] + position);
        } else if (ContactsFragment.getSecondHeader() == this.items.get(position)) {
            result = true;
        }
        return result;
    }

    /**
     * Same identity test against getFirstHeader(); a bad position logs strings[2] and returns
     * false.
     */
    private boolean isTellFriendsRow(int position) {
        boolean result = false;
        if (position >= this.items.size() || position < 0) {
            Log.e(strings[2] + position);
        } else if (ContactsFragment.getFirstHeader() == this.items.get(position)) {
            result = true;
        }
        return result;
    }

    /**
     * getView calls this for every position, header rows included, so the header objects in the
     * list must themselves be Contact instances or the cast throws.
     */
    public Contact getContact(int position) {
        return (Contact) this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the position scaled by 1024, so position 3 gives id 3072; the multiplication is
        // done in int before widening to long.
        return position * 1024;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read once per call. Every debugFlag == 0 check below ends the current branch; any other
        // value lets control fall through into the branch checks that follow.
        int debugFlag = App.debugFlag;
        View view;
        Contact contact = getContact(position);
        // When ContactsFragment.checkBlockedContact accepts the item, a new LinearLayout holding
        // the empty-row layout is built on every call, convertView is ignored and the row is
        // tagged 3. Making the inner view clickable lets it take the touch instead of the list
        // item.
        if (ContactsFragment.checkBlockedContact(contact)) {
            LinearLayout layout = new LinearLayout(getContext());
            view = layout;
            ViewInflater.inflate(this.inflater, R.layout.multiple_contact_picker_row_empty, layout, true);
            layout.setTag(3);
            layout.findViewById(R.id.empty_row_unclickable).setClickable(true);
        } else {
            // All three checks run for each remaining row. For an ordinary contact all are false,
            // so the flow ends at the tag-1 contact row layout.
            boolean isTellFriendsRow = isTellFriendsRow(position);
            boolean isNoContactsRow = isNoContactsRow(position);
            boolean isHelpRow = isHelpRow(position);
            View convertView2 = convertView;
            viewReady:
            {
                rowReady:
                {
                    // There is no recycled view, so the layout for the row kind is inflated
                    // directly and tagged.
                    if (convertView2 == null) {
                        // Tell-friends and help rows share one layout. The help variant hides the
                        // header (visibility 8 is GONE), swaps in the help text and icon, and is
                        // retagged 4.
                        if (isTellFriendsRow || isHelpRow) {
                            convertView2 = ViewInflater.inflate(this.inflater, R.layout.contact_picker_tell_friends, null);
                            if (isTellFriendsRow) {
                                convertView2.setTag(2);
                                if (debugFlag == 0) {
                                    break rowReady;
                                }
                            }
                            convertView2.findViewById(R.id.tell_friend_header).setVisibility(8);
                            TextView tv = (TextView) convertView2.findViewById(R.id.text_tv);
                            tv.setText(R.string.contacts_help);
                            ImageView helpIcon = (ImageView) convertView2.findViewById(R.id.image);
                            helpIcon.setImageResource(R.drawable.ic_help);
                            convertView2.setTag(4);
                            if (debugFlag == 0) {
                                break rowReady;
                            }
                        }
                        // The no-contacts row gives its inner container AbsListView params with
                        // width -2 (WRAP_CONTENT) and height taken from conversations_row_height.
                        if (isNoContactsRow) {
                            convertView2 = ViewInflater.inflate(this.inflater, R.layout.contact_picker_no_contacts, null);
                            ViewGroup.LayoutParams params = new AbsListView.LayoutParams(-2, (int) this.fragment.getResources().getDimension(R.dimen.conversations_row_height));
                            convertView2.findViewById(R.id.no_contacts_unclickable).setLayoutParams(params);
                            convertView2.findViewById(R.id.tv).setClickable(true);
                            TextView tv2 = (TextView) convertView2.findViewById(R.id.tv);
                            tv2.setText(R.string.contact_picker_no_wa_contacts);
                            convertView2.setTag(5);
                            if (debugFlag == 0) {
                                break rowReady;
                            }
                        }
                        // Contact rows are inflated against parent without being attached, so the
                        // list's layout params apply; they are tagged 1.
                        convertView2 = ViewInflater.inflate(this.inflater, R.layout.contact_picker_row, parent, false);
                        convertView2.setTag(1);
                        if (debugFlag == 0) {
                            break rowReady;
                        }
                    }
                    // For a recycled view, the tag says which kind it already is. Every tag this
                    // adapter sets is an Integer, so the unboxing cast holds for the views it
                    // produced.
                    int viewType = (Integer) convertView2.getTag();
                    // A recycled tell-friends row (tag 2) is reused unchanged; a view of any other
                    // kind is replaced by a fresh inflation.
                    if (isTellFriendsRow) {
                        if (viewType == 2) {
                            break rowReady;
                        }
                        convertView2 = ViewInflater.inflate(this.inflater, R.layout.contact_picker_tell_friends, null);
                        convertView2.setTag(2);
                        if (debugFlag == 0) {
                            break rowReady;
                        }
                    }
                    // Help rows are reused only at tag 4, because a tag-2 view of the same layout
                    // still shows the header and the tell-friends text.
                    if (isHelpRow) {
                        if (viewType == 4) {
                            break rowReady;
                        }
                        convertView2 = ViewInflater.inflate(this.inflater, R.layout.contact_picker_tell_friends, null);
                        ImageView helpIcon = (ImageView) convertView2.findViewById(R.id.image);
                        helpIcon.setImageResource(R.drawable.ic_help);
                        convertView2.findViewById(R.id.tell_friend_header).setVisibility(8);
                        TextView tv3 = (TextView) convertView2.findViewById(R.id.text_tv);
                        tv3.setText(R.string.contacts_help);
                        convertView2.setTag(4);
                        if (debugFlag == 0) {
                            break rowReady;
                        }
                    }
                    View convertView3 = convertView2;
                    // The no-contacts text is set on reused and new views alike; the layout params
                    // and clickable setup happen only on a fresh inflation.
                    if (isNoContactsRow) {
                        if (viewType != 5) {
                            convertView3 = ViewInflater.inflate(this.inflater, R.layout.contact_picker_no_contacts, null);
                            ViewGroup.LayoutParams params2 = new AbsListView.LayoutParams(-2, (int) this.fragment.getResources().getDimension(R.dimen.conversations_row_height));
                            convertView3.findViewById(R.id.no_contacts_unclickable).setLayoutParams(params2);
                            convertView3.findViewById(R.id.tv).setClickable(true);
                            convertView3.setTag(5);
                        }
                        TextView tv4 = (TextView) convertView3.findViewById(R.id.tv);
                        tv4.setText(R.string.contact_picker_no_wa_contacts);
                        if (debugFlag == 0) {
                            view = convertView3;
                            break viewReady;
                        }
                        convertView2 = convertView3;
                    } else {
                        convertView2 = convertView3;
                    }
                    // Contact rows reach this point. A recycled view is kept only if it is already
                    // a tag-1 row, so a recycled tag-5 view, for example, is replaced here.
                    if (viewType != 1) {
                        convertView2 = ViewInflater.inflate(this.inflater, R.layout.contact_picker_row, parent, false);
                        convertView2.setTag(1);
                    }
                }
                view = convertView2;
            }
            // Only plain contact rows are bound to contact data; header rows keep the content set
            // above.
            if (!isTellFriendsRow && !isHelpRow && !isNoContactsRow) {
                ImageView photoImage = (ImageView) view.findViewById(R.id.contactpicker_row_photo);
                photoImage.setEnabled(true);
                // Photo loading is handed to the fragment's subscriptions object along with the
                // target ImageView.
                ContactsFragment.getSubscriptions(this.fragment).display(contact, photoImage);
                View divider = view.findViewById(R.id.contact_selector);
                // One listener is shared by the selector area and the photo, so both act on the
                // same contact key.
                QuickContactClickListener quickContactClickListener = new QuickContactClickListener(contact.contactKey, getContext());
                divider.setOnClickListener(quickContactClickListener);
                photoImage.setOnClickListener(quickContactClickListener);
                TextView textViewName = (TextView) view.findViewById(R.id.contactpicker_row_name);
                DisplayScale.applyBoldTypeface(textViewName);
                TextView textStatus = (TextView) view.findViewById(R.id.contactpicker_row_status);
                // In dark mode the secondary text colours come from utils.getDarkColor(1); the
                // name colour uses getDarkColor(0) further down.
                if (utils.darkMode()) {
                    textStatus.setTextColor(utils.getDarkColor(1));
                }
                TextView textViewPhoneType = (TextView) view.findViewById(R.id.contactpicker_row_phone_type);
                if (utils.darkMode()) {
                    textViewPhoneType.setTextColor(utils.getDarkColor(1));
                }
                contactRow:
                {
                    // For broadcast entries, TextFormatter formats the name and MentionSpanner
                    // then adds search-match spans. The status shows the JidUtils label for the
                    // key, the phone type is cleared and long click is turned off. With debugFlag
                    // 0, the rest of contactRow is skipped, including the phone type label.
                    if (contact.isBroadcast()) {
                        String displayName = contact.getDisplayName(getContext());
                        SpannableStringBuilder ssb = TextFormatter.format(displayName, this.fragment.getActivity(), textViewName.getPaint());
                        textViewName.setText(MentionSpanner.applySpans(getContext(), ssb, displayName, ContactsFragment.getSearchResults(this.fragment)));
                        textStatus.setText(JidUtils.getLabel(contact.contactKey));
                        textViewPhoneType.setText("");
                        // -16777216 is opaque black, 0xFF000000 in ARGB.
                        textViewName.setTextColor(-16777216);
                        if (utils.darkMode()) {
                            textViewName.setTextColor(utils.getDarkColor(0));
                        }
                        view.setLongClickable(false);
                        if (debugFlag == 0) {
                            break contactRow;
                        }
                    }
                    // Non-broadcast names go to MentionSpanner with no TextFormatter pass, because
                    // null is passed in place of a formatted builder.
                    String displayName2 = contact.getDisplayName(getContext());
                    textViewName.setText(MentionSpanner.applySpans(getContext(), null, displayName2, ContactsFragment.getSearchResults(this.fragment)));
                    statusRow:
                    {
                        // Blocked contacts show the unblock prompt, with the name in opaque grey
                        // (-7829368 is 0xFF888888), and stay long-clickable.
                        if (BlockListManager.isBlocked(contact.contactKey)) {
                            textStatus.setText(R.string.tap_unblock_before_chat);
                            textViewName.setTextColor(-7829368);
                            if (utils.darkMode()) {
                                textViewName.setTextColor(utils.getDarkColor(0));
                            }
                            view.setLongClickable(true);
                            if (debugFlag == 0) {
                                break statusRow;
                            }
                        }
                        // Long click is reset here because a recycled view may come from a blocked
                        // row that turned it on.
                        view.setLongClickable(false);
                        View inviteButton = view.findViewById(R.id.invite);
                        // Registered contacts show their formatted status (a null status becomes
                        // an empty string) and the phone type in place of the invite button.
                        if (contact.registered) {
                            textViewName.setTextColor(this.fragment.getResources().getColor(R.color.list_item_title));
                            if (utils.darkMode()) {
                                textViewName.setTextColor(utils.getDarkColor(0));
                            }
                            textStatus.setText(TextFormatter.format(contact.status != null ? contact.status : "", this.fragment.getActivity(), textStatus.getPaint()));
                            inviteButton.setVisibility(8);
                            textViewPhoneType.setVisibility(0);
                            if (debugFlag == 0) {
                                break statusRow;
                            }
                        }
                        // Unregistered contacts show the invite button, wired to
                        // ContactsClickListener with this adapter and contact, and their
                        // normalized jid as the status.
                        textViewName.setTextColor(-13679548);
                        if (utils.darkMode()) {
                            textViewName.setTextColor(utils.getDarkColor(0));
                        }
                        inviteButton.setVisibility(0);
                        textViewPhoneType.setVisibility(8);
                        textStatus.setText(contact.getNormalizedJid());
                        inviteButton.setOnClickListener(new ContactsClickListener(this, contact));
                    }
                    // The phone type text is replaced only when getPhoneTypeLabel returns a
                    // non-null label.
                    CharSequence sequence = contact.getPhoneTypeLabel(this.fragment.getResources());
                    if (sequence != null) {
                        textViewPhoneType.setText(sequence);
                    }
                }
                // Selection is looked up by contact key in the fragment's map. The background is
                // cleared in every other case, so recycled rows do not keep a highlight. With a
                // nonzero debugFlag, the highlight is set and then cleared at once.
                if (ContactsFragment.getSelectedContacts(this.fragment) != null && ContactsFragment.getSelectedContacts(this.fragment).containsKey(contact.contactKey)) {
                    view.setBackgroundResource(R.drawable.contact_row_selection);
                    if (debugFlag != 0) {
                        view.setBackgroundResource(0);
                    }
                } else {
                    view.setBackgroundResource(0);
                }
            }
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    static {
        // Builds the three log prefixes. Each pass XORs every char with a key picked by its
        // position modulo 5 (position 6 uses 6 % 5 = 1, key 69), runs the result through
        // yo.ApplyYou and stores it. The passes fill slots 0, 1 and 2 in that order, and the third
        // publishes the array.
        String[] strings2 = new String[3];
        String string = "";
        String[] strings3 = strings2;
        int number = -1;
        int index = 0;
        while (true) {
            char[] charArray = string.toCharArray();
            int length = charArray.length;
            for (int i = 0; length > i; i++) {
                char c = charArray[i];
                char b = 0;
                switch (i % 5) {
                    case 0:
                        b = 48;
                        break;
                    case 1:
                        b = 69;
                        break;
                    case 2:
                        b = 119;
                        break;
                    case 3:
                        b = 18;
                        break;
                    default:
                        b = 0x7d;
                        break;
                }
                charArray[i] = (char) (c ^ b);
            }
            String apply = yo.ApplyYou(new String(charArray).intern());
            switch (number) {
                case 0: {
                    strings3[index] = apply;
                    strings = strings3;
                    break;
                }
                case 1: {
                    strings3[index] = apply;
                    index = 2;
                    strings3 = strings2;
                    string = "";
                    number = 0;
                    continue;
                }
                default: {
                    strings3[index] = apply;
                    string = "";
                    index = 1;
                    strings3 = strings2;
                    number = 1;
                    continue;
                }
            }
            break;
        }
    }
}
