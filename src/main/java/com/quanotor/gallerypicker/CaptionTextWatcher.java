/*
 * Watches the caption field of one media URI in the preview pager. After each change it formats
 * the text, shows how many of the 160 code points are left, turns off suggestions at the limit,
 * and stores the caption in the preview's per-URI map or removes it. onTextChanged hands the raw
 * sequence to ViewInflater.applyText.
 */
package com.quanotor.gallerypicker;

import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.lanvedor.util.TextFormatter;
import com.quanotor.ConversationTextEntry;
import com.quanotor.ViewInflater;

class CaptionTextWatcher implements TextWatcher {
   final ImagePreviewPagerAdapter owner;
   final ConversationTextEntry entry;
   final TextView counter;
   final Uri uri;
   /**
    * Input type saved before the no-suggestions flag was added; 0 means the flag is not applied,
    * so it is added at most once until the count falls.
    */
   private int previousInputType;

   CaptionTextWatcher(ImagePreviewPagerAdapter owner, ConversationTextEntry entry, TextView counter, Uri uri) {
      this.owner = owner;
      this.entry = entry;
      this.counter = counter;
      this.uri = uri;
   }

   @Override
   public void afterTextChanged(Editable editable) {
      // When stopRequested is nonzero, several branches below go the other way: the counter is
      // hidden, the flag is undone at once, and an empty caption is still put into the map.
      int stopFlag = MediaGalleryBase.stopRequested;
      String text = editable.toString();
      TextFormatter.format(editable, this.entry.getContext(), this.entry.getPaint());
      // Counts code points rather than chars, so a surrogate pair counts once; e.g. 145 code
      // points leaves 15, under 30, so the counter shows 15.
      int count = text.codePointCount(0, text.length());
      // Show the remaining count once fewer than 30 of the 160 code points are left
      if(160 - count < 30) {
         this.counter.setVisibility(0);
         this.counter.setText(Integer.toString(160 - count));
         if(stopFlag != 0) {
            this.counter.setVisibility(8);
         }
      } else {
         this.counter.setVisibility(8);
      }

      // At the limit, add TYPE_TEXT_FLAG_NO_SUGGESTIONS; below it, restore the saved input type
      if(count >= 160 && this.previousInputType == 0) {
         this.previousInputType = this.entry.getInputType();
         // If the field reports input type 0, the saved value stays 0 and nothing changes, so the
         // check runs again on the next edit.
         if(this.previousInputType != 0) {
            this.entry.setInputType(524288 | this.previousInputType);
            this.entry.setText(text);
            this.entry.setSelection(text.length());
            if(stopFlag != 0) {
               if(this.previousInputType != 0) {
                  this.entry.setInputType(this.previousInputType);
                  this.previousInputType = 0;
               }
            }
         }
      } else if(this.previousInputType != 0) {
         this.entry.setInputType(this.previousInputType);
         this.previousInputType = 0;
      }

      // An empty caption removes the URI from the map rather than storing an empty string.
      if(TextUtils.isEmpty(text)) {
         ImagePreview.getQueryParams(this.owner.preview).remove(this.uri);
         if(stopFlag == 0) {
            return;
         }
      }

      ImagePreview.getQueryParams(this.owner.preview).put(this.uri, text.toString());
   }

   @Override
   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      ViewInflater.applyText(this.entry, sequence);
   }
}
