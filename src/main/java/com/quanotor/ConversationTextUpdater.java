/*
 * Writes a title and a subtitle into the drive-backup title and message views of the header
 * holder's fragment. Run it on the UI thread, because Android views may only be changed there.
 */
package com.quanotor;

class ConversationTextUpdater implements Runnable
{

    final String subtitle;
    final String title;
    final ConversationsHeaderHolder owner;

    ConversationTextUpdater(ConversationsHeaderHolder conversationsheaderholder, String s1, String s2)
    {
        owner = conversationsheaderholder;
        title = s1;
        subtitle = s2;
     }

    public void run()
    {
        ConversationsFragment.getDriveBackupTitleView(owner.fragment).setText(title);
        ConversationsFragment.getDriveBackupMessageView(owner.fragment).setText(subtitle);
    }
}
