package com.quanotor;

import android.os.AsyncTask;

import com.lanvedor.util.Log;

public class MainWaitTask extends AsyncTask
{
    private static final String strings;
    final Main main;
    
    public MainWaitTask(final Main main) {
        super();
        this.main = main;
    }
    
    // Waits up to 45 seconds for the pending operation, cancelling it on timeout.
    protected Void waitForCondition(final Void... array) {
        final int debugFlag = App.debugFlag;
        int i = 0;
        while (true) {
            if (JidUtils.busy && i < 45000) {
                i += 200;
                try {
                    Thread.sleep(200L);
                    continue;
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                    if (debugFlag == 0) {
                        continue;
                    }
                }
            }
            if (i >= 45000 && JidUtils.busy) {
                JidUtils.clearBusy();
            }
            return null;
        }
    }
    
    protected void handleResult(final Void void1) {
        this.main.removeDialog(104);
        Log.e(MainWaitTask.strings);
        this.main.openSharedChat();
    }
    
    protected Object doInBackground(final Object... array) {
        return this.waitForCondition((Void[])array);
    }
    
    protected void onPostExecute(final Object o) {
        this.handleResult((Void)o);
    }
    
    protected void onPreExecute() {
        if (!this.main.isFinishing()) {
            this.main.showDialog(104);
        }
    }
    
    static {
        final char[] charArray = "".toCharArray();
        final int length = charArray.length;
        for (int i = 0; i < length; ++i) {
            final char c = charArray[i];
            char c2 = '\0';
            switch (i % 5) {
                case 0: {
                    c2 = '|';
                    break;
                }
                case 1: {
                    c2 = '~';
                    break;
                }
                case 2: {
                    c2 = 'c';
                    break;
                }
                case 3: {
                    c2 = '\u000f';
                    break;
                }
                default: {
                    c2 = 'q';
                    break;
                }
            }
            charArray[i] = (char)(c ^ c2);
        }
        strings = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
    }
}
