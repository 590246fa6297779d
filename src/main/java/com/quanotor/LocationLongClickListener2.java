/*
 * Long-press handler on a location row: it clears the selected contact, looks up the location
 * packet by the view's tag, and if one is found selects its recipient's contact and shows dialog
 * 0.
 */
package com.quanotor;

import android.view.View;

class LocationLongClickListener2 implements View.OnLongClickListener
{
    final GroupChatRecentLocationsActivity activity;

    LocationLongClickListener2(GroupChatRecentLocationsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v)
    {
        // Cleared first, so a press that matches nothing leaves no stale contact behind.
        GroupChatRecentLocationsActivity.setContactInfo(activity, (Contact) null);
        Object obj = v.getTag();
        if (obj != null)
        {
            com.quanotor.protocol.Packet locationmessage = GroupChatRecentLocationsActivity.findLocationByJid(activity, obj.toString());
            if (locationmessage != null)
            {
                GroupChatRecentLocationsActivity.setContactInfo(activity, App.contactStore.getContact(locationmessage.recipient));
                // Removing before showing forces the managed dialog to be rebuilt with the new
                // contact rather than reusing the cached instance.
                activity.removeDialog(0);
                activity.showDialog(0);
            }
        }
        // The long press is always consumed, even when no location matched.
        return true;
    }
}
