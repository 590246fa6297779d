/*
 * Handles the confirm click after media has been captured. It hides the controls and builds a URI
 * that carries the caption and extra query parameters. It then either saves the media into the
 * current chat with a background SaveMediaTask or passes the URI to ContactPicker. The URI starts
 * from the captured media, or from a directory returned by App when a crop rectangle is set. The
 * legacyFlow flag changes which views are hidden and whether the picker still opens after a save.
 */
package com.quanotor.camera;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lanvedor.util.ClickHandler;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.TextFormatter;
import com.quanotor.App;
import com.quanotor.ContactPicker;
import com.quanotor.R;
import com.quanotor.TaskRunner;

import jo.yousef.whatsapp.yo;

class CaptionSendListener extends ClickHandler {
   /**
    * Strings are decoded once in the static initializer, so every later index lookup reads
    * finished values.
    */
   private static final String[] strings = new String[8];
   final CameraActivity activity;
   final Uri uri;

   static {
      String[] encoded = new String[]{"", "", "", "", "", "", "", ""};
      for (int index = 0; index < encoded.length; index++) {
         strings[index] = decode(encoded[index]);
      }
   }

   CaptionSendListener(CameraActivity activity, Uri uri) {
      super();
      this.activity = activity;
      this.uri = uri;
   }

   @Override
   public void onClick(View view) {
      boolean legacy = CameraActivity.legacyFlow;
      // Visibility 8 is View.GONE, which hides the ok and cancel buttons so the same media cannot
      // be confirmed twice.
      this.activity.findViewById(R.id.ok).setVisibility(8);
      this.activity.findViewById(R.id.cancel).setVisibility(8);
      String caption = TextFormatter.normalize(CameraActivity.getCaptionEntry(this.activity).getText().toString());
      Uri sourceUri;
      // With a crop rectangle, the source is a file URI for a directory from App.getOrCreateDir
      // rather than the original URI.
      if (CameraActivity.getCropRect(this.activity) == null) {
         sourceUri = this.uri;
      } else {
         sourceUri = Uri.fromFile(App.getOrCreateDir(strings[6]));
      }

      Uri.Builder builder = sourceUri.buildUpon();
      // An empty caption hides the entry and adds no parameter. Otherwise the caption goes into
      // the query and the entry is disabled, and it is also hidden only in the legacy flow.
      if (TextUtils.isEmpty(caption)) {
         this.activity.findViewById(R.id.caption_entry).setVisibility(8);
      } else {
         builder.appendQueryParameter(strings[7], caption);
         CameraActivity.getCaptionEntry(this.activity).setEnabled(false);
         if (legacy) {
            this.activity.findViewById(R.id.caption_entry).setVisibility(8);
         }
      }

      // A non-zero state is appended as its decimal text, so state 3 becomes the value "3". A
      // state of 0 adds nothing.
      if (CameraActivity.getState(this.activity) != 0) {
         builder.appendQueryParameter(strings[0], Integer.toString(CameraActivity.getState(this.activity)));
      }

      // When the incoming URI has the strings[2] parameter, the outgoing one gets strings[1] with
      // an empty value.
      if (this.uri.getQueryParameter(strings[2]) != null) {
         builder.appendQueryParameter(strings[1], "");
      }

      Uri targetUri = builder.build();
      // With a chat set, the progress view is shown and saving runs in the background. Outside the
      // legacy flow the method returns after the media scan. In the legacy flow it falls through
      // and also opens the contact picker.
      if (CameraActivity.getChat(this.activity) != null) {
         this.activity.findViewById(R.id.save_progress).setVisibility(0);
         TaskRunner.execute(new SaveMediaTask(this, targetUri), new Void[0]);
         if (!legacy) {
            MediaUtils.notifyMediaScanner(this.activity, this.uri);
            return;
         }
      }

      Intent intent = new Intent(this.activity.getBaseContext(), ContactPicker.class);
      intent.setType(strings[3]);
      intent.putExtra(strings[4], targetUri);
      intent.putExtra(strings[5], true);
      this.activity.startActivity(intent);
      this.activity.finish();
      MediaUtils.notifyMediaScanner(this.activity, this.uri);
   }

   // Reverses the XOR obfuscation of a string literal.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         // The key cycles through five values by character position: index 7 gives 7 % 5 = 2, so
         // key 69 is used.
         switch (i % 5) {
            case 0:
               key = 6;
               break;
            case 1:
               key = 5;
               break;
            case 2:
               key = 69;
               break;
            case 3:
               key = 27;
               break;
            default:
               key = 12;
               break;
         }
         chars[i] = (char) (key ^ chars[i]);
      }
      // The decoded text is interned, and the result of yo.ApplyYou on it is returned.
      return yo.ApplyYou(new String(chars).intern());
   }
}
