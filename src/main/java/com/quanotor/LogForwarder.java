/*
 * Lets the Signal protocol library's log calls go through the app's Log class. Each line puts the
 * tag and the text between fixed strings, and the priority picks which Log method receives it. The
 * three fixed texts come from the messages table, which is filled once in the static initializer.
 */
package com.quanotor;

import com.lanvedor.util.Log;

public final class LogForwarder
    implements org.whispersystems.libsignal.logging.SignalProtocolLogger
{

    public LogForwarder()
    {
    }

    // Levels 7 down to 4 forward to the matching log call; 2 and 3 are ignored
    @Override
    public void log(int i, String s, String s1)
    {
	    int j = App.debugFlag;
        // The line is messages[2], then the tag s, then messages[1], then the text s1.
        String s2 = (new StringBuilder()).append(messages[2]).append(s).append(messages[1]).append(s1).toString();
        // The priorities match the android.util.Log constants, VERBOSE 2 through ASSERT 7. When
        // debugFlag is zero, each matched case returns after its single call. Any value outside 2
        // to 7 reaches the exception, whose message is messages[0] followed by the number, so
        // priority 9 gives a message ending in 9.
        switch(i)
        {
        case 7:
            Log.logMessage(s2);
            if(j == 0)
            {
                return;
            }
            // fall through
        case 6:
            Log.e(s2);
            if(j == 0)
            {
                return;
            }
            // fall through
        case 5:
            Log.w(s2);
            if(j == 0)
            {
                return;
            }
            // fall through
        case 4:
            Log.i(s2);
            if(j == 0)
            {
                return;
            }
            // fall through
        case 3:
        case 2:
            if(j == 0)
            {
                return;
            }
            break;

        default:
            break;
        }
        throw new IllegalArgumentException((new StringBuilder()).append(messages[0]).append(i).append("").toString());
    }

    private static final String messages[];

    static {
        // Three slots are filled in turn. The state i starts at -1 and sends the results to slots
        // 0, 1 and 2. Each result is XORed with a key that repeats every five positions and passed
        // through ApplyYou.
        String as[] = new String[3];
        String s = "";
        int i = -1;
        int j = 0;
        while(true)
        {
            char ac[] = s.toCharArray();
            int k = ac.length;
            for(int i1 = 0; k > i1; i1++)
            {
                char c = ac[i1];
                char c1;
                switch(i1 % 5)
                {
                default:
                    c1 = 'w';
                    break;

                case 0:
                    c1 = '\013';
                    break;

                case 1:
                    c1 = 'n';
                    break;

                case 2:
                    c1 = ')';
                    break;

                case 3:
                    c1 = ')';
                    break;
                }
                ac[i1] = (char)(c ^ c1);
            }
            s = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());

            switch(i)
            {
            default:
                as[j] = s;
                s = "";
                j = 1;
                i = 0;
                continue;

            case 0:
                as[j] = s;
                j = 2;
                i = 1;
                s = "";
                continue;

            case 1:
                as[j] = s;
                break;
            }
            break;
        }
        messages = as;
    }
}
