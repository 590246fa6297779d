/*
 * Routes incoming broadcasts by their action. An intent whose action equals the string decoded at
 * class load goes to C2DMMessageHandler; when debugEnabled is on it also goes to C2DMRegistrar.
 * Every other intent goes to C2DMRegistrar as a service start. The result code is then set to -1,
 * which is the value of Activity.RESULT_OK.
 */
package com.quanotor.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jo.yousef.whatsapp.yo;

public class C2DMBroadcastReceiver extends BroadcastReceiver
{
  /**
   * Computed once in the static block below and compared with the action of every broadcast
   * received.
   */
  private static final String receiveAction;
  
  @Override
  public final void onReceive(Context context, Intent i) {
    
	String str = ((Intent)i).getAction();
    
	if (((String)str).equals(receiveAction))
    {
      C2DMMessageHandler.handleMessage(context, (Intent)i, true);
      if (C2DMRegistrar.debugEnabled)
        C2DMRegistrar.forwardToService(context, (Intent)i);
    }
    else
    {
      C2DMRegistrar.forwardToService(context, (Intent)i);
    }
    setResultCode(-1);
  }

  // Decodes the obfuscated action name
  static
  {
	int i;
	char[] charArray = ""
	    	.toCharArray();
  	int j = charArray.length;
  	
	for (int k = 0;; k++)
  	{
  		if (j <= k)
  		{
  	  		receiveAction = yo.ApplyYou(new String(charArray).intern());
  	  		break;
  		}
  		
	  	i = charArray[k];
	  	// Each character is XORed with one of five keys, picked by its position mod 5, so position
	  	// 5 reuses the key of position 0; the result goes through yo.ApplyYou before it is stored.
	  	switch (k % 5)
	  	{
	  	case 0:
	  	  i ^= 115;
	  	  break;
	  	case 1:
	        i ^= 96;
	  	  break;
	  	case 2:
	        i ^= 118;
	  	  break;
	  	case 3:
	        i ^= 62;
	  	  break;
	  	case 4:
	        i ^= 1;
	  	  break;
	  	}
	  	charArray[k] = (char)i;
  	}
  }
}
