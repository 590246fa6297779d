/*
 * Pauses the calling thread for a randomized, exponentially growing delay and logs the chosen
 * delay or any interruption. The static block fills a three-entry message table and creates the
 * shared Random before sleepBackoff can run, and sleepBackoff reads both.
 */
package com.quanotor.gdrive;

import com.lanvedor.util.Log;

import java.util.Random;

import jo.yousef.whatsapp.yo;

final class BackoffSleeper
{
  private static final String[] strings;
  private static final Random random;

  // Decodes the XOR-encoded string table
  static{
  String[] strs=new String[3];
    int stringsCounter=0;
    String encodedString="";
    int encodingCounter=-1;
    // Each pass XORs every character with a key picked by its index mod 5, interns the result and
    // runs it through yo.ApplyYou. The switch then stores it in the next slot, and the third pass
    // publishes the table and leaves both the switch and the loop.
    while(true){
      char[] encodedChars=encodedString.toCharArray();
        int charsLength = encodedChars.length;
        for (int i=0;charsLength > i; i++)
        {
            char encodedChar=encodedChars[i];
            int charOffset;
            switch(i % 5)
            {
            default:
             charOffset=119;
            break;
            case 0:
              charOffset=70;
            break;
            case 1:
              charOffset=18;
            break;
            case 2:
              charOffset=31;
            break;
            case 3:
              charOffset=3;
            break;    
            }
            encodedChars[i]=(char)(encodedChar^charOffset);
        }
        String decodedValue=new String(encodedChars).intern();
        decodedValue= yo.ApplyYou(decodedValue);
        switch (encodingCounter){
         default:
         strs[stringsCounter]=decodedValue;
           stringsCounter=1;
           encodingCounter=0;
           encodedString="";
           continue;
        case 0:
           strs[stringsCounter]=decodedValue;
           stringsCounter=2;
           encodingCounter=1;
           encodedString="";
           continue;
        case 1:
         strs[stringsCounter]=decodedValue;
           strings=strs;
           random=new Random();
          break;   
        }
        break;
    }
  }

  // Sleeps a random time between 1x and 1.5x of 2^attempt seconds
  public static void sleepBackoff(int paramInt)
  {
    // The base delay in milliseconds is 1000 shifted left by paramInt, and adding
    // random.nextInt(i) to i/2 puts the sleep in [i/2, 3i/2). For example, paramInt 2 gives i =
    // 4000 and a sleep of 2000 to 5999 ms. A paramInt above 20 overflows int.
    int i = 1000 * (1 << paramInt);
    int j = i / 2 + random.nextInt(i);
    try
    {
      Log.i(strings[0] + j + strings[1]);
      Thread.sleep(j);
      return;
    }
    catch (InterruptedException localInterruptedException)
    {
      // An interruption ends the wait early, and the method then returns normally after logging
      // it.
      Log.logErrorWithCause(strings[2], localInterruptedException);
    }
  }
}
