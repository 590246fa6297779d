/*
 * Runnable that, when run, calls MessageService.handleNetworkStateOf with its owner's service and
 * true.
 */
package com.quanotor.messaging;

class MessageServiceRunnable
    implements Runnable
{

    final MessageService$1 owner;

    MessageServiceRunnable(MessageService$1 callback)
    {
        owner = callback;
    }

    public void run()
    {
        MessageService.handleNetworkStateOf(owner.service, true);
    }
}
