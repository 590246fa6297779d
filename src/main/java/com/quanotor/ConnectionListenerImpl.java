/*
 * Passes connection events on to a Conversations screen. A list change becomes a service
 * description that is logged with a fixed prefix and also shown as message text. A state change
 * picks a dialog from the event type and from how the two long values compare. The prefix is built
 * once in the static initializer, so it is ready before any callback runs.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import java.util.ArrayList;

class ConnectionListenerImpl extends ConnectionListener
{

    ConnectionListenerImpl(Conversations conversations)
    {
        super();
        this.conversations = conversations;
    }

    @Override
    public void onListChanged(EventType eventtype, long l, long l1, ArrayList arraylist)
    {
        // ServiceExpiry builds the description from the changed list, and the same string is used
        // for both the log line and the on-screen text.
        String s = ServiceExpiry.describeServices(conversations, arraylist);
        Log.i((new StringBuilder()).append(logPrefix).append(s).toString());
        conversations.showMessageText(s);
    }

    @Override
    public void onStateChanged(EventType eventtype, long l, long l1)
    {
	    int i = App.debugFlag;
        System.currentTimeMillis();
        
        // PaymentStateMapping.ordinals turns the enum ordinal into a case number. Any event that
        // maps to a number other than 1, 2 or 3 reaches the default branch and throws.
        switch(PaymentStateMapping.ordinals[eventtype.ordinal()])
        {
        // Case 1 compares the values. For example, l=5 and l1=9 shows dialog 119, while l=9 and
        // l1=5 shows dialog 121. Equal values show no dialog. When debugFlag is zero, the method
        // returns after either dialog.
        case 1:
            if(l < l1)
            {
                conversations.showDialog(119);
                if(i == 0)
                {
                    return;
                }
            }
            if(l > l1)
            {
                conversations.showDialog(121);
                if(i != 0)
                {
                    break;
                }
            }
            return;

        // Cases 2 and 3 go on to the expiry dialog, which is built from l and l1.
        case 2:
        case 3:
            break;

        default:
            throw new RuntimeException();
        }
        ServiceExpiry.showExpiryDialog(conversations, l, l1);
        if(i == 0)
        {
            return;
        }
        throw new RuntimeException();
    }
    
    private static final String logPrefix;


    final Conversations conversations;

    static {
        // Each char is XORed with a key that repeats every five positions, and the result is
        // passed through ApplyYou to give the log prefix.
        char[] chars = "".toCharArray();
        for(int i = 0; chars.length > i; i++)
        {
            char c = chars[i];
            char c1;
            switch(i % 5)
            {
            default:
                c1 = 'f';
                break;

            case 0:
                c1 = 'F';
                break;

            case 1:
                c1 = 'r';
                break;

            case 2:
                c1 = 'r';
                break;

            case 3:
                c1 = 'y';
                break;
            }
            chars[i] = (char)(c ^ c1);
        }

        logPrefix = jo.yousef.whatsapp.yo.ApplyYou((new String(chars)).intern());
    }
}
