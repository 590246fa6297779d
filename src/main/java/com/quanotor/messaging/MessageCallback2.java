package com.quanotor.messaging;

import android.os.Message;

import java.util.ArrayList;

public interface MessageCallback2 {

   void onConnected();

   void onDisconnected();

   void onClosed();

   void onMessage(Message message);

   void onSessionRequested(String id, byte[] data, String type, boolean enabled, boolean pending, ArrayList items, boolean notify);

   void onAvailabilityChanged(boolean available);

   void onSuspended();

   void onResumed();
}
