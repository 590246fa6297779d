/*
 * Takes a text result and compares it with the current user's jabber_id, posting message 1 to the
 * ChangeNumber handler on a match and message 2 otherwise.
 */
package com.quanotor;

import com.quanotor.protocol.TextCallback;

class ChangeNumberListener
    implements TextCallback
{

    ChangeNumberListener(ChangeNumber changenumber)
    {
        changeNumber = changenumber;
    }

    @Override
    public void onText(String s)
    {
        if(App.currentUser.jabber_id.equals(s))
        {
            ChangeNumber.getHandler(changeNumber).sendEmptyMessage(1);
            // With debugFlag nonzero a match also goes on to post message 2.
            if(App.debugFlag == 0)
                return;
        }
        ChangeNumber.getHandler(changeNumber).sendEmptyMessage(2);
    }

    final ChangeNumber changeNumber;
}
