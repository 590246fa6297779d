/*
 * Dialog button handler that removes dialog 0 from the held RecordAudio and then finishes it.
 */
package com.quanotor;

import android.content.DialogInterface;

class RecordAudioDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    RecordAudioDismissListener(RecordAudio recordaudio)
    {
        activity = recordaudio;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        activity.removeDialog(0);
        activity.finish();
    }

    final RecordAudio activity;
}
