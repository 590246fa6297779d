/*
 * Runnable that, when run, asks MessageService to handle the network state of the wrapped
 * service's MessageService, passing false.
 */
package com.quanotor.messaging;

class MessageServiceStarter implements Runnable {

   final MessageService$1 service;


    MessageServiceStarter(MessageService$1 service) {
      this.service = service;
   }

   @Override
   public void run() {
       MessageService.handleNetworkStateOf(service.service, false);
   }
}
