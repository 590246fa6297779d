/*
 * Runs off the UI thread to fetch a contact's messages. It posts a runnable back through the given
 * Handler with either the message list or the failure text. The other fields are kept for the
 * posted runnables, which get this object.
 */
package com.quanotor;

import android.app.Activity;
import android.os.Handler;

import java.io.IOException;
import java.util.ArrayList;

final class ContactFetchRunnable
    implements Runnable
{

    ContactFetchRunnable(Contact contactinfo, boolean flag, Handler handler1, BackupCallback backupcallback, Activity activity1)
    {
        contactInfo = contactinfo;
        refresh = flag;
        handler = handler1;
        callback = backupcallback;
        activity = activity1;
    }

    @Override
    public void run()
    {
        try
        {
            // lets the undeclared IOException of getMessages be caught
            if(false)
                throw (IOException)null;
            // This call may block, which is why it runs inside a Runnable. refresh is passed
            // through unchanged.
            ArrayList arraylist = App.messageSender.getMessages(contactInfo.contactKey, refresh);
            handler.post(new EmailConversationRunnable(this, arraylist));
            return;
        }
        catch(IOException ioexception)
        {
            String s = ioexception.getMessage();
            // Only IOException is turned into a failure post. Other exceptions leave run() without
            // any post.
            handler.post(new EmailExportFailureRunnable(this, s));
        }
    }

    final Contact contactInfo;
    final boolean refresh;
    final Handler handler;
    final BackupCallback callback;
    final Activity activity;
}
