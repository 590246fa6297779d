/*
 * Links a ConversationsFragment to a Drive backup service. On connect it stores the service taken
 * from the binder on the fragment, installs a new header listener and starts a refresh on a
 * background executor. On disconnect it detaches that listener and clears the stored service. The
 * two callbacks share state only through the fragment's static accessors, so disconnect depends on
 * connect having set both the service and the listener.
 */
package com.quanotor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanvedor.util.Log;
import com.lanvedor.util.TaskExecutor;
import com.quanotor.gdrive.GoogleDriveBinder;

class DriveServiceConnection
    implements ServiceConnection
{

    DriveServiceConnection(ConversationsFragment conversationsfragment)
    {
        fragment = conversationsfragment;
    }

    @Override
    public void onServiceConnected(ComponentName cn, IBinder iBinder)
    {
        // The binder must be a GoogleDriveBinder, or this cast throws ClassCastException.
        ConversationsFragment.setDriveService(fragment, ((GoogleDriveBinder)iBinder).getService());
        ConversationsFragment.setDriveListener(fragment, new ConversationsHeaderHolder(fragment));
        TaskExecutor.execute(new ConversationsRefreshRunner(this));
        Log.i(messages[1]);
    }

    @Override
    public void onServiceDisconnected(ComponentName cn)
    {
        // The listener has to be removed while the service reference is still set, because the
        // next line clears that reference.
        ConversationsFragment.getDriveService(fragment).removeListener(ConversationsFragment.getDriveListener(fragment));
        ConversationsFragment.setDriveService(fragment, null);
        Log.i(messages[0]);
    }

    final ConversationsFragment fragment;
    /**
     * Two log texts: index 1 is written on connect and index 0 on disconnect.
     */
    private static final String messages[];

    // XOR-decodes each entry and passes it through ApplyYou.
    static 
    {
        String[] decoded = new String[2];
        for (int index = 0; index < decoded.length; index++)
        {
            char ac[] = "".toCharArray();
            int j = ac.length;
            for(int k = 0; j > k; k++)
            {
                char c = ac[k];
                int l;
                switch (k % 5)
                {
                case 0:
                    l = 11;
                    break;
                case 1:
                    l = 111;
                    break;
                case 2:
                    l = 22;
                    break;
                case 3:
                    l = 59;
                    break;
                default:
                    l = 99;
                    break;
                }
                ac[k] = (char)(l ^ c);
            }
            decoded[index] = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
        }
        messages = decoded;
    }
}
