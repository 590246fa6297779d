/*
 * Click listener that opens ArchivedConversationsActivity from the fragment's activity; the
 * clicked view is ignored.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

class OpenArchivedListener
  implements View.OnClickListener
{
  final ConversationsFragment fragment;
  
  OpenArchivedListener(ConversationsFragment paramConversationsFragment)
  {
    fragment = paramConversationsFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {
    fragment.startActivity(new Intent(fragment.getActivity(), ArchivedConversationsActivity.class));
  }
}
