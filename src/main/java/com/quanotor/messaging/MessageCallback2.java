/*
 * Declares the operations implementers must offer: connecting with an id, data, type, flags and
 * item list, sending raw Messages, pinging, suspending, preparing, flushing, closing and
 * releasing.
 */
package com.quanotor.messaging;

import android.os.Message;

import java.util.ArrayList;

public interface MessageCallback2 {

   void close();

   void ping();

   void release();

   void sendRaw(Message message);

   void connect(String id, byte[] data, String type, boolean enabled, boolean pending, ArrayList items, boolean notify);

   void setSuspended(boolean available);

   void prepare();

   void flush();
}
