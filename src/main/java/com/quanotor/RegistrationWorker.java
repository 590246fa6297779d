/*
 * Runs account registration on a background thread. It reloads contacts, does a full registration
 * sync, and records the registered state and contact count. The worker thread and the busy flag
 * are shared statics. startWorker will not start a second thread while one is alive or busy is
 * set, and waitUntilIdle joins the thread and reports busy. The task the thread runs is a
 * ConfigResetRunnable. registerAccount is reached through runRegistrationStep.
 */
package com.quanotor;

import com.lanvedor.util.Log;
import com.quanotor.contact.ContactSyncManager;
import com.quanotor.contact.SyncMode;

import java.util.concurrent.atomic.AtomicBoolean;

public class RegistrationWorker
{

    public static void clearBusy()
    {
        busy.set(false);
    }

    public static boolean isBusy()
    {
        return busy.get();
    }

    /**
     * The steps run in order: begin sync, start the message service, reload contacts, sync, notify
     * the UI, finish sync, then save the state. Any exception skips the rest and returns false.
     */
    private static boolean registerAccount()
    {
        boolean flag = true;
        try
        {
            Log.i(strings[1]);
            ContactSyncManager.beginSync();
            App.startMessageService();
            App.contactStore.reload();
            // The count is taken after the reload and before the sync. It is this count, not one
            // taken after the sync, that is saved.
            int i = App.contactStore.getContactCount();
            ContactSyncManager.sync(App.instance, SyncMode.REGISTRATION_FULL);
            App.uiHandler2.sendEmptyMessage(1);
            ContactSyncManager.finishSync();
            App.components.setRegistered(true);
            App.components.setContactCount(i);
        }
        catch(Exception exception)
        {
            Log.logErrorWithCause(strings[0], exception);
            flag = false;
        }
        return flag;
    }

    public static void setBusy()
    {
        busy.set(true);
    }

    public static boolean isWorkerAlive()
    {
        Thread thread = worker;
        boolean flag = false;
        if(thread != null)
        {
            boolean flag1 = worker.isAlive();
            flag = false;
            if(flag1)
                flag = true;
        }
        return flag;
    }

    /**
     * With Contact.flag set, a live worker or a set busy flag is only logged, and a new thread is
     * still started.
     */
    public static void startWorker()
    {
        boolean flag = Contact.flag;
        if(isWorkerAlive())
        {
            Log.i(strings[3]);
            if(!flag)
                return;
        }
        if(busy.get())
        {
            Log.i(strings[2]);
            if(!flag)
                return;
        }
        // The old Thread reference is replaced, so isWorkerAlive and waitUntilIdle then follow
        // only the new thread.
        worker = new Thread(task);
        worker.start();
    }

    static AtomicBoolean getBusy()
    {
        return busy;
    }

    /**
     * Blocks until the current worker ends. It then returns busy, which the task may have left
     * set.
     */
    public static boolean waitUntilIdle() throws InterruptedException
    {
        try
        {
            if(isWorkerAlive())
                worker.join();
            return busy.get();
        }
        catch(Throwable throwable)
        {
            // Throwables are rethrown unchanged, with no wrapping.
            throw sneakyThrow(throwable);
        }
    }

    static boolean runRegistrationStep()
    {
        return registerAccount();
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
    {
        throw (T)throwable;
    }

    private static Thread worker;
    private static final String strings[];
    private static AtomicBoolean busy;
    private static final Runnable task;

    // decodes the string table
    static
    {
        String as[] = new String[4];
        for(int i = 0; i < as.length; i++)
        {
            char ac[] = "".toCharArray();
            for(int l = 0; l < ac.length; l++)
            {
                char c = ac[l];
                int j1;
                switch(l % 5)
                {
                case 0:
                    j1 = 122;
                    break;

                case 1:
                    j1 = 34;
                    break;

                case 2:
                    j1 = 75;
                    break;

                case 3:
                    j1 = 101;
                    break;

                default:
                    j1 = 18;
                    break;
                }
                ac[l] = (char)(j1 ^ c);
            }
            as[i] = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
        }
        strings = as;
        // busy starts false.
        busy = new AtomicBoolean();
        task = new ConfigResetRunnable();
    }
}
