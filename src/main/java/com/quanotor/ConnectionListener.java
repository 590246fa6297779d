/*
 * Abstract callback type with one method for connection state changes and one for list changes,
 * each given an event type and two long values.
 */
package com.quanotor;

import java.util.ArrayList;

public abstract class ConnectionListener
{
    public abstract void onStateChanged(EventType eventtype, long l, long l1);
    public abstract void onListChanged(EventType eventtype, long l, long l1, ArrayList arraylist);
}
