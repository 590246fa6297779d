/*
 * Adapter that shows group participants as rows, each with a name, an avatar and a status line;
 * the last row uses a bottom panel without a divider. The row count comes from the chat info's
 * recipient list and not from the adapter's own list, so the two must stay in step for getItem to
 * succeed. Unknown contacts use a separate layout and show their lookup key after a tilde instead
 * of a status.
 */
package com.quanotor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class GroupChatInfoAdapter2
  extends ArrayAdapter<Contact>
{
  final ListChatInfo info;
  public LayoutInflater inflater;
  
  public GroupChatInfoAdapter2(ListChatInfo info, Context context, int resource, List<Contact> contacts)
  {
    super(context, resource, contacts);
    this.info = info;
    this.inflater = LayoutInflater.from(context);
  }
  
  private void setStatusText(TextView textView, String text)
  {
    textView.setText(com.lanvedor.util.TextFormatter.format(text, this.info.getBaseContext(), textView.getPaint()));
  }
  
  @Override
  public int getCount()
  {
    return ListChatInfo.getRecipients(this.info).size();
  }
  
  @Override
  public int getItemViewType(int position)
  {
    // Type 1 for unknown contacts and 0 otherwise, matching the two types from getViewTypeCount so
    // that recycled rows keep the right layout.
    return ((Contact)getItem(position)).isUnknownContact() ? 1 : 0;
  }
  
  @Override
  public View getView(int position, View view, ViewGroup parent)
  {
    int flag = App.debugFlag;
    if (view == null)
    {
      int layoutId = getItemViewType(position) == 0 ? R.layout.group_chat_info_row
          : R.layout.group_chat_info_row_unknown_contact;
      View inflated = ViewInflater.inflate(this.inflater, layoutId, parent, false);
      if (flag == 0) {
        view = inflated;
      } else {
        view.setBackgroundResource(R.drawable.selector_orange_gradient);
      }
    }
    else
    {
      view.setBackgroundResource(R.drawable.selector_orange_gradient);
    }
    // The last row, for example position 4 of 5, gets the bottom panel and a hidden divider (8 is
    // View.GONE); every other row gets the middle panel and a visible divider (0 is View.VISIBLE).
    if (position == getCount() - 1)
    {
      view.setBackgroundResource(R.drawable.panel_bot);
      view.findViewById(R.id.divider).setVisibility(8);
      if (flag != 0)
      {
        view.setBackgroundResource(R.drawable.panel_mid);
        view.findViewById(R.id.divider).setVisibility(0);
      }
    }
    else
    {
      view.setBackgroundResource(R.drawable.panel_mid);
      view.findViewById(R.id.divider).setVisibility(0);
    }
    TextView nameView = (TextView)view.findViewById(R.id.name);
    TextView statusView = (TextView)view.findViewById(R.id.status);
    ImageView avatarView = (ImageView)view.findViewById(R.id.avatar);
    Contact contact = (Contact)getItem(position);
    view.setTag(contact);
    nameView.setText(contact.getDisplayName(getContext()));
    ListChatInfo.getPhotoLoader(this.info).display(contact, avatarView);
    if (contact.isUnknownContact())
    {
      // Unknown contacts show their lookup key after a tilde, or no status at all when the key is
      // null.
      setStatusText(statusView, contact.lookupKey != null ? "~" + contact.lookupKey : null);
      if (flag == 0) {
        return view;
      }
    }
    setStatusText(statusView, contact.status);
    return view;
  }
  
  @Override
  public int getViewTypeCount()
  {
    return 2;
  }
}
