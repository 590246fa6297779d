/*
 * Shows or hides the small progress spinner on the conversation-list row for one jid, and is meant
 * to run later, once the list may have changed. If that row has no view on screen, it logs a
 * warning with the visible position range and the item count instead.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.Log;

class ConversationProgressRunnable implements Runnable {
    final ConversationsFragment fragment;
    final String jid;
    final boolean showSpinner;
    /**
     * Three log fragments: index 0 starts the info line, and indexes 2 and 1 surround the list
     * positions in the warning.
     */
    private static final String[] strings;
    static {{
        // Decode the masked string constants
        String decStrings[] = new String[3];
        {
            String string = "";
            int string_index = -1;
            String[] array = decStrings;
            int string_index2 = 0;
            // The passes fill the slots in the order 0, 1, 2. string_index tracks how many passes
            // are done, and the third pass publishes the array and leaves the labeled loop.
            decode:
            do {
                char[] c = string.toCharArray();
                for(int i = 0, len = c.length; i < len; i++) {
                    char c2 = c[i]; {
                        switch (i % 5) {
                            case 0:        c2 ^= 68;
                                break;
                            case 1:        c2 ^= 5;
                                break;
                            case 2:        c2 ^= 70;
                                break;
                            case 3:        c2 ^= 86;
                                break;
                            case 4:        c2 ^= 90;
                                break;
                        }
                    }
                    c[i] = c2;
                }
                String decString = jo.yousef.whatsapp.yo.ApplyYou(new String(c).intern());
                switch(string_index) {
                    case 0:
                        decStrings[string_index2] = decString;
                        string_index2 = 2;
                        array = decStrings;
                        string = "";
                        string_index = 1;
                        continue;
                    case 1:
                        decStrings[string_index2] = decString;
                        strings =array;
                        break decode;
                    default:
                        decStrings[string_index2] = decString;
                        string_index2 = 1;
                        array = decStrings;
                        string = "";
                        string_index = 0;
                        continue;
                }
            }while(true);
        }
    }}

    ConversationProgressRunnable(ConversationsFragment fragment, String jid, boolean showSpinner){
        this.fragment = fragment;
        this.jid = jid;
        this.showSpinner = showSpinner;
    }



    @Override
    public void run() {
        Log.i(strings[0] + this.jid);
        // This returns null when the row for the jid is not among the views the list has created,
        // for example after it scrolls out of sight.
        View view = ConversationsFragment.findRowViewFor(this.fragment, this.jid);
        if(view != null){
            // With showSpinner true the spinner becomes visible; otherwise it is set to GONE so it
            // takes no space in the row layout.
            if(showSpinner){
                view.findViewById(R.id.progressbar_small).setVisibility(View.VISIBLE);
                if(App.controlFlag == 0)
                    return;
            }
            view.findViewById(R.id.progressbar_small).setVisibility(View.GONE);
            if(App.controlFlag == 0)
                return;
        }

        // Reports where the list was scrolled when the row was missing, as the first and last
        // visible positions and the total count, to help explain why the lookup failed.
        Log.w(strings[2] + this.jid + " " + ConversationsFragment.getListView2(this.fragment).getFirstVisiblePosition() + "" + ConversationsFragment.getListView2(this.fragment).getLastVisiblePosition() + strings[1] + ConversationsFragment.getListView2(this.fragment).getCount() + "");
    }
}
