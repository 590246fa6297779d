/*
 * Callback interface with start, stop and reset hooks plus handlers for Android Message objects,
 * protocol stanza attributes and error strings.
 */
package com.quanotor.messaging;

import android.os.Message;

import com.quanotor.protocol.StanzaAttributes;

public interface MessageCallback4
{

    public abstract void onStart();

    public abstract void handleMessage2(Message msg);

    public abstract void onProtocolEvent(StanzaAttributes stanza);

    public abstract void onError(String err);

    public abstract void onStop();

    public abstract void onReset();
}
