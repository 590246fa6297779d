/*
 * Runs in two halves: doInBackground gathers the qualifying last messages, sorts them and builds
 * one group each off the UI thread; onPostExecute then puts the list on the widget kept by
 * HomeWidgetUpdater and has its home manager push it. A cancelled task stops building, and
 * AsyncTask never passes its result on.
 */
package com.quanotor;

import android.content.Context;
import android.os.AsyncTask;

import com.amazon.device.home.GroupedListHeroWidget;
import com.quanotor.notification.NotificationHelper;
import com.quanotor.protocol.Packet;

import java.util.ArrayList;
import java.util.Collections;

// Fills the home screen hero widget with the chats that have unread messages, newest first: one group per chat,
// its last message over two lines.
class HeroWidgetUpdateTask extends AsyncTask<Void, Void, ArrayList<GroupedListHeroWidget.Group>> {
    final HomeWidgetUpdater updater;

    HeroWidgetUpdateTask(HomeWidgetUpdater updater) {
        this.updater = updater;
    }

    @Override
    protected ArrayList<GroupedListHeroWidget.Group> doInBackground(Void... params) {
        Context context = HomeWidgetUpdater.getContext(this.updater);
        ArrayList<Packet> messages = new ArrayList<>();
        // A chat qualifies only if it has a last message and its contact's unread count is not
        // zero; other chats leave no group.
        for (Object jid : ContactManager2.getInactiveKeys()) {
            Packet last = App.messageSender.getLastMessage((String) jid);
            if (last != null && App.contactStore.getContact((String) jid).unreadCount != 0) {
                messages.add(last);
            }
        }
        Collections.sort(messages, new MessageRecencyComparator(this));
        ArrayList<GroupedListHeroWidget.Group> groups = new ArrayList<>();
        for (Packet message : messages) {
            // Checked before each message, so cancelling stops further summaries from being built.
            if (isCancelled()) {
                break;
            }
            // Both lines[0] and lines[1] are read below, so split is relied on to return at least
            // two entries.
            String[] lines = HomeWidgetUpdater.split(NotificationHelper.getMessageSummary(context, message), 40);
            GroupedListHeroWidget.ListEntry entry = new GroupedListHeroWidget.ListEntry(context);
            entry.setPrimaryText(lines[0]);
            entry.setSecondaryText(lines[1]);
            GroupedListHeroWidget.Group group = new GroupedListHeroWidget.Group();
            group.setGroupName(App.contactStore.getContact(message.connection.remoteJid).getDisplayName(context));
            // Each group holds exactly one entry, the chat's last message.
            group.setListEntries(Collections.singletonList(entry));
            groups.add(group);
        }
        return groups;
    }

    @Override
    protected void onPostExecute(ArrayList<GroupedListHeroWidget.Group> groups) {
        GroupedListHeroWidget widget = HomeWidgetUpdater.getWidget(this.updater);
        // The first update creates the widget and stores it through setWidget; later runs reuse
        // that stored instance.
        if (widget == null) {
            widget = HomeWidgetUpdater.setWidget(this.updater, new GroupedListHeroWidget());
        }
        widget.setGroups(groups);
        HomeWidgetUpdater.getHomeManager(this.updater).updateWidget(widget);
    }
}
