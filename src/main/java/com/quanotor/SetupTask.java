/*
 * Opens the message database on a background thread, then brings up messaging on the main thread.
 * doInBackground calls performWork, which opens the store through messageSender with a progress
 * listener, reports 100 and, on a restart, pads the run to at least three seconds. onPostExecute
 * hands the result to finishWork. finishWork removes the progress dialog, completes the open and,
 * unless the result is FAILED, starts the message service and flushes messages. Progress values
 * reach the host and the shared dialog through updateProgress, and host.started decides whether
 * the service is bound and messaging started here.
 */
package com.quanotor;

import android.os.AsyncTask;

import com.lanvedor.util.Log;
import com.quanotor.messaging.MessageService;
import com.quanotor.wallpaper.WallpaperCache;

import java.io.IOException;

public class SetupTask extends AsyncTask {
    private static final String[] strings;
    final MessageStoreRestorer host;
    boolean flag;
    boolean restart;
    /**
     * Set when opening throws IOException; the returned result then stays FAILED.
     */
    boolean failed = false;

    /**
     * restart comes from the second argument and flag from the fourth.
     */
    public SetupTask(MessageStoreRestorer activityProvider, boolean flag1, boolean flag2, boolean flag3) {
        host = activityProvider;
        restart = flag1;
        flag = flag3;
    }

    /**
     * Lets other classes in the package reach the protected publishProgress of a given task.
     */
    static void publish(SetupTask activityProvider, Object[] aobj) {
        activityProvider.publishProgress(aobj);
    }

    /**
     * Runs on the AsyncTask worker thread. result starts as FAILED, so an IOException returns
     * FAILED.
     */
    protected SetupResult performWork(Object[] aobj) {
        SetupResult result;
        result = SetupResult.FAILED;
        TaskProgressListener listener;
        listener = new TaskProgressListener(this);
        try {
            long startTime = System.currentTimeMillis();
            result = App.messageSender.openDatabase(restart, listener);
            // Forces the final progress value to 100 once the open returns, whatever the listener
            // reported last.
            publishProgress(new Integer[]{
                    100
            });
            // remaining time until at least three seconds have passed
            long elapsed = 3000L - (System.currentTimeMillis() - startTime);
            // The padding happens only on restart. An open taking 1200 ms sleeps another 1800 ms,
            // while one taking over 3000 ms gives a non-positive value and no sleep. An interrupt
            // just ends the wait early.
            if (restart && elapsed > 0L)
                try {
                    Thread.sleep(elapsed);
                } catch (InterruptedException interruptedexception) {
                }
        } catch (IOException ioexception) {
            Log.logErrorException(ioexception);
            failed = true;
        }
        return result;
    }

    /**
     * Runs on the main thread after performWork. finishOpening is called on every path, FAILED
     * included.
     */
    protected void finishWork(SetupResult txstate) {
        // The dialog is removed by id 100 through the host activity, and the static reference is
        // cleared so updateProgress stops touching it.
        if (MessageStoreRestorer.progressDialog != null) {
            MessageStoreRestorer.getActivity(host).removeDialog(100);
            MessageStoreRestorer.progressDialog = null;
        }
        App.messageSender.finishOpening();
        if (txstate != SetupResult.FAILED) {
            Log.i(strings[0]);
            // Dialog 108 appears only when a restart produced SUCCESS_CREATED.
            if (restart && txstate == SetupResult.SUCCESS_CREATED)
                MessageStoreRestorer.getActivity(host).showDialog(108);
            App.messageSender.onDatabaseOpened();
            App.startMessageService();
            App.flushMessages();
            // For a host that had not started, the service is bound to the app instance and the
            // app is marked active.
            if (!host.started) {
                App.bindMessageService(App.instance);
                Log.i(strings[1]);
                App.setAppActive(true);
            }
            App.checkMessagingState();
            if (App.debugFlag != 0)
                Log.i(strings[2]);
        } else {
            Log.i(strings[2]);
        }
        // This also runs after FAILED, so an unstarted host starts messaging even when the open
        // failed.
        if (!host.started)
            MessageService.startMessaging(App.instance);
        if (host.started && restart)
            WallpaperCache.replaceCachedWallpaper(MessageStoreRestorer.getActivity(host));
        host.onRestoreFinished();
        host.onRestoreComplete();
    }

    /**
     * values[0] is the progress value. It goes to the host's onRestoreError first, then to the
     * dialog if one is open.
     */
    public void updateProgress(Integer[] values) {
        host.onRestoreError(values[0]);
        if (MessageStoreRestorer.progressDialog != null)
            MessageStoreRestorer.progressDialog.setProgress(values[0]);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return performWork(objects);
    }

    @Override
    protected void onPostExecute(Object object) {
        finishWork((SetupResult) object);
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        // The cast expects every published array to be an Integer[], as the one in performWork is.
        updateProgress((Integer[]) values);
    }

    static {
        // Decodes the obfuscated string table
        final String[] ss = new String[3];
        // pos starts at -1, so the default case fills slot 0 and sets pos to 0. Case 0 fills slot
        // 1 and sets pos to 1, and case 1 fills slot 2 and publishes the three-entry table. The
        // keys by index modulo 5 are 86, 109, 72, 32, 21.
        String mystring = "";
        int pos = -1;
        String[] str = ss;
        int ind = 0;
        decode:
        while (true) {
            char[] ac = mystring.toCharArray();
            int tot = ac.length;
            int k = 0;
            while (tot > k) {
                char tmp = ac[k];
                int inc;
                switch (k % 5) {
                    case 0:
                        inc = 86;
                        break;
                    case 1:
                        inc = 109;
                        break;
                    case 2:
                        inc = 72;
                        break;
                    case 3:
                        inc = 32;
                        break;
                    default:
                        inc = 21;
                }
                ac[k] = (char) (tmp ^ inc);
                k++;
            }
            String decrypted = new String(ac).intern();
            decrypted = jo.yousef.whatsapp.yo.ApplyYou(decrypted);
            switch (pos) {
                case 0:
                    str[ind] = decrypted;
                    ind++;
                    mystring = "";
                    pos = 1;
                    break;
                case 1:
                    str[ind] = decrypted;
                    strings = str;
                    break decode;
                default:
                    str[ind] = decrypted;
                    ind++;
                    mystring = "";
                    pos = 0;
                    break;
            }
        }
    }
}
