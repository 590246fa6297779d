/*
 * Deferred task that shows dialog dialogId on the activity obtained from VoiceNoteRecordingUi, but
 * only while that activity is not finishing.
 */
package com.quanotor;

class ShowDialogRunnable implements Runnable
{

    final VoiceNoteRecordingUi activity;
    final int dialogId;

    ShowDialogRunnable(VoiceNoteRecordingUi chatowner, int i)
    {
        super();
        activity = chatowner;
        dialogId = i;
    }

    @Override
    public void run()
    {
        if(!VoiceNoteRecordingUi.getActivity(activity).isFinishing())
            VoiceNoteRecordingUi.getActivity(activity).showDialog(dialogId);
    }
}
