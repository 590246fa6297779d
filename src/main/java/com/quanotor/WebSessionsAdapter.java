/*
 * List adapter for the web sessions screen: setItems stores a list of ContactEntry sessions and
 * refreshes it. getView fills each web_session_row with a status title, a place and browser
 * description and a browser icon, and calls WebSessionsActivity to update the session status. The
 * icon is chosen by matching the session's lowercased phone field against five strings built in
 * the static initializer, first by hash code and then by equals. Until setItems is called the
 * adapter reports zero rows.
 */
package com.quanotor;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.util.DateFormatter;

import java.util.List;
import java.util.Locale;

class WebSessionsAdapter
extends BaseAdapter {
    final WebSessionsActivity activity;
    /**
     * Five names filled by the static initializer; the switch in getView compares them with the
     * lowercased browser text.
     */
    private static final String[] decodedStrings;
    /**
     * May be null; getCount treats null as empty, and each element is cast to ContactEntry on
     * access.
     */
    protected List items;

    private WebSessionsAdapter(WebSessionsActivity webSessionsActivity) {
        this.activity = webSessionsActivity;
    }

    WebSessionsAdapter(WebSessionsActivity webSessionsActivity, WebSessionsCallback webSessionsCallback) {
        this(webSessionsActivity);
    }

    /**
     * No range check here, so n outside the list throws; callers keep to getCount.
     */
    public ContactEntry getSession(int n) {
        return (ContactEntry)this.items.get(n);
    }

    /**
     * Stores the given list reference and notifies observers so the list is drawn again.
     */
    public void setItems(List list) {
        this.items = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        List list = this.items;
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int n) {
        return this.getSession(n);
    }

    @Override
    public long getItemId(int n) {
        return n;
    }

    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        int n2 = App.debugFlag;
        // A recycled view is reused; a new one is inflated only when none is passed in, and is
        // kept when the debug value read above is 0.
        if (view == null) {
            View inflated = ViewInflater.inflate(this.activity.getLayoutInflater(), R.layout.web_session_row, viewGroup, false);
            if (n2 == 0) {
                view = inflated;
            }
        }
        ContactEntry session = this.getSession(n);
        TextView textView = (TextView)view.findViewById(R.id.name);
        TextView textView2 = (TextView)view.findViewById(R.id.status);
        DisplayScale.applyRegularTypeface(textView2);
        // Whether location sharing is active for the session name is combined with the session
        // count to form the title text.
        boolean bl = LocationShareManager.isActiveFor(session.name);
        textView.setText(DateFormatter.getSessionStatus(this.activity.getBaseContext(), session.count, bl));
        // A non-empty label gives the place, browser and OS description built from label and
        // address; otherwise only the address is shown.
        if (!TextUtils.isEmpty((CharSequence)session.label)) {
            textView2.setText((CharSequence)this.activity.getResources().getString(R.string.web_session_description_place_browser_os, new Object[]{session.label, session.address}));
            if (n2 != 0) {
                textView2.setText((CharSequence)session.address);
            }
        } else {
            textView2.setText((CharSequence)session.address);
        }
        // The chrome icon is the default and stays when phone is null or matches no name.
        int n3 = R.drawable.active_connections_chrome;
        if (session.phone != null) {
            // Locale.US lowercasing keeps the match independent of the device locale, for example
            // the Turkish dotless i.
            String browser = session.phone.toLowerCase(Locale.US);
            int n4 = -1;
            // matches the lowercased browser name against the decoded names
            switch (browser.hashCode()) {
                // Each case checks equals after the hash match because different strings can share
                // a hash; with debugFlag 0 each case breaks after setting n4.
                case -1361128838: {
                    if (!browser.equals(decodedStrings[4])) break;
                    n4 = 0;
                    if (n2 == 0) break;
                }
                case -849452327: {
                    if (!browser.equals(decodedStrings[3])) break;
                    n4 = 1;
                    if (n2 == 0) break;
                }
                case 105948115: {
                    if (!browser.equals(decodedStrings[1])) break;
                    n4 = 2;
                    if (n2 == 0) break;
                }
                case -909897856: {
                    if (!browser.equals(decodedStrings[0])) break;
                    n4 = 3;
                    if (n2 == 0) break;
                }
                case 3356: {
                    if (browser.equals(decodedStrings[2])) {
                        n4 = 4;
                    }
                }
            }
            // n4 values 0 to 4 map to the chrome, firefox, opera, safari and ie icons, and -1
            // keeps the default; a match on decodedStrings[3] sets n4 to 1 and picks firefox.
            switch (n4) {
                case 0: {
                    n3 = R.drawable.active_connections_chrome;
                    if (n2 == 0) break;
                }
                case 1: {
                    n3 = R.drawable.active_connections_firefox;
                    if (n2 == 0) break;
                }
                case 2: {
                    n3 = R.drawable.active_connections_opera;
                    if (n2 == 0) break;
                }
                case 3: {
                    n3 = R.drawable.active_connections_safari;
                    if (n2 == 0) break;
                }
                case 4: {
                    n3 = R.drawable.active_connections_ie;
                }
            }
        }
        ((ImageView)view.findViewById(R.id.avatar)).setImageResource(n3);
        // Active sessions with a timestamp get updateSessionStatusAt with that time; active ones
        // with timestamp 0, and inactive ones, get updateSessionStatus with the name alone.
        if (session.active) {
            if (session.timestamp == 0) {
                WebSessionsActivity.updateSessionStatus(this.activity, session.name);
                if (n2 == 0) return view;
            }
            WebSessionsActivity.updateSessionStatusAt(this.activity, session.name, session.timestamp);
            if (n2 == 0) return view;
        }
        WebSessionsActivity.updateSessionStatus(this.activity, session.name);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    static {
        // Same staged loop over five slots: stage -1 writes index 0, stages 0 to 2 write indexes 1
        // to 3, and stage 3 writes index 4 and leaves the loop.
        String[] stringArray = new String[5];
        String string = "";
        int stage = -1;
        int index = 0;
        while (true) {
            char[] cArray = string.toCharArray();
            int n2 = cArray.length;
            for (int n3 = 0; n2 > n3; ++n3) {
                char c = cArray[n3];
                int key;
                // The key cycles by character index modulo 5 through 60, 106, 35, 101 and 87.
                switch (n3 % 5) {
                    case 0: {
                        key = 60;
                        break;
                    }
                    case 1: {
                        key = 106;
                        break;
                    }
                    case 2: {
                        key = 35;
                        break;
                    }
                    case 3: {
                        key = 101;
                        break;
                    }
                    default: {
                        key = 87;
                        break;
                    }
                }
                cArray[n3] = (char)(key ^ c);
            }
            // The XOR result is interned and passed through ApplyYou before being stored in the
            // current slot.
            String string2 = jo.yousef.whatsapp.yo.ApplyYou(new String(cArray).intern());
            switch (stage) {
                case 0: {
                    stringArray[index] = string2;
                    string = "";
                    index = 2;
                    stage = 1;
                    continue;
                }
                case 1: {
                    stringArray[index] = string2;
                    string = "";
                    index = 3;
                    stage = 2;
                    continue;
                }
                case 2: {
                    stringArray[index] = string2;
                    string = "";
                    index = 4;
                    stage = 3;
                    continue;
                }
                case 3: {
                    stringArray[index] = string2;
                    break;
                }
                default: {
                    stringArray[index] = string2;
                    string = "";
                    index = 1;
                    stage = 0;
                    continue;
                }
            }
            break;
        }
        decodedStrings = stringArray;
    }
}
