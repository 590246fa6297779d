/*
 * Click handler for the group-creation banner in the conversations list. It records a banner-click
 * field statistic with a count of 1. It then opens the NewGroup screen, passing the banner
 * entry-point code as an Intent extra. The extra key is computed once in the static initializer by
 * a five-key XOR over each character followed by ApplyYou.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

import com.lanvedor.fieldstats.FieldStatEvent;
import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.fieldstats.GroupCreationEntryPoint;

class BannerClickListener implements View.OnClickListener {
   private static final String extraKey;
   final ConversationsFragment fragment;

   static {
      // Decodes the masked string
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int pos = 0; length > pos; ++pos) {
         char ch = chars[pos];
         byte key;
         switch(pos % 5) {
         case 0:
            key = 115;
            break;
         case 1:
            key = 73;
            break;
         case 2:
            key = 86;
            break;
         case 3:
            key = 44;
            break;
         default:
            key = 22;
         }

         chars[pos] = (char)(ch ^ key);
      }

      String interned = (new String(chars)).intern();
      extraKey = jo.yousef.whatsapp.yo.ApplyYou(interned);
   }

   BannerClickListener(ConversationsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      FieldStatsCache.recordEvent(App.instance, FieldStatEvent.GROUP_CREATE_BANNER_CLICK, Integer.valueOf(1));
      Intent intent = new Intent(this.fragment.getActivity(), NewGroup.class);
      GroupCreationEntryPoint entryPoint = GroupCreationEntryPoint.BANNER;
      // The entry point goes into the Intent as its integer code rather than as the enum, stored
      // under extraKey.
      int code = entryPoint.getCode();
      intent.putExtra(extraKey, code);
      this.fragment.startActivity(intent);
   }
}
