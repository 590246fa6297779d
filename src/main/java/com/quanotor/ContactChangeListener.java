package com.quanotor;

import com.quanotor.protocol.ChatMessage;

import java.util.Collection;
import java.util.Map;

public abstract class ContactChangeListener
{
    public void onDataLoaded(final Collection collection, final Map map) {
    }
    
    public void onError(final String s) {
    }
    
    public void onMessageAdded(final ChatMessage chatMessage) {
    }
    
    public void onMessageDeleted(final ChatMessage chatMessage) {
    }
    
    public void onMessageProgress(final ChatMessage chatMessage, final int n) {
    }
    
    public void onMessageRead(final ChatMessage chatMessage) {
    }
    
    public void onMessageStatus(final ChatMessage chatMessage, final boolean b) {
    }
    
    public void onMessageUpdated(final ChatMessage chatMessage, final int n) {
    }
    
    public void onStateChanged() {
    }
}
