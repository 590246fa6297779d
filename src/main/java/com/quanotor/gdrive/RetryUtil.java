/*
 * Calls a DriveTask's load repeatedly, with exponential backoff between attempts, until it yields
 * a non-null value, the attempts run out, or the optional AvailabilityCheck reports unavailable.
 * The static block decodes a single log prefix by XORing each character with a key chosen by its
 * index mod 5.
 */
package com.quanotor.gdrive;

import android.support.annotation.Nullable;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class RetryUtil
{
  private static final String tag;
  
  // Decodes the XOR-encoded log prefix
  static{
  char[] encoded_1 = "".toCharArray();
    int encoded_2 = encoded_1.length;
    int encoded_3 = 0;
    while (encoded_2 > encoded_3)
    {
      char encoded_4 = encoded_1[encoded_3];
      switch(encoded_3 % 5){
    default:
        encoded_1[encoded_3] = (char)(encoded_4 ^ 99);
        encoded_3++;
        continue;
    	case 0: encoded_1[encoded_3] = (char)(encoded_4 ^ 77);
        encoded_3++;
        continue;	
    	case 1: encoded_1[encoded_3] = (char)(encoded_4 ^ 10);
        encoded_3++;
        continue;	
    	case 2: encoded_1[encoded_3] = (char)(encoded_4 ^ 106);
        encoded_3++;
        continue;
    	case 3: encoded_1[encoded_3] = (char)(encoded_4 ^ 52);
        encoded_3++;
        continue;	
	}
    }
    String decoded_1 = new String(encoded_1).intern();
    tag = yo.ApplyYou(decoded_1);
  }

  // Runs the task up to five times with backoff while the check allows it; returns the first non-null result
  public static Object retry(@Nullable AvailabilityCheck paramAvailabilityCheck, DriveTask paramDriveTask)
  {
    Object localObject = null;
    // controlFlag is sampled once on entry, and if it is non-zero the method returns null after
    // the first failed load and one sleep.
    int tempState = GoogleDriveService.controlFlag;
    int i = 0;
    while ((paramAvailabilityCheck == null) || (paramAvailabilityCheck.isAvailable()))
    {
      Object localObject2 = paramDriveTask.load();
      if (localObject2 != null)
      {
        localObject = localObject2;
        return localObject;
      }
      i++;
      // For example, with controlFlag 0 and load always null, there are five loads and four sleeps
      // with paramInt 1 to 4, of about 1–3, 2–6, 4–12 and 8–24 seconds.
      if (i >= 5)
        return localObject;
      BackoffSleeper.sleepBackoff(i);
      if (tempState != 0)
        return localObject;
    }
    // This line is reached only when a non-null check becomes unavailable, because with a null
    // check the loop ends only by returning.
    Log.i(tag + paramAvailabilityCheck);
    return localObject;
  }
}
