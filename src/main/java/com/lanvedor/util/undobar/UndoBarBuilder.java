package com.lanvedor.util.undobar;

import android.app.Activity;
import android.os.Parcelable;

public final class UndoBarBuilder
{
  private final Activity activity;
  private int messageResId;
  private UndoListener listener;
  private Parcelable token;

  public UndoBarBuilder(Activity activity)
  {
    this.activity = activity;
  }

  public UndoBarBuilder setMessage(int messageResId)
  {
    this.messageResId = messageResId;
    return this;
  }

  public UndoBarBuilder setListener(UndoListener listener)
  {
    this.listener = listener;
    return this;
  }

  public UndoBarBuilder setToken(Parcelable token)
  {
    this.token = token;
    return this;
  }

  // The action is labelled with the platform's cancel text: the app has no undo string of its own.
  public void show()
  {
    UndoBarController.show(this.activity, new UndoBarParams(this.messageResId, android.R.string.cancel), this.listener, this.token);
  }
}
