/*
 * TimerTask that expires a PendingRequest2. If it fires before the request has completed, it logs,
 * marks the request finished, posts the request's completion action to the app handler and removes
 * the request from the static pendingRequests map by its jid. A request that has already completed
 * is left untouched, so a late timer has no effect.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import java.util.TimerTask;

import jo.yousef.whatsapp.yo;

class CallTimeoutTask extends TimerTask {

    private static final String logTag;

    // XOR-decodes the log message, then passes it through yo.ApplyYou
    static {
        char[] chars = "".toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[k] = (char) (key ^ chars[k]);
        }
        logTag = yo.ApplyYou(new String(chars).intern());
    }
    PendingRequest2 call;

    public CallTimeoutTask(PendingRequest2 pendingrequest2){
        super();
        call = pendingrequest2;
    }

    @Override
    public void run() {
        if(!call.completed) {
            Log.i(logTag);
            call.finished = true;
            // The completion action is posted instead of run here, so it executes on the handler's
            // thread rather than the timer thread.
            App.instance.getHandler().post(PendingRequest2.getCompletionAction(call));
            PendingRequest2.pendingRequests.remove(call.jid);
        }
    }
}
