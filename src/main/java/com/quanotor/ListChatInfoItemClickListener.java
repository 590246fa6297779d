/*
 * Item click handler for the list chat info screen. A row whose tag holds a Contact stores it as
 * the selected contact before opening the row's context menu, so the selection is already set when
 * the menu is shown. Rows without a Contact tag are ignored.
 */
package com.quanotor;

import android.view.View;
import android.widget.AdapterView;

class ListChatInfoItemClickListener implements AdapterView.OnItemClickListener {
    final ListChatInfo listChatInfo;

    ListChatInfoItemClickListener(ListChatInfo listchatinfo){
        super();
        listChatInfo = listchatinfo;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Contact contactinfo = (Contact)view.getTag();
        if(contactinfo != null) {
            ListChatInfo.setSelectedContact(listChatInfo, contactinfo);
            view.showContextMenu();
        }
    }
}
