/*
 * Runs the registration-time contact sync on its own background thread, which the constructor
 * starts. run compares the device contact count with a limit of 1000 and then runs a full
 * registration sync. Each sync outcome sets status, the failed flag and a pair of log-table
 * indices that are used when the thread ends. For outcomes that are not failures, it joins a
 * ConnectionWaiter, sends requests for contacts and the own avatar, and polls the backup timer.
 * Callers read the state through the static accessors and are told of completion by an empty
 * message 0 on the current handler, which detachHandler and setHandler can swap.
 */
package com.quanotor;

import android.os.Handler;

import com.lanvedor.util.Log;
import com.quanotor.accountsync.PerformSyncManager;
import com.quanotor.contact.ContactFilter;
import com.quanotor.contact.ContactLoadResult;
import com.quanotor.contact.ContactLookup;
import com.quanotor.contact.ContactSyncManager;
import com.quanotor.contact.SyncMode;

import java.util.Iterator;

class RegistrationSyncThread extends Thread
{

    /**
     * Log message table filled by the static initializer; run reads entries by fixed index.
     */
    private static final String strings[];
    final RegisterName registerName;
    /**
     * Set just before the completion message is sent; setHandler checks it so that a handler
     * attached after completion still receives message 0.
     */
    private boolean finished;
    /**
     * Set only on the branch for a sync result other than NETWORK_UNAVAILABLE, FAILED or DELAYED,
     * including USER_IS_EXPIRED.
     */
    private boolean failed;
    /**
     * Stays 0 unless run sets it: 1 for NETWORK_UNAVAILABLE, and 3 for FAILED, DELAYED or a caught
     * Exception.
     */
    private int status;
    private Handler handler;

    /**
     * start is the last step, so every field is assigned before run can read it.
     */
    public RegistrationSyncThread(RegisterName name, Handler handler)
    {
        finished = false;
        failed = false;
        status = 0;
        registerName = name;
        this.handler = handler;
        start();
    }

    static boolean isFailed(RegistrationSyncThread registrationSyncThread)
    {
        return registrationSyncThread.failed;
    }

    static boolean isFinished(RegistrationSyncThread registrationSyncThread)
    {
        return registrationSyncThread.finished;
    }

    static int getStatus(RegistrationSyncThread registrationSyncThread)
    {
        return registrationSyncThread.status;
    }

    /**
     * Removes any pending message 0 and drops the handler, so a later completion sends nothing
     * until setHandler supplies a new one.
     */
    public void detachHandler()
    {
        if(handler != null)
        {
            handler.removeMessages(0);
            handler = null;
        }
    }

    /**
     * If run has already finished, its own send has already happened, so the new handler is sent
     * message 0 here.
     */
    public void setHandler(Handler handler)
    {
        if(finished)
            handler.sendEmptyMessage(0);
        this.handler = handler;
    }

    public void run()
    {
        // Read once. A nonzero value makes each contact loop stop after its first element and lets
        // an interrupted sleep end the backup wait.
        int debugFlag = App.debugFlag;
        // indices of the messages logged once the thread is done
        int infoIndex;
        int warnIndex;
        try
        {
            try
            {
                Log.i(strings[26]);
                if(!ContactSyncManager.beginSync())
                    Log.w(strings[1]);
                // Captured before the sync and written back through App.components.setContactCount
                // after the post-sync work.
                int storedCount = App.contactStore.getContactCount();
                // Starts above the limit, so if counting throws, the saved preference is false.
                int contactCount = 1001;
                try
                {
                    contactCount = ContactLookup.countContacts(ContactFilter.BOTH);
                }
                catch(Exception e)
                {
                    Log.logErrorWithCause(strings[14], e);
                }
                boolean withinLimit;
                // Example: 1000 contacts saves true, 1001 saves false.
                if(contactCount <= 1000)
                    withinLimit = true;
                else
                    withinLimit = false;
                App.savePreferenceBool(registerName, withinLimit);
                Log.i((new StringBuilder(strings[13])).append(contactCount).append(strings[0]).append(App.isSavedEnabled(registerName)).toString());
                ContactSyncManager.resetDelay(registerName.getApplicationContext());
                ContactLoadResult result = ContactSyncManager.sync(registerName.getApplicationContext(), SyncMode.REGISTRATION_FULL);
                Log.i((new StringBuilder(strings[7])).append(result).toString());
                // Each branch picks two table indices: the first is logged at completion, and the
                // second is logged only if finishSync returns false.
                if(result == ContactLoadResult.NETWORK_UNAVAILABLE)
                {
                    status = 1;
                    infoIndex = 5;
                    warnIndex = 25;
                }
                else if(result == ContactLoadResult.FAILED)
                {
                    status = 3;
                    infoIndex = 15;
                    warnIndex = 11;
                }
                else if(result == ContactLoadResult.DELAYED)
                {
                    Log.e(strings[3]);
                    status = 3;
                    infoIndex = 8;
                    warnIndex = 12;
                }
                else
                {
                    // USER_IS_EXPIRED skips enabling components, storing the timestamp, deleting
                    // local contacts and requesting an account sync, but the app is still marked
                    // active.
                    if(result != ContactLoadResult.USER_IS_EXPIRED)
                    {
                        App.components.setEnabled(true);
                        Log.i(strings[18]);
                        App.instance.setCachedTimestamp(System.currentTimeMillis());
                        Log.i(strings[21]);
                        PerformSyncManager.deleteLocalContacts(registerName);
                    }
                    Log.i(strings[19]);
                    App.setAppActive(true);
                    if(result != ContactLoadResult.USER_IS_EXPIRED)
                    {
                        Log.i(strings[4]);
                        PerformSyncManager.requestSync(registerName);
                    }
                    boolean expired;
                    if(result == ContactLoadResult.USER_IS_EXPIRED)
                        expired = true;
                    else
                        expired = false;
                    // Priority 1 is Thread.MIN_PRIORITY. join blocks until the waiter ends; an
                    // interrupt here goes to the InterruptedException handler, which picks indices
                    // 9 and 10.
                    Thread thread = new ConnectionWaiter(this, expired);
                    thread.setPriority(1);
                    thread.start();
                    thread.join();
                    Log.i(strings[22]);
                    App.setSyncDone(App.instance, true);
                    if(!expired)
                    {
                        App.flushMessages();
                        // The availability update is skipped when YoHideSeen returns true.
                        if(!jo.yousef.whatsapp.yo.YoHideSeen())
                            App.sendAvailabilityUpdate();
                        Iterator iterator = App.contactStore.getAllContacts().iterator();
                        int sent = 0;
                        while(iterator.hasNext())
                        {
                            Contact contact = (Contact)iterator.next();
                            // Only registered contacts are sent here. With debugFlag 0 the count
                            // is checked after incrementing, so the loop stops after the 251st
                            // registered contact.
                            if(contact.registered)
                            {
                                App.sendIfAllowed(contact.contactKey, 0, 2);
                                sent++;
                                // limit the number of registered contacts handled here
                                if(sent > 250 && debugFlag == 0)
                                    break;
                            }
                            if(debugFlag != 0)
                                break;
                        }
                        // A fresh iterator makes a second pass that sends every contact whose
                        // isStatusServer is false, whether registered or not.
                        iterator = App.contactStore.getAllContacts().iterator();
                        while(iterator.hasNext())
                        {
                            Contact contact = (Contact)iterator.next();
                            if(!contact.isStatusServer())
                                App.sendIfAllowed(contact.contactKey, 0, 2);
                            if(debugFlag != 0)
                                break;
                        }
                        // The own avatar is requested, with third argument 1, only when its
                        // thumbVersion is 0.
                        if(RegisterName.getAvatar(registerName).thumbVersion == 0)
                            App.sendIfAllowed(RegisterName.getAvatar(registerName).contactKey, 0, 1);
                        // wait at most 20 seconds for the backup timer
                        int waited = 0;
                        // Polls every 200 ms, and waited counts requested sleep time, so there are
                        // at most 100 sleeps. An interrupt is printed, and with debugFlag 0 the
                        // loop keeps going.
                        while(!App.backupTimer.isReady() && waited < 20000)
                        {
                            try
                            {
                                waited += 200;
                                Thread.sleep(200L);
                            }
                            catch(InterruptedException e)
                            {
                                e.printStackTrace();
                                if(debugFlag != 0)
                                    break;
                            }
                        }
                        App.components.setContactCount(storedCount);
                        App.uiHandler2.sendEmptyMessage(1);
                    }
                    // Reached for every outcome except network unavailable, FAILED and DELAYED,
                    // once the post-sync work for that outcome is done.
                    failed = true;
                    App.storeInt(registerName, 3);
                    infoIndex = 20;
                    warnIndex = 16;
                }
            }
            catch(InterruptedException e)
            {
                infoIndex = 9;
                warnIndex = 10;
            }
            catch(Exception e)
            {
                status = 3;
                Log.logErrorWithCause(strings[23], e);
                infoIndex = 17;
                warnIndex = 6;
            }
        }
        catch(Throwable throwable)
        {
            finished = true;
            Log.i(strings[2]);
            if(handler != null)
                handler.sendEmptyMessage(0);
            if(!ContactSyncManager.finishSync())
                Log.w(strings[24]);
            throw throwable;
        }
        // Completion order: set finished, log, notify the handler if one is attached, then call
        // finishSync.
        finished = true;
        Log.i(strings[infoIndex]);
        if(handler != null)
            handler.sendEmptyMessage(0);
        if(!ContactSyncManager.finishSync())
            Log.w(strings[warnIndex]);
    }

    static 
    {
        String table[] = new String[27];
        table[0] = "";
        table[1] = "";
        table[2] = "";
        table[3] = "";
        table[4] = "";
        table[5] = "";
        table[6] = "";
        table[7] = "";
        table[8] = "";
        table[9] = "";
        table[10] = "";
        table[11] = "";
        table[12] = "";
        table[13] = "";
        table[14] = "";
        table[15] = "";
        table[16] = "";
        table[17] = "";
        table[18] = "";
        table[19] = "";
        table[20] = "";
        table[21] = "";
        table[22] = "";
        table[23] = "";
        table[24] = "";
        table[25] = "";
        table[26] = "";
        // XOR-decode every entry of the string table in place
        for(int index = 0; index < table.length; index++)
        {
            char chars[] = table[index].toCharArray();
            int length = chars.length;
            for(int position = 0; length > position; position++)
            {
                int current = chars[position];
                int key;
                // The key cycles by character position with period 5, and positions 0 and 1 share
                // the same key.
                switch(position % 5)
                {
                case 0:
                    key = 29;
                    break;

                case 1:
                    key = 29;
                    break;

                case 2:
                    key = 10;
                    break;

                case 3:
                    key = 121;
                    break;

                default:
                    key = 101;
                    break;
                }
                chars[position] = (char)(key ^ current);
            }
            // Each processed entry is passed through ApplyYou after interning and then replaces
            // the original entry.
            table[index] = jo.yousef.whatsapp.yo.ApplyYou(String.valueOf(chars).intern());
        }
        // The static field is assigned only after every entry has been processed.
        strings = table;
    }
}
