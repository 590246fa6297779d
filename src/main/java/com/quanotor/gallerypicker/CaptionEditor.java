/*
 * Edits the caption field of the item currently shown in an ImagePreview, in response to
 * ProgressListener events. onProgress replaces the field's selection with the text TextFormatter
 * gives for a code, and onFinished sends a delete key. Both first find the caption EditText by
 * looking up a view in the preview's pager tagged with the current URI string plus a fixed suffix.
 * When no item is current or no view has that tag, neither method edits anything.
 */
package com.quanotor.gallerypicker;

import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;

import com.lanvedor.util.TextFormatter;
import com.quanotor.ProgressListener;

import jo.yousef.whatsapp.yo;

class CaptionEditor implements ProgressListener {
   // Appended to a media URI to form the tag of its caption field
   private static final String tagSuffix;

   static {
      // Builds the suffix by XOR-ing each character with a key that cycles through five values by
      // position, then passes the result to yo.ApplyYou.
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 47;
            break;
         case 1:
            key = 97;
            break;
         case 2:
            key = 57;
            break;
         case 3:
            key = 5;
            break;
         default:
            key = 78;
         }

         chars[index] = (char)(current ^ key);
      }

      tagSuffix = yo.ApplyYou((new String(chars)).intern());
   }

   final ImagePreview preview;

   CaptionEditor(ImagePreview preview) {
      this.preview = preview;
   }

   private EditText findCurrentEditText() {
      Object editText;
      // A negative current position means no item is shown, so null is returned without touching
      // the URI list.
      if(ImagePreview.getCurrentPosition(this.preview) >= 0) {
         Uri uri = (Uri)ImagePreview.getUris(this.preview).get(ImagePreview.getCurrentPosition(this.preview));
         editText = (EditText)ImagePreview.getPager(this.preview).findViewWithTag(uri.toString() + tagSuffix);
      } else {
         editText = null;
      }

      return (EditText)editText;
   }

   @Override
   public void onFinished() {
      EditText editText = this.findCurrentEditText();
      if(editText != null) {
         // Send a DEL key press to the caption field
         editText.dispatchKeyEvent(new KeyEvent(0, 67));
      }

   }

   @Override
   public void onProgress(int code) {
      EditText editText = this.findCurrentEditText();
      if(editText != null) {
         // Selection ends are reversed after a backward selection; they are swapped so replace
         // gets start <= end, e.g. 7..3 becomes 3..7.
         int selectionStart = editText.getSelectionStart();
         int end = editText.getSelectionEnd();
         int start = selectionStart;
         if(selectionStart > end) {
            start = end;
            end = selectionStart;
         }

         StringBuilder builder = new StringBuilder(editText.getText().toString());
         builder.replace(start, end, TextFormatter.toText(code));
         // Captions are limited to 160 code points
         if(builder.codePointCount(0, builder.length()) > 160) {
            // This return skips both the edit and the dismissal below, so an insertion past the
            // limit leaves the text unchanged and the loader open.
            return;
         }

         editText.setText(builder);
         // Puts the caret just after the inserted text, e.g. start 4 with a length of 2 for the
         // code gives 6.
         editText.setSelection(TextFormatter.textLength(code) + start);
      }

      // Reached with or without a caption field, so the loader is dismissed even when there is
      // nothing to edit.
      ImagePreview.getMediaLoader(this.preview).dismiss();
   }
}
