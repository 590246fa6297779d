/*
 * Opens VoipActivity for the current call's peer when the view is clicked. The peer jid goes in as
 * an Intent extra whose key is logtag, built once by the static initializer.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

import com.lanvedor.Voip;

import jo.yousef.whatsapp.yo;

class CallNotificationClickListener implements View.OnClickListener {

   final HomeActivity homeActivity;
   private static final String logtag;


   CallNotificationClickListener(HomeActivity homeactivity) {
      this.homeActivity = homeactivity;
   }


   @Override
   public void onClick(View view) {
      String peerJid = Voip.getPeerJid();
      // With no peer jid, meaning Voip.getPeerJid returned null, the click does nothing.
      if (peerJid != null) {
         Intent intent = new Intent(homeActivity, VoipActivity.class);
         intent.putExtra(logtag, peerJid);
         this.homeActivity.startActivity(intent);
      }
   }

   static {
      String returnString = "";
      char[] returnArray = returnString.toCharArray();
      int n = 0;

      // Each character is XORed with a key chosen by its index modulo 5 (43, 6, 62, 126, 14). For
      // example, index 7 gives 7 % 5 = 2, so key 62.
      while(n < returnArray.length) {
         char c = returnArray[n];
         int q = 43;

         switch(n % 5) {
         case 0:
            q = 43;
            break;
         case 1:
            q = 6;
            break;
         case 2:
            q = 62;
            break;
         case 3:
            q = 126;
            break;
         default:
            q = 14;
         }

         returnArray[n] = (char)(q ^ c);
         ++n;
      }

      // The XORed text is interned and passed through yo.ApplyYou before being stored as the extra
      // key.
      logtag = yo.ApplyYou(new String(returnArray).intern());
   }
}
