/*
 * Handles dismissal of a message notification. createIntent builds the delete intent carrying the
 * last message id, and onReceive saves that id to shared preferences, logs it and cancels the
 * location-share alarm.
 */
package com.quanotor.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.LocationShareManager;

import jo.yousef.whatsapp.yo;

public class MessageNotificationDismissedReceiver extends BroadcastReceiver {
    /**
     * Slot 0 is the extra key, 1 a log prefix, 2 the preferences file name and 3 the preference
     * key.
     */
    private static final String[] strings;
    
    // Decodes the obfuscated string table
    static {
    	// Four slots, filled by the passes of type -1, 0, 1 and 2. The pass with type 2 breaks out
    	// of the loop.
    	java.lang.String[] current = new java.lang.String[4];
    	String p0 = "";
    	int type = -1;
    	java.lang.String[] ret = current;
    	int dt_index = 0;
    	while (true) {
        	char[] orig = p0.toCharArray();
        	int len = orig.length;
        	for(int in = 0;len > in;++in){
        		int key;
        		// Picks one of five XOR keys by index mod 5. The default branch is last, so it
        		// needs no break.
        		switch(in % 5){
        			case 0:{
        				key = 109;break;
        			}
        			case 1:{
        				key = 44;break;		
        			}
        			case 2:{
        				key = 12;break;
        			}
        			case 3:{
        				key = 123;break;
        			}
        			default:{
        				key = 122;
        			}
        		}
        		orig[in] = (char)(orig[in] ^ key);
        	}
        	String p0_2 = yo.ApplyYou(new String(orig).intern());
        	switch (type) {
            case 0:
               current[dt_index] = p0_2;
               p0 = "";
               dt_index = 2;
               current = ret;
               type = 1;
               continue;
            case 1:
               current[dt_index] = p0_2;
               dt_index = 3;
               current = ret;
               p0 = "";
               type = 2;
               continue;
            case 2:
               current[dt_index] = p0_2;
               break;
            default:
            	  current[dt_index] = p0_2;
            	  p0 = "";
            	  dt_index = 1;
            	  current = ret;
            	  type = 0;
            	  continue;
            }
        	break;
        }
    	strings = ret;
    }
    
    // The message notification's delete intent, naming the last message it showed.
    public static Intent createIntent(Context context, String lastMessageId) {
        // The explicit component means only this receiver gets the broadcast.
        return new Intent(context, MessageNotificationDismissedReceiver.class).putExtra(strings[0], lastMessageId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        java.lang.String extraValue = intent.getStringExtra(strings[0]);
        // commit writes synchronously, so the id is saved before the log and alarm steps. A
        // missing extra gives null, which putString treats as removing the key.
        App.instance.getSharedPreferences(strings[2], 0).edit().putString(strings[3], extraValue).commit();
        Log.i(strings[1]+extraValue);
    	LocationShareManager.cancelAlarm();
    }
}
