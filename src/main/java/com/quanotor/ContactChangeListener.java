/*
 * Abstract listener with empty bodies for every callback: data loaded, error, message added,
 * deleted, progress, read, status, updated and state changed. A subclass overrides only the events
 * it needs, as BroadcastListener does with onMessageUpdated.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

import java.util.Collection;
import java.util.Map;

public abstract class ContactChangeListener extends ChatEventAdapter
{
    public void onDataLoaded(final Collection collection, final Map map) {
    }
    
    public void onError(final String s) {
    }
    
    public void onMessageAdded(final Packet chatMessage) {
    }
    
    public void onMessageDeleted(final Packet chatMessage) {
    }
    
    public void onMessageProgress(final Packet chatMessage, final int n) {
    }
    
    public void onMessageRead(final Packet chatMessage) {
    }
    
    public void onMessageStatus(final Packet chatMessage, final boolean b) {
    }
    
    public void onMessageUpdated(final Packet chatMessage, final int n) {
    }
    
    public void onStateChanged() {
    }
}
