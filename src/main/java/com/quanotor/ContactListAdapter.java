/*
 * Adapter for a contact picker list whose items mix real contacts with marker entries for tell
 * friends, help, no contacts and empty rows. getView spots a marker by comparing the item's
 * identity with shared objects from ContactPicker. It then picks or inflates a layout for that row
 * kind and tags the view with an Integer kind, so a recycled view can be checked before reuse.
 * Name, status, photo and selection are bound only for real contacts. Filtering goes through one
 * ContactFilter made with this adapter, and log and status texts come from the strings table
 * filled in the static initializer.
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

import com.lanvedor.util.Log;
import com.lanvedor.util.MentionSpanner;
import com.lanvedor.util.TextFormatter;

import java.util.ArrayList;

class ContactListAdapter extends ArrayAdapter
{
	private Filter filter;
	private LayoutInflater inflater;
	protected ArrayList items;
	final ContactPicker picker;

	private static final String strings[];

	// Decodes the string table used for log and status texts
	static 
	{
		// Five entries are built in turn. Each one XORs its chars with a key that repeats every
		// five positions and is passed through ApplyYou. The state j starts at -1 and sends the
		// results to slots 0 through 4, and the loop stops after slot 4.
		String as[] = new String[5];
		String s = "";
		int j = -1;
		int k = 0;
		while(true)
		{
			char ac[] = s.toCharArray();
			int l = ac.length;
			for(int i = 0; l > i; i++)
			{
				char c = ac[i];
				int i1;
				switch(i % 5)
				{
				default:
					i1 = 105;
					break;

				case 0:
					i1 = 127;
					break;

				case 1:
					i1 = 95;
					break;

				case 2:
					i1 = 69;
					break;

				case 3:
					i1 = 51;
					break;
				}
				ac[i] = (char)(c ^ i1);
			}
			s = jo.yousef.whatsapp.yo.ApplyYou(new String(ac).intern());

			switch(j)
			{
			default:
			    as[k] = s;
				s = "";
				k = 1;
				j = 0;
				continue;

			case 0:
				as[k] = s;
				s = "";
				k = 2;
				j = 1;
				continue;

			case 1:
				as[k] = s;
				s = "";
				k = 3;
				j = 2;
				continue;

			case 2:
				as[k] = s;
				k = 4;
				j = 3;
				s = "";
				continue;

			case 3:
				as[k] = s;
				break;
			}
			break;
		}
		strings = as;
	}

    /**
     * items holds the same list reference that was given to the superclass. The filter is created
     * once here, so getFilter always returns the same instance.
     */
    public ContactListAdapter(ContactPicker contactpicker1, Context context, ArrayList param)
    {
        super(context, R.layout.contact_picker_row, param);
        picker = contactpicker1;
        filter = new ContactFilter(this, null);
        items = param;
        inflater = LayoutInflater.from(context);
    }

    public Contact contactAt(int i)
    {
        return (Contact)items.get(i);
    }

    /**
     * Static wrappers around the private row checks, so code outside this class can call them.
     */
    static boolean isNoContactsAt(ContactListAdapter contactlistadapter, int i)
    {
        return contactlistadapter.isNoContactsRow(i);
    }

    static boolean isHelpAt(ContactListAdapter contactlistadapter, int i)
    {
        return contactlistadapter.isHelpRow(i);
    }

    static boolean isTellFriendsAt(ContactListAdapter contactlistadapter, int i)
    {
        return contactlistadapter.isTellFriendsRow(i);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Filter getFilter()
    {
        return filter;
    }

    @Override
    public Object getItem(int i)
    {
        return contactAt(i);
    }

    /**
     * The id is the position times 1024, so position 3 gives 3072. The id follows the position,
     * not the contact.
     */
    @Override
    public long getItemId(int i)
    {
        return i * 1024;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
	    int j = App.debugFlag;
        
        Contact contact = contactAt(i);
        
        View view1;
        
        // Each empty marker row gets a new LinearLayout holding the empty-row layout, tagged 3.
        // Its inner view is made clickable so that taps on it are consumed there.
        if(ContactPicker.isEmptyRow(contact))
        {
            LinearLayout linearlayout = new LinearLayout(this.getContext());
            view1 = linearlayout;
            ViewInflater.inflate(inflater, R.layout.multiple_contact_picker_row_empty, linearlayout, true);
            linearlayout.setTag(Integer.valueOf(3));
            linearlayout.findViewById(R.id.empty_row_unclickable).setClickable(true);
        } else
        {
            // Each check compares the item at i by identity with one shared marker entry from
            // ContactPicker.
            boolean bl = isTellFriendsRow(i);
            boolean bl1 = isNoContactsRow(i);
            boolean bl2 = isHelpRow(i);
            // Row views are tagged by kind: 1 contact, 2 tell friends, 3 empty, 4 help, 5 no contacts
            chooseRow:
            {
                // With no recycled view, the layout follows the row kind. Tell friends and help
                // share one layout, with help hiding the header and swapping in its own text and
                // icon. No contacts gets a separate layout. Anything else becomes a plain contact
                // row.
                if(view == null)
                {
                    if(bl || bl2)
                    {
                        view1 = ViewInflater.inflate(inflater, R.layout.contact_picker_tell_friends, null);
                        if(bl)
                        {
                            view1.setTag(Integer.valueOf(2));
                            if(j == 0)
                            {
                                break chooseRow;
                            }
                        }
                        view1.findViewById(R.id.tell_friend_header).setVisibility(8);
                        ((TextView)view1.findViewById(R.id.text_tv)).setText(R.string.contacts_help);
                        ((ImageView)view1.findViewById(R.id.image)).setImageResource(R.drawable.ic_help);
                        view1.setTag(Integer.valueOf(4));
                        if(j == 0)
                        {
                            break chooseRow;
                        }
                    }
                    if(bl1)
                    {
                        view1 = ViewInflater.inflate(inflater, R.layout.contact_picker_no_contacts, null);
                        // The unclickable container gets wrap-content width (-2) and the
                        // conversation row height read from resources.
                        AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(-2, (int)picker.getResources().getDimension(R.dimen.conversations_row_height));
                        view1.findViewById(R.id.no_contacts_unclickable).setLayoutParams(layoutparams);
                        view1.findViewById(R.id.tv).setClickable(true);
                        noContactsText:
                        {
                            // The message depends on which picker list this adapter shows,
                            // compared by reference: contacts, then groups, otherwise recents.
                            if(items == ContactPicker.getContactsList(picker))
                            {
                                ((TextView)view1.findViewById(R.id.tv)).setText(R.string.contact_picker_no_wa_contacts);
                                if(j == 0)
                                {
                                    break noContactsText;
                                }
                            }
                            if(items == ContactPicker.getGroupsList(picker))
                            {
                                ((TextView)view1.findViewById(R.id.tv)).setText(R.string.contact_picker_no_wa_groups);
                                if(j != 0)
                                {
                                    ((TextView)view1.findViewById(R.id.tv)).setText(R.string.contact_picker_no_wa_recents);
                                }
                            } else
                            {
                                ((TextView)view1.findViewById(R.id.tv)).setText(R.string.contact_picker_no_wa_recents);
                            }
                        }
                        view1.setTag(Integer.valueOf(5));
                        if(j == 0)
                        {
                            break chooseRow;
                        }
                    }
                    view = ViewInflater.inflate(inflater, R.layout.contact_picker_row, viewgroup, false);
                    view.setTag(Integer.valueOf(1));
                    if(j == 0)
                    {
                        view1 = view;
                        break chooseRow;
                    }
                }
                // A recycled view's Integer tag tells which layout it holds, and the view is
                // reused only when that tag matches the kind needed. For example, a help row
                // reuses a view tagged 4. A contact row handed a view tagged 2 gets a new contact
                // layout instead.
                int k = ((Integer)view.getTag()).intValue();
                if(bl)
                {
                    if(k == 2)
                    {
                        view1 = view;
                        break chooseRow;
                    }
                    view1 = ViewInflater.inflate(inflater, R.layout.contact_picker_tell_friends, null);
                    view1.setTag(Integer.valueOf(2));
                    if(j == 0)
                    {
                        break chooseRow;
                    }
                } else
                {
                    view1 = view;
                }
                if(bl2)
                {
                    if(k == 4)
                    {
                        break chooseRow;
                    }
                    view1 = ViewInflater.inflate(inflater, R.layout.contact_picker_tell_friends, null);
                    ((ImageView)view1.findViewById(R.id.image)).setImageResource(R.drawable.ic_help);
                    view1.findViewById(R.id.tell_friend_header).setVisibility(8);
                    ((TextView)view1.findViewById(R.id.text_tv)).setText(R.string.contacts_help);
                    view1.setTag(Integer.valueOf(4));
                    if(j == 0)
                    {
                        break chooseRow;
                    }
                }
                if(bl1)
                {
                    // A no-contacts view is rebuilt only when the recycled one is of another kind.
                    // Its message is always set again, because the list being shown may have
                    // changed.
                    if(k != 5)
                    {
                        view1 = ViewInflater.inflate(inflater, R.layout.contact_picker_no_contacts, null);
                        AbsListView.LayoutParams layoutparams1 = new AbsListView.LayoutParams(-2, (int)picker.getResources().getDimension(R.dimen.conversations_row_height));
                        view1.findViewById(R.id.no_contacts_unclickable).setLayoutParams(layoutparams1);
                        view1.findViewById(R.id.tv).setClickable(true);
                        view1.setTag(Integer.valueOf(5));
                    }
                    if(items == ContactPicker.getContactsList(picker))
                    {
                        ((TextView)view1.findViewById(R.id.tv)).setText(R.string.contact_picker_no_wa_contacts);
                        if(j == 0)
                        {
                            break chooseRow;
                        }
                    }
                    if(items == ContactPicker.getGroupsList(picker))
                    {
                        ((TextView)view1.findViewById(R.id.tv)).setText(R.string.contact_picker_no_wa_groups);
                        if(j == 0)
                        {
                            break chooseRow;
                        }
                    }
                    ((TextView)view1.findViewById(R.id.tv)).setText(R.string.contact_picker_no_wa_recents);
                    if(j == 0)
                    {
                        break chooseRow;
                    }
                }
                // A plain contact row keeps the recycled view only when it is tagged 1.
                if(k != 1)
                {
                    view1 = ViewInflater.inflate(inflater, R.layout.contact_picker_row, viewgroup, false);
                    view1.setTag(Integer.valueOf(1));
                }
            }
            // Only real contacts are bound here; marker rows keep the content set above.
            if(!bl && !bl2 && !bl1)
            {
                ImageView imageview = (ImageView)view1.findViewById(R.id.contactpicker_row_photo);
                ContactPicker.getPhotoLoader(picker).display(contact, imageview);
                TextView textview = (TextView)view1.findViewById(R.id.contactpicker_row_name);
                DisplayScale.applyBoldTypeface(textview);
                TextView textview1 = (TextView)view1.findViewById(R.id.contactpicker_row_status);
                TextView textview2 = (TextView)view1.findViewById(R.id.contactpicker_row_phone_type);
                String s = contact.getDisplayName(picker);
                SpannableStringBuilder obj1 = null;
                // For groups and broadcasts, the name is first formatted with the name view's
                // paint. MentionSpanner then receives that formatted text, or null for other
                // contacts, together with the raw name and the picker's filter terms.
                if(contact.isBroadcast() || contact.isGroup())
                {
                    obj1 = TextFormatter.format(s, picker, textview.getPaint());
                }
                textview.setText(MentionSpanner.applySpans(getContext(), obj1, s, ContactPicker.getFilterTerms(picker)));
                bindStatus:
                {
                    // Groups and broadcasts show their label, an empty phone type and no long
                    // click.
                    if(contact.isBroadcast() || contact.isGroup())
                    {
                        textview1.setText(JidUtils.getLabel(contact.contactKey));
                        textview2.setText("");
                        textview.setTextColor(picker.getResources().getColor(R.color.list_item_title));
                        view1.setLongClickable(false);
                        if(j == 0)
                        {
                            break bindStatus;
                        }
                    }
                    bindContactStatus:
                    {
                        // A blocked contact shows an unblock hint that depends on call or chat
                        // mode. Its name turns gray (-7829368 is 0xFF888888), and the row accepts
                        // a long click.
                        if(BlockListManager.isBlocked(contact.contactKey))
                        {
                            textview1.setText(ContactPicker.isCallMode(picker) ? R.string.tap_unblock_before_call : R.string.tap_unblock_before_chat);
                            textview.setTextColor(-7829368);
                            view1.setLongClickable(true);
                            if(j == 0)
                            {
                                break bindContactStatus;
                            }
                        }
                        // Other contacts show their status followed by a fixed suffix, or a fixed
                        // placeholder when there is no status.
                        String status = "";
                        if (contact.status != null)
                        {
                            status = contact.status + strings[1];
                        }
                        else
                            status = strings[2];

                        textview1.setText(TextFormatter.format(status, picker.getBaseContext(), textview1.getPaint()));
                        textview.setTextColor(picker.getResources().getColor(R.color.list_item_title));
                        view1.setLongClickable(false);
                    }
                    // The phone type label is written only when the contact has one.
                    CharSequence charsequence = contact.getPhoneTypeLabel(picker.getResources());
                    if(charsequence != null)
                    {
                        textview2.setText(charsequence);
                    }
                }
                // A contact found in the picker's selection map gets the selection drawable. Any
                // other row has its background cleared to 0, so a recycled row does not keep an
                // old highlight.
                if(ContactPicker.getSelectedContacts(picker) != null && ContactPicker.getSelectedContacts(picker).containsKey(contact.contactKey))
                {
                    view1.setBackgroundResource(R.drawable.contact_row_selection);
                    if(j != 0)
                    {
                        view1.setBackgroundResource(0);
                    }
                } else
                {
                    view1.setBackgroundResource(0);
                }
            }
        }
        return view1;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    /**
     * Out-of-range positions are logged with a fixed text plus the index and count as not a help
     * row, instead of throwing.
     */
    private boolean isHelpRow(int i)
    {
        boolean flag = false;
        if(i >= items.size() || i < 0)
        {
        	Log.e(strings[3] + i);
            return flag;
        }
        if(ContactPicker.helpEntry() == items.get(i))
        {
            flag = true;
        }
        return flag;
    }

    /**
     * Same bounds handling as the help check: a bad index is logged and returns false.
     */
    private boolean isNoContactsRow(int i)
    {
        boolean flag = false;
        if(i >= items.size() || i < 0)
        {
        	Log.e(strings[4] + i);
            return flag;
        }
        if(ContactPicker.noContactsEntry() == items.get(i))
        {
            flag = true;
        }
        return flag;
    }

    /**
     * Same bounds handling: a bad index is logged with strings[0] and returns false.
     */
    private boolean isTellFriendsRow(int i)
    {
        boolean flag = false;
        if(i >= items.size() || i < 0)
        {
        	Log.e(strings[0] + i);
            return flag;
        }
        if(ContactPicker.tellFriendsEntry() == items.get(i))
        {
            flag = true;
        }
        return flag;
    }
}
