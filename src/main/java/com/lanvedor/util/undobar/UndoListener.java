/*
 * Callback that performs an undo and receives a Parcelable token.
 */
package com.lanvedor.util.undobar;

import android.os.Parcelable;

public abstract interface UndoListener
{
  public abstract void onUndo(Parcelable paramParcelable);
}
