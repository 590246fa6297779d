/*
 * Handles result messages for the DeleteAccount activity, and every case removes progress dialog
 * 1. Message 1 opens DeleteAccountConfirmation and finishes the activity. Message 2 shows
 * delete_account_mismatch. Messages 3 and 4 show dialog 109. Cases 1 to 3 return only when
 * App.debugFlag is 0; otherwise control continues into the next case. The log texts come from four
 * strings built once when the class loads.
 */
package com.quanotor;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanvedor.util.Log;

class DeleteAccountHandler extends Handler {
	/**
	 * The cases use these indexes: case 1 logs index 1, case 2 index 3, case 3 index 0 and case 4
	 * index 2.
	 */
	private static final String[] deleteAccountStrings;
    final DeleteAccount activity;

    /**
     * Each pass XORs the characters of s with a key chosen by index mod 5, interns the result and
     * passes it through ApplyYou. k steps -1, 0, 1, 2 to fill indexes 0 to 3. The loop ends after
     * the fourth store.
     */
    static 
    {
        String as[] = new String[4];
        int i = 0;
        int k = -1;
        String s = "";
        decode:
        do
        {
            char ac[] = s.toCharArray();
            int l = ac.length;
            for(int i1 = 0; l > i1; i1++)
            {
                char c = ac[i1];
                char c1;
                switch(i1 % 5)
                {
                default:
                    c1 = 'c';
                    break;

                case 0: // '\0'
                    c1 = '\f';
                    break;

                case 1: // '\001'
                    c1 = 'W';
                    break;

                case 2: // '\002'
                    c1 = '\017';
                    break;

                case 3: // '\003'
                    c1 = 'S';
                    break;
                }
                ac[i1] = (char)(c1 ^ c);
            }

            String s1 = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
            switch(k)
            {
            default:
                as[i] = s1;
                k = 0;
                i = 1;
                s = "";
                break;

            case 2: // '\002'
                as[i] = s1;
                deleteAccountStrings = as;
                break decode;

            case 0: // '\0'
                as[i] = s1;
                k = 1;
                i = 2;
                s = "";
                break;

            case 1: // '\001'
                as[i] = s1;
                k = 2;
                i = 3;
                s = "";
                break;
            }
        } while(true);
    }

    DeleteAccountHandler(DeleteAccount deleteaccount) {
        super();
        this.activity = deleteaccount;
    }

    @Override
    public void handleMessage(Message message) {
    	int debugFlag = App.debugFlag;
    	switch(message.what)
    	{
    	case 1: // '\001'
            Log.w(deleteAccountStrings[1]);
            // Drops any queued message 4, so its error dialog cannot appear after this outcome has
            // been handled.
            DeleteAccount.getHandler(activity).removeMessages(4);
            activity.removeDialog(1);
            activity.startActivity(new Intent(activity, DeleteAccountConfirmation.class));
            activity.finish();
            if(debugFlag == 0)
                return; 

        case 2: // '\002'
        	Log.w(deleteAccountStrings[3]);
        	DeleteAccount.getHandler(activity).removeMessages(4);
        	activity.removeDialog(1);
        	activity.showMessage(R.string.delete_account_mismatch);
        	if(debugFlag == 0)
        		return;

        case 3: // '\003'
        	Log.e(deleteAccountStrings[0]);
        	activity.removeDialog(1);
        	activity.showDialog(109);
        	if(debugFlag == 0)
        		return;
        
        case 4: // '\004'
            Log.e(deleteAccountStrings[2]);
            // Clears any other queued message 4, so a duplicate does not show dialog 109 a second
            // time.
            DeleteAccount.getHandler(activity).removeMessages(4);
            activity.removeDialog(1);
            activity.showDialog(109);
            return;
        
        default:
            return;
    	}
    }
}
