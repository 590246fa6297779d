/*
 * Runnable that refreshes the SetStatus screen when the given jid matches the current user's jid
 * plus a fixed suffix. It shows App.pendingName, formatted, as the status text and invalidates the
 * adapter. It also hides the small progress bar, shows the more button and sets the status
 * layout's click handler to a HolderDialogClickListener. Any other jid leaves the screen
 * unchanged.
 */
package com.quanotor;

import android.text.TextUtils;

class SetStatusUpdateTask
  implements Runnable
{
  private static final String lookupKey;
  final String jid;
  final SetStatus status;
  
  SetStatusUpdateTask(SetStatus paramSetStatus, String paramString)
  {
    this.status = paramSetStatus;
    this.jid = paramString;
  }
  
  @Override
  public void run()
  {
    if (TextUtils.equals(this.jid, App.getJabberId() + lookupKey))
    {
      this.status.statusText.setText(com.lanvedor.util.TextFormatter.format(App.pendingName, this.status.getBaseContext()));
      this.status.adapter.notifyDataSetInvalidated();
      // 8 and 0 are View.GONE and View.VISIBLE.
      this.status.findViewById(R.id.progressbar_small).setVisibility(8);
      this.status.findViewById(R.id.round_more_btn).setVisibility(0);
      SetStatus.getStatusLayout(this.status).setOnClickListener(new HolderDialogClickListener(this));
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
      switch (k % 5)
      {
      case 0: 
        key = 23;
        break;
      case 1: 
        key = 4;
        break;
      case 2: 
        key = 112;
        break;
      case 3: 
        key = 2;
        break;
      default: 
        key = 109;
        break;
      }
      arrayOfChar[k] = ((char)(key ^ c));
    }
    lookupKey = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
}
