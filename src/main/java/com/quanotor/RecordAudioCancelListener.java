/*
 * Cancel-button listener for RecordAudio that logs a fixed message, finishes the activity and may
 * remove its preview file. The file is deleted only when no preview is playing, the file reference
 * is non-null and the file exists on disk.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.Log;

class RecordAudioCancelListener
  implements View.OnClickListener
{
  private static final String lookupKey;
  final RecordAudio recordAudio;
  
  RecordAudioCancelListener(RecordAudio paramRecordAudio)
  {
    this.recordAudio = paramRecordAudio;
  }
  
  @Override
  public void onClick(View paramView)
  {
    Log.i(lookupKey);
    this.recordAudio.finish();
    // finish only requests the close, so this cleanup still runs after it.
    if ((!RecordAudio.isPreviewing(this.recordAudio)) && (RecordAudio.getPreviewFile(this.recordAudio) != null) && (RecordAudio.getPreviewFile(this.recordAudio).exists())) {
      RecordAudio.getPreviewFile(this.recordAudio).delete();
    }
  }
  
  static
  {
    // Decodes the obfuscated string
    char[] arrayOfChar = "".toCharArray();
    for (int k = 0; k < arrayOfChar.length; k++)
    {
      char c = arrayOfChar[k];
      int key;
      // The keys repeat every five chars by index modulo 5.
      switch (k % 5)
      {
      case 0: 
        key = 85;
        break;
      case 1: 
        key = 14;
        break;
      case 2: 
        key = 33;
        break;
      case 3: 
        key = 42;
        break;
      default: 
        key = 13;
        break;
      }
      arrayOfChar[k] = ((char)(key ^ c));
    }
    lookupKey = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
}
