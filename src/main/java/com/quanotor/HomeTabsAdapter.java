/*
 * Pager adapter for the home screen's three tabs: calls, conversations and contacts, in that
 * order. getItem builds a fresh fragment each time it is asked. Tab header views are inflated
 * lazily and cached in tabs, so getItemView and tabAt reuse one header per position. selectedIndex
 * is set from outside and decides whether new fragments get a flag argument. The three strings
 * built in the static initializer supply the argument key and the messages for positions out of
 * range.
 */
package com.quanotor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import jo.yousef.whatsapp.yo;

class HomeTabsAdapter extends FragmentStatePagerAdapter implements ItemViewProvider {

    private static final String[] STRINGS;

    // decodes the argument key and the error messages
    static {
        StringBuilder tmpsb;

            // Every char is XORed with 5, 76, 68, 33 or 88, picked by its index modulo 5 (index 7,
            // for example, uses 68), and the result goes through yo.ApplyYou; all three strings
            // use the same keys.
            tmpsb=new StringBuilder();
            tmpsb.append("");
            char[] tmpca = tmpsb.toString().toCharArray();
            for (int tmpi = 0,
                     tmpl=tmpca.length;
                 tmpl > tmpi;
                 tmpi++) {
                int key;
                switch (tmpi % 5) {
                    case 0: key = 5; break;
                    case 1: key = 76; break;
                    case 2: key = 68; break;
                    case 3: key = 33; break;
                    default: key = 88; break;
                }
                tmpca[tmpi] = (char) (tmpca[tmpi] ^ key);
            }
            tmpsb = new StringBuilder();
            tmpsb.append(tmpca);


        // Slot 0 holds the fragment argument key read in getItem; slots 1 and 2 hold the exception
        // messages for getItem and getPageTitle.
        STRINGS = new String[3];
        STRINGS[0] = yo.ApplyYou(tmpsb.toString().intern());

            tmpsb=new StringBuilder();
            tmpsb.append("");
             tmpca = tmpsb.toString().toCharArray();
            for (int tmpi = 0,
                     tmpl=tmpca.length;
                 tmpl > tmpi;
                 tmpi++) {
                int key;
                switch (tmpi % 5) {
                    case 0: key = 5; break;
                    case 1: key = 76; break;
                    case 2: key = 68; break;
                    case 3: key = 33; break;
                    default: key = 88; break;
                }
                tmpca[tmpi] = (char) (tmpca[tmpi] ^ key);
            }
            tmpsb = new StringBuilder();
            tmpsb.append(tmpca);


        STRINGS[1] = yo.ApplyYou(tmpsb.toString().intern());
            tmpsb=new StringBuilder();
            tmpsb.append("");
             tmpca = tmpsb.toString().toCharArray();
            for (int tmpi = 0,
                     tmpl=tmpca.length;
                 tmpl > tmpi;
                 tmpi++) {
                int key;
                switch (tmpi % 5) {
                    case 0: key = 5; break;
                    case 1: key = 76; break;
                    case 2: key = 68; break;
                    case 3: key = 33; break;
                    default: key = 88; break;
                }
                tmpca[tmpi] = (char) (tmpca[tmpi] ^ key);
            }
            tmpsb = new StringBuilder();
            tmpsb.append(tmpca);
            STRINGS[2] = yo.ApplyYou( tmpsb.toString().intern());
        };

    /**
     * Header cache indexed by tab position; each entry stays null until createTab first runs for
     * that position.
     */
    ViewHolder[] tabs = new ViewHolder[3];
    final HomeActivity activity;
    /**
     * When above zero, every fragment created afterwards gets an argument flag; zero or a negative
     * value leaves fragments without arguments.
     */
    int selectedIndex;

    public HomeTabsAdapter(HomeActivity homeActivity, FragmentManager fragmentmanager) {
        super(fragmentmanager);
        activity = homeActivity;
    }

    /**
     * Inflates home_tab with no parent, titles it from getPageTitle and keeps the badge TextView
     * in nameView; a position outside 0 to 2 fails on the array access.
     */
    private ViewHolder createTab(int i) {
        if (tabs[i] == null) {
             ViewHolder holder = new ViewHolder(null);
            holder.rowView = ViewInflater.inflate(activity.getLayoutInflater(), R.layout.home_tab, null, false);
            holder.statusView = (TextView) holder.rowView.findViewById(R.id.tab);
            holder.statusView.setText(getPageTitle(i));
            holder.nameView = (TextView) holder.rowView.findViewById(R.id.badge);
            tabs[i] = holder;
        }
        return tabs[i];
    }

    /**
     * Static access point for other classes to reach the cached header holder for a position.
     */
    static ViewHolder tabAt(HomeTabsAdapter adapter, int i) {
        return adapter.createTab(i);
    }

    @Override
    public View getItemView(int i)
    {
        return createTab(i).rowView;
    }

    public void setSelectedIndex(int i) {
        selectedIndex = i;
    }
    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int i) {
        // Positions other than 0 to 2 throw IllegalArgumentException with STRINGS[1].
        Fragment fragment;
        switch (i)
        {
            case 0:
                fragment = new CallsFragment();
                break;
            case 1:
                fragment = new ConversationsFragment();
                break;
            case 2:
                fragment = new ContactsFragment();
                break;
            default:
                throw new IllegalArgumentException(STRINGS[1]);
        }
        // The bundle stores 1 under STRINGS[0]. With selectedIndex at 2, for example, every tab
        // fragment created from then on carries that argument.
        if(this.selectedIndex>0)
        {
            Bundle bundle =new Bundle();
            bundle.putInt(STRINGS[0],1);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int i)
    {
        // Titles come from string resources, upper-cased in the default locale; positions outside
        // 0 to 2 leave the switch and throw with STRINGS[2].
        switch(i)
        {
            case 0:
                return activity.getString(R.string.calls).toUpperCase();
            case 1:
                try{
                     String s = activity.getString(R.string.chats).toUpperCase();
                     return s;
                 }
                catch (IllegalArgumentException e)
                {
                    throw e;
                }
            case 2:
                return activity.getString(R.string.contacts).toUpperCase();
        }
        throw new IllegalArgumentException(STRINGS[2]);
    }

    @Override
    public void setPrimaryItem(ViewGroup viewgroup, int i, Object obj)
    {
        super.setPrimaryItem(viewgroup, i, obj);
    }
}
