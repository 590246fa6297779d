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
        MessageService.setState(owner.this$0, true);
    }
}
