/*
 * Action mode callback that places a search bar in the conversation toolbar. onCreateActionMode
 * inflates the search view and wires text, editor and up/down button listeners, which all share
 * this callback, then prefills the last search text. onDestroyActionMode clears the conversation's
 * action mode, search string and results, shows the footer again and returns focus to the entry
 * field. Menu item clicks and prepare calls do nothing.
 */
package com.quanotor;

import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import jo.yousef.whatsapp.yo;

import java.util.ArrayList;

class SearchActionCallback implements ActionMode.Callback {
    private static final String LAYOUT_INFLATER_SERVICE_KEY;

    // decodes the system service name
    static {
        // Each char is XORed with 73, 74, 107, 20 or 51, picked by its index modulo 5, and the
        // result is passed through yo.ApplyYou before being used with getSystemService.
        StringBuilder tmpsb;
            tmpsb=new StringBuilder();

            tmpsb.append("");
            char[] tmpca = tmpsb.toString().toCharArray();
            for (int tmpi = 0,
                     tmpl=tmpca.length;
                 tmpl > tmpi;
                 tmpi++) {
                int key;
                switch (tmpi % 5) {
                    case 0: key = 73; break;
                    case 1: key = 74; break;
                    case 2: key = 107; break;
                    case 3: key = 20; break;
                    default: key = 51; break;
                }
                tmpca[tmpi] = (char) (tmpca[tmpi] ^ key);
            }
            tmpsb = new StringBuilder();
            tmpsb.append(tmpca);
            LAYOUT_INFLATER_SERVICE_KEY= yo.ApplyYou(tmpsb.toString().intern());

    }

    final Conversation conversation;

    SearchActionCallback(Conversation conversationActivity) {
        conversation = conversationActivity;
    }
    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Returning false means no menu item click is handled here.
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        ViewGroup tmpView;
      // The inflater comes from the action bar's themed context, so the search view takes the
      // toolbar's theme; it is inflated without a parent and then set as the mode's custom view.
      tmpView= (ViewGroup) ViewInflater.inflate((LayoutInflater) conversation.getSupportActionBar().getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE_KEY), R.layout.conversation_search_view, null,
           false);
        mode.setCustomView(tmpView);
        EditText searchEditText;
        searchEditText=(EditText)tmpView.findViewById(R.id.search_src_text);
        searchEditText.addTextChangedListener(new ConversationTextWatcher(this,searchEditText));
        searchEditText.setOnEditorActionListener(new ConversationEditorActionListener(this));
        tmpView.findViewById(R.id.search_up).setOnClickListener(new ConversationClickListener3(this));
        tmpView.findViewById(R.id.search_down).setOnClickListener(new ConversationClickListener6(this));
        // Prefills the previous search text and selects all of it, so new typing replaces it.
        searchEditText.setText(Conversation.getSearchText(conversation));
        searchEditText.selectAll();
        searchEditText.requestFocus();
        searchEditText.setSelected(true);
      return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        Conversation.setActionMode(conversation, (ActionMode) null);
        Conversation.setSearchString(conversation, (String) null);
        Conversation.setSearchResults(conversation, (ArrayList) null);
        // The footer is shown again unless the conversation is read-only and not a group; 0 is
        // View.VISIBLE.
        if(!(Conversation.isReadOnly(conversation))||conversation.contact.isGroup())
               Conversation.getFooterView(conversation).setVisibility(0);
        Conversation.resetSearch(conversation);
        // Redraws the message list once the search state has been reset.
        conversation.adapter.notifyDataSetChanged();
        Conversation.getEntry(conversation).requestFocus();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the action mode that the menu was not changed.
        return false;
    }
}
