package com.lanvedor.util.undobar;

import android.os.Parcelable;

// A listener that also hears when the undo bar goes away without an undo (time out or cleared).
public interface AutoHideRunnable extends UndoListener
{
  void onHide(Parcelable token);
}
