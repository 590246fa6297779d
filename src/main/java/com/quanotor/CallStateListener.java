/*
 * Logs each phone call state change reported by Android telephony and pauses voice-note playback
 * when a call starts ringing. The log texts come from the messages array, which the static block
 * builds once when the class loads.
 */
package com.quanotor;

import android.telephony.PhoneStateListener;

import com.lanvedor.util.Log;

class CallStateListener extends PhoneStateListener
{
    final App app;

    @Override
    public void onCallStateChanged(int state, String incomingNumber)
    {
        // Read once per callback so that both checks use the same value. When it is zero, the
        // ringing and off-hook cases each log only one message.
        int myDebugFlag = App.debugFlag;
        switch (state)
        {
        // State codes follow TelephonyManager: 0 is idle, 1 is ringing and 2 is off-hook.
        case 0:
            Log.i(messages[1]);
            return;
        case 1:
            Log.i(messages[0]);
            // Ringing pauses any playing voice note.
            VoiceNotePlayer.pauseCurrent();
            // With a non-zero flag a ringing call runs on into the off-hook case, so it logs
            // messages[0], then messages[2], then messages[1].
            if(myDebugFlag == 0)
                return;
            // fall through
        case 2:
            Log.i(messages[2]);
            if(myDebugFlag == 0)
                return;
            Log.i(messages[1]);
            return;
        default:
            return;
        }
    }

    CallStateListener(App app1)
    {
        super();
        app = app1;
    }

    private static final String messages[];

    // XOR-decodes each entry and passes it through ApplyYou.
    static 
    {
        String[] decoded = new String[3];
        for (int index = 0; index < decoded.length; index++)
        {
            char[] ac = "".toCharArray();
            int i = ac.length;
            for (int k = 0; i > k; k++)
            {
                char c = ac[k];
                int l;
                switch (k % 5)
                {
                case 0:
                    l = 88;
                    break;
                case 1:
                    l = 59;
                    break;
                case 2:
                    l = 96;
                    break;
                case 3:
                    l = 109;
                    break;
                default:
                    l = 11;
                    break;
                }
                ac[k] = (char)(l ^ c);
            }
            decoded[index] = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
        }
        messages = decoded;
    }
}
