/*
 * Click handler for the preview's done action. It packs the preview's URI list, rotations, edited
 * URIs, crop rectangles and per-URI caption map into an Intent under five keys built in the static
 * block. It then sets that Intent as the result with code 1 and finishes the preview.
 */
package com.quanotor.gallerypicker;

import android.content.Intent;
import android.view.View;

import jo.yousef.whatsapp.yo;

class PreviewDoneClickListener implements View.OnClickListener {
   private static final String[] extraKeys;
   final ImagePreview preview;

   static {
      // Decodes one string per pass and fills the array through a step counter: step -1 fills slot
      // 0, then steps 0, 1, 2 and 3 fill slots 1 to 4, and step 3 leaves the loop, so all five
      // slots are filled in order.
      String[] result = new String[5];
      String encoded = "";
      int step = -1;
      String[] target = result;
      int slot = 0;

      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         // Each character is XOR-ed with a key that cycles through five values by position.
         for(int index = 0; length > index; ++index) {
            char current = chars[index];
            char key;
            switch(index % 5) {
            case 0:
               key = 68;
               break;
            case 1:
               key = 33;
               break;
            case 2:
               key = 122;
               break;
            case 3:
               key = 50;
               break;
            default:
               key = 64;
            }

            chars[index] = (char)(current ^ key);
         }

         String decoded = yo.ApplyYou((new String(chars)).intern());
         switch(step) {
         case 0:
            target[slot] = decoded;
            slot = 2;
            target = result;
            encoded = "";
            step = 1;
            continue;
         case 1:
            target[slot] = decoded;
            slot = 3;
            encoded = "";
            target = result;
            step = 2;
            continue;
         case 2:
            target[slot] = decoded;
            slot = 4;
            target = result;
            encoded = "";
            step = 3;
            continue;
         case 3:
            target[slot] = decoded;
            break;
         default:
            target[slot] = decoded;
            slot = 1;
            target = result;
            encoded = "";
            step = 0;
            continue;
         }
         break;
      }

      extraKeys = result;
   }

   PreviewDoneClickListener(ImagePreview preview) {
      this.preview = preview;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent();
      // Keys are used out of slot order: slot 3 holds the URI list key, 1 rotations, 0 edited
      // URIs, 4 crop rectangles, 2 captions; whoever reads the result must use the same keys.
      intent.putParcelableArrayListExtra(extraKeys[3], ImagePreview.getUris(this.preview));
      intent.putExtra(extraKeys[1], ImagePreview.getRotations(this.preview));
      intent.putExtra(extraKeys[0], ImagePreview.getEditedUris(this.preview));
      intent.putExtra(extraKeys[4], ImagePreview.getCropRects(this.preview));
      intent.putExtra(extraKeys[2], ImagePreview.getQueryParams(this.preview));
      // Result code 1 is Activity.RESULT_FIRST_USER, not RESULT_OK (-1).
      this.preview.setResult(1, intent);
      this.preview.finish();
   }
}
