/*
 * Click handler that reads the clicked view's tag as an Integer and passes it, with the stored
 * popup, to EmojiPickerPopup.applyEmoji.
 */
package com.quanotor;

import android.view.View;

class ButtonTagClickListener implements View.OnClickListener {
   final EmojiPickerPopup adapter;
   final EmojiList item;

   ButtonTagClickListener(EmojiPickerPopup adapter, EmojiList item) {
      this.adapter = adapter;
      this.item = item;
   }

   @Override
   public void onClick(View view) {
      // The view's tag must be a non-null Integer; any other tag fails here.
      EmojiPickerPopup.applyEmoji(this.adapter, ((Integer)view.getTag()).intValue());
   }
}
