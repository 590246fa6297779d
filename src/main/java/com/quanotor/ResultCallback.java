/*
 * Callback contract for a request that reports a result payload, completion, a PendingIntent,
 * integer progress, and a status code with string arguments.
 */
package com.quanotor;

import android.app.PendingIntent;

interface ResultCallback
{

    public abstract void onResult(JsonPayload2 jsonpayload2);

    public abstract void onComplete();

    public abstract void onPendingIntent(PendingIntent pendingintent);

    public abstract void onProgress(int i);

    public abstract void onStatus(Integer integer, String as[]);
}
