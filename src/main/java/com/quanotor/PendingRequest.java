/*
 * Tracks a tagged request with a 20 second timeout. The constructor adds the tag to a set shared
 * by all instances and schedules timeoutRunnable on the app handler. run and onProgress cancel
 * that timeout and drop the tag. onFailure drops the tag only. Log texts come from three strings
 * built when the class loads.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import java.util.HashSet;

public class PendingRequest implements com.quanotor.protocol.ProgressListener, Runnable {
    /**
     * Index 0 is logged by run, index 1 is the prefix for onProgress and index 2 is logged by
     * onFailure.
     */
    private static final String[] requestStrings;
    /**
     * Tags of requests not yet ended. A tag stays here until run, onProgress or onFailure removes
     * it.
     */
    private static final HashSet pendingTags;
    /**
     * The same instance is posted in the constructor and passed to removeCallbacks, so cancelling
     * matches the scheduled callback.
     */
    private final Runnable timeoutRunnable = new TaskRunnable(this);
    public String tag;

    /**
     * Same scheme as the other string tables: XOR by index mod 5, then ApplyYou, with k stepping
     * -1, 0, 1. pendingTags is created once the third string is stored.
     */
    static 
    {
        String as[] = new String[3];
        int i = 0;
        int k = -1;
        String s = "";
        decode:
        do
        {
            char ac[] = s.toCharArray();
            int l = ac.length;
            for(int i1 = 0; l > i1; i1++)
            {
                char c = ac[i1];
                char c1;
                switch(i1 % 5)
                {
                default:
                    c1 = '~';
                    break;

                case 0: // '\0'
                    c1 = '&';
                    break;

                case 3: // '\003'
                    c1 = '\007';
                    break;

                case 1: // '\001'
                    c1 = 'K';
                    break;

                case 2: // '\002'
                    c1 = 'H';
                    break;
                }
                ac[i1] = (char)(c1 ^ c);
            }

            String s1 = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
            switch(k)
            {
            default:
                as[i] = s1;
                k = 0;
                i = 1;
                s = "";
                break;

            case 1: // '\001'
                as[i] = s1;
                requestStrings = as;
                pendingTags = new HashSet();
                break decode;

            case 0: // '\0'
                as[i] = s1;
                k = 1;
                i = 2;
                s = "";
                break;
            }
        } while(true);
    }

    public PendingRequest(String tag) {
        this.tag = tag;
        // add returns false for a tag that is already pending, and that result goes to
        // Log.checkCondition. The request is still built and its timeout scheduled.
        boolean flag = pendingTags.add(tag);
        Log.checkCondition(flag);
        // 20000 ms is 20 seconds.
        App.instance.getHandler().postDelayed(timeoutRunnable, 20000L);
    }

    public void onFailure() {
    	Log.e(requestStrings[2]);
        pendingTags.remove(tag);
    }

    @Override
    public void onProgress(int i) {
        // The progress value is appended to the prefix; for example, 3 gives the prefix followed
        // by "3".
        Log.e((new StringBuilder()).append(requestStrings[1]).append(i).toString());
        App.instance.getHandler().removeCallbacks(timeoutRunnable);
        pendingTags.remove(tag);
    }

    @Override
    public void run() {
    	Log.i(requestStrings[0]);
        App.instance.getHandler().removeCallbacks(timeoutRunnable);
        pendingTags.remove(tag);
    }
}
