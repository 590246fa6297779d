/*
 * Handler on a given Looper that stops App.notificationPlayer for any message it gets, whatever
 * its what value or payload.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class UiHandler extends Handler
{
    UiHandler(final Looper looper) {
        super(looper);
    }
    
    @Override
    public void handleMessage(final Message message) {
        App.notificationPlayer.stop();
    }
}
