/*
 * Receiver for missed-call notification dismissal: it logs a fixed message and tells the
 * MissedCallNotifier singleton to clear its missed calls.
 */
package com.quanotor.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

public class MissedCallNotificationDismissedReceiver extends BroadcastReceiver {
    /**
     * Built once when the class loads.
     */
    private static final String logMessage;
    
    // Decodes the obfuscated log message
    static {
        // Each character is XORed with a key picked from five by its index mod 5, then passed
        // through yo.ApplyYou.
        char[] orig = "".toCharArray();
        int len = orig.length;
        for(int in = 0;len > in;++in){
        	int key;
        	switch(in % 5){
        		case 0:{
        			key = 75;break;
        		}
        		case 1:{
        			key = 29;break;			
        		}
        		case 2:{
        			key = 64;break;
        		}
        		case 3:{
        			key = 19;break;
        		}
        		default:{
        			key = 39;
        		}
        	}
        	orig[in] = (char)(orig[in] ^ key);
        }
    	logMessage = yo.ApplyYou(new String(orig).intern());
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(logMessage);
        MissedCallNotifier.getInstance().clearMissedCalls();
    }
}
