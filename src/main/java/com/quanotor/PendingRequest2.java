/*
 * A pending request tied to a jid or, without one, to its creation time. It sits in the static
 * pendingRequests map until it finishes. Creating one registers it and schedules a CallTimeoutTask
 * on the shared Timer to fire after 20 seconds. Either completion path removes the map entry and
 * cancels that entry's timeout, then posts the UI update to the app's main handler. onProgress
 * covers a progress report, and run covers completion. run also marks the request completed and
 * adds or removes the jid from the block list according to keepOnline. When a callback is present,
 * onProgress records the reported value and run records 200 under the callback key.
 */
package com.quanotor;

import android.app.Activity;

import com.lanvedor.util.Log;
import com.quanotor.protocol.KeyValuePair;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;

import jo.yousef.whatsapp.yo;

public class PendingRequest2 implements com.quanotor.protocol.ProgressListener, Runnable {

    private static final String logMessages[];

    static {
        // Decodes three log strings. Each pass of the outer loop decodes one and stores it at
        // index; step moves index from 0 to 1 and 2, and the step-1 pass breaks out.
        String strings[] = new String[3];
        int step = -1;
        int index = 0;
        String encoded = "";
        while(true)
        {
            char chars[] = encoded.toCharArray();
            for(int k = 0, length = chars.length; length > k; k++)
            {
                char key;
                switch(k % 5)
                {
                default:
                    key = '\025';
                    break;

                case 0:
                    key = 'L';
                    break;

                case 1:
                    key = '\036';
                    break;

                case 2:
                    key = 'O';
                    break;

                case 3:
                    key = '\031';
                    break;
                }
                chars[k] = (char)(chars[k] ^ key);
            }

            String decoded = yo.ApplyYou((new String(chars)).intern());
            switch(step)
            {
            case 0:
                strings[index] = decoded;
                index = 2;
                encoded = "";
                step = 1;
                continue;

            case 1:
                strings[index] = decoded;
                break;

            default:
                strings[index] = decoded;
                index = 1;
                encoded = "";
                step = 0;
                continue;
            }
            break;
        }
        logMessages = strings;
        // Map and Timer are static, so all requests share one registry and one timer thread that
        // runs every timeout task.
        pendingRequests = new HashMap();
        timer = new Timer();
    }

    public String jid;
    public boolean keepOnline;
    public boolean useSecondary;
    public Activity activity;
    public Hashtable params;
    public KeyValuePair callback;
    private Runnable completionAction;
    private Runnable uiUpdateAction;
    public boolean finished;
    /**
     * Creation time in milliseconds, set only when jid is null and used as the map key in string
     * form. Two such requests made in the same millisecond share a key, and the later one replaces
     * the earlier.
     */
    public Long createdAt;
    public boolean completed;
    /**
     * Key is the jid, or the decimal string of createdAt when there is no jid. A second request
     * for the same jid replaces the first in the map.
     */
    public static HashMap pendingRequests;
    private CallTimeoutTask timeoutTask;
    private static Timer timer;

    public PendingRequest2(Activity activity, String jid, Hashtable params, boolean keepOnline, boolean useSecondary, KeyValuePair callback)
    {
        // The flags are reset here and then overwritten from the arguments below.
        this.keepOnline = false;
        this.useSecondary = false;
        finished = false;
        completed = false;
        completionAction = new BlockTimeoutTask(this);
        uiUpdateAction = new BlockStatusRunnable(this);
        this.jid = jid;
        this.activity = activity;
        this.keepOnline = keepOnline;
        this.useSecondary = useSecondary;
        this.params = params;
        this.callback = callback;
        // Requests without a jid are keyed by their creation time.
        if(this.jid == null)
        {
            createdAt = Long.valueOf(System.currentTimeMillis());
            pendingRequests.put(createdAt + "", this);
            if(App.debugFlag != 0)
                pendingRequests.put(jid, this);
        }
        else
        {
            pendingRequests.put(jid, this);
        }
        timeoutTask = new CallTimeoutTask(this);
        // 20000 ms; the task is kept so unregister can cancel it.
        timer.schedule(timeoutTask, 20000L);
    }

    /**
     * Static accessor that exposes the private completion action to other classes in the package.
     */
    static Runnable getCompletionAction(PendingRequest2 request)
    {
        return request.completionAction;
    }

    /**
     * Removes whatever entry is under this request's key and cancels that entry's timeout. When a
     * later request for the same jid replaced this one, the later request's timeout is the one
     * cancelled. A missing entry is a no-op, so calling this twice is harmless.
     */
    private void unregister()
    {
        PendingRequest2 removed;
        if(jid == null)
            removed = (PendingRequest2)pendingRequests.remove(createdAt + "");
        else
            removed = (PendingRequest2)pendingRequests.remove(jid);
        if(removed != null)
            removed.timeoutTask.cancel();
    }

    @Override
    public void onProgress(int i)
    {
        // Logged as prefix, value, separator, jid.
        Log.i(logMessages[2] + i + logMessages[1] + jid);
        unregister();
        // The UI update runs on the app handler's thread, not on the thread that reported
        // progress.
        App.instance.getHandler().post(uiUpdateAction);
        if(callback != null)
            LocationShareManager.putCount(callback.key, i);
    }

    @Override
    public void run()
    {
        Log.i(logMessages[0]);
        // Set before the block-list change and unregistering, so any reader of completed already
        // sees true.
        completed = true;
        if(keepOnline)
        {
            // With keepOnline set, the jid is added to the block list; otherwise it is removed.
            BlockListManager.addBlocked(jid);
            if(App.debugFlag != 0)
                BlockListManager.unblock(jid);
        } else
        {
            BlockListManager.unblock(jid);
        }
        unregister();
        App.instance.getHandler().post(uiUpdateAction);
        if(callback != null)
            LocationShareManager.putCount(callback.key, 200);
    }

}
