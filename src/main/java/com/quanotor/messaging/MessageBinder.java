/*
 * Binder handed to local clients so they can reach the MessageService instance directly through
 * getService.
 */
package com.quanotor.messaging;

import android.os.Binder;

public final class MessageBinder extends Binder {

   final MessageService service;


    public MessageBinder(MessageService service) {
      this.service = service;
   }

   public final MessageService getService() {
      return this.service;
   }
}
