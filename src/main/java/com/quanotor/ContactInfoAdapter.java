/*
 * List adapter that shows the participants of a ContactInfo screen as rows with a name, a label
 * and an avatar. It keeps rows in its own items list instead of the ArrayAdapter storage, so
 * getCount, getItem and getView all read items. setItems swaps that list and triggers a redraw.
 * The last row gets the bottom panel background with no divider, so the list closes off as one
 * panel.
 */
package com.quanotor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.util.TextFormatter;

import java.util.ArrayList;
import java.util.List;

class ContactInfoAdapter extends ArrayAdapter
{
	
	private LayoutInflater inflater;
	final ContactInfo contactInfo;
    protected List items;

    public ContactInfoAdapter(ContactInfo contactinfo, Context context)
    {
        // The superclass is given a null list because every override reads rows from items
        // instead.
        super(context, R.layout.participant_list_row, (List) null);
        contactInfo = contactinfo;
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
    }

    public Contact getContact(int i)
    {
        return (Contact)items.get(i);
    }

    /**
     * Replaces the list by reference and refreshes the view. Passing null makes getCount report
     * zero rows.
     */
    public void setItems(List param)
    {
        items = param;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        if(items == null)
        {
            return 0;
        } else
        {
            return items.size();
        }
    }

    @Override
    public Object getItem(int i)
    {
        return getContact(i);
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public View getView(int i, View view1, ViewGroup viewgroup)
    {
	    int j = App.debugFlag;
        
        View view = view1;
        View view2;
        // A row layout is inflated only when there is no recycled view to reuse.
        if(view == null)
        {
            view2 = ViewInflater.inflate(inflater, R.layout.participant_list_row, viewgroup, false);
            if(j == 0)
            {
                view = view2;
            }
        }
        
        // The last position uses the bottom panel drawable and hides the divider (8 is GONE).
        // Other rows use the middle panel with the divider shown (0 is VISIBLE). A recycled view
        // may come from either kind of position, so both branches set the background and the
        // divider.
        if(i == getCount() - 1){
            view.setBackgroundResource(R.drawable.panel_bot);
            view.findViewById(R.id.divider).setVisibility(8);
            if(j != 0)
            {
                view.setBackgroundResource(R.drawable.panel_mid);
                view.findViewById(R.id.divider).setVisibility(0);
            }
        }
        else{
            view.setBackgroundResource(R.drawable.panel_mid);
            view.findViewById(R.id.divider).setVisibility(0);        	
        }
        
        Contact contact = getContact(i);
        TextView textview = (TextView)view.findViewById(R.id.name);
        TextView textview1 = (TextView)view.findViewById(R.id.status);
        textview.setText(TextFormatter.format(contact.getDisplayName(contactInfo), contactInfo));
        textview1.setText(JidUtils.getLabel(contact.contactKey));
        ImageView imageview = (ImageView)view.findViewById(R.id.avatar);
        // The avatar is loaded through the ContactInfo task helper. The contact is stored as the
        // view tag so that later code can read it back from the row.
        ContactInfo.accessTasks(contactInfo).display(contact, imageview);
        view.setTag(contact);
        return view;
    }
}
