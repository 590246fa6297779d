package com.quanotor;

class ShowDialogRunnable implements Runnable
{

    final ChatOwner activity;
    final int dialogId;

    ShowDialogRunnable(ChatOwner chatowner, int i)
    {
        super();
        activity = chatowner;
        dialogId = i;
    }

    @Override
    public void run()
    {
        if(!ChatOwner.getActivity(activity).isFinishing())
            ChatOwner.getActivity(activity).showDialog(dialogId);
    }
}
