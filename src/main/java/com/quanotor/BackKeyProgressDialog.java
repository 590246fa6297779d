package com.quanotor;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * ProgressDialog that reports key code 84, the search key, as handled so it never reaches the
 * default dialog handling, while every other key goes to ProgressDialog as usual.
 */
public class BackKeyProgressDialog
  extends ProgressDialog
{
  public BackKeyProgressDialog(Context paramContext) {
    super(paramContext); 
  }
  
  // Swallows the search key (84).
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
    if (paramInt == 84) {
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
}
