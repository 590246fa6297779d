/*
 * Applies an edited status: only non-empty text that differs from the shown status is passed to
 * updateStatus.
 */
package com.quanotor;

class StatusTextWatcher implements StatusEditListener
{
  final SetStatus status;

  StatusTextWatcher(SetStatus status)
  {
    this.status = status;
  }

  @Override
  public void onCompleted(String s)
  {
    if ((s.length() > 0) && (!s.equals(status.statusText.getText().toString())))
    {
      // The status layout loses its click handler before the update starts.
      SetStatus.getStatusLayout(status).setOnClickListener(null);
      status.updateStatus(s);
    }
  }
}
