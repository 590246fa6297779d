/*
 * Click listener that hides the user details panel, shows the friend chooser panel, and clears the
 * activity's chosen friend jid by passing null to AccountInfoActivity.setFriendJid.
 */
package com.quanotor;

import android.view.View;

class AccountInfoFriendPanelListener implements View.OnClickListener {

   final AccountInfoActivity activity;


   AccountInfoFriendPanelListener(AccountInfoActivity accountinfoactivity) {
      this.activity = accountinfoactivity;
   }


   @Override
   public void onClick(View view) {
      activity.findViewById(R.id.user_details_panel).setVisibility(View.GONE);
      activity.findViewById(R.id.choose_friend_panel).setVisibility(View.VISIBLE);
      AccountInfoActivity.setFriendJid(this.activity, null);
   }
}
