/*
 * Feeds input from a picker into the video preview's caption box. onFinished sends a delete key
 * press. onProgress replaces the current selection with the text for a code, keeping the caption
 * at 160 code points or fewer.
 */
package com.quanotor;

import android.view.KeyEvent;

import com.lanvedor.util.TextFormatter;

class VideoPreviewInputListener implements ProgressListener {
   final VideoPreviewActivity activity;

   VideoPreviewInputListener(VideoPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFinished() {
      VideoPreviewActivity.getCaptionEntry(this.activity).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
   }

   @Override
   public void onProgress(int code) {
      int selectionStart = VideoPreviewActivity.getCaptionEntry(this.activity).getSelectionStart();
      int selectionEnd = VideoPreviewActivity.getCaptionEntry(this.activity).getSelectionEnd();
      // order the bounds so that selectionEnd is the lower one
      if(selectionStart <= selectionEnd) {
    	  int temp = selectionEnd;
    	  selectionEnd = selectionStart;
    	  selectionStart = temp;
      }

      StringBuilder builder = new StringBuilder(VideoPreviewActivity.getCaptionEntry(this.activity).getText().toString());
      // With no selection both bounds are equal, so the text is simply inserted at the cursor.
      builder.replace(selectionEnd, selectionStart, TextFormatter.toText(code));
      // Results that are too long are dropped silently, leaving the caption, the cursor and the
      // picker unchanged.
      if(builder.codePointCount(0, builder.length()) <= 160) {
         VideoPreviewActivity.getCaptionEntry(this.activity).setText(builder);
         // The cursor goes right after the inserted text: a lower bound of 5 and an insert of
         // length 2 put it at 7.
         VideoPreviewActivity.getCaptionEntry(this.activity).setSelection(selectionEnd + TextFormatter.textLength(code));
         VideoPreviewActivity.getInputHelper(this.activity).dismiss();
      }
   }
}
