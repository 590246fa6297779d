/*
 * Click handler on the shared-contact screen that starts an activity for the clicked view's tag,
 * read as a URI. The action string is built once at class load by the same per-position XOR
 * followed by ApplyYou.
 */
package com.quanotor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class TagUriClickListener implements View.OnClickListener {
   private static final String intentAction;
   final ViewSharedContactActivity activity;

   static {
      // XOR-decodes the obfuscated string before handing it to the decoder
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 79;
            break;
         case 1:
            key = 2;
            break;
         case 2:
            key = 61;
            break;
         case 3:
            key = 66;
            break;
         default:
            key = 58;
            break;
         }
         chars[i] = (char) (key ^ chars[i]);
      }
      intentAction = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
   }

   TagUriClickListener(ViewSharedContactActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // The view must carry a tag: a null tag makes toString throw NullPointerException, and the
      // tag's text is parsed as a URI without any checks.
      this.activity.startActivity((new Intent(intentAction, Uri.parse(view.getTag().toString()))));
   }
}
