/*
 * Runnable that calls the static AttachmentPopupWindow.dismissNow on the popup it holds, so the
 * dismissal can be queued to run later.
 */
package com.quanotor;

class DelegatingRunnable
  implements Runnable
{
  final AttachmentPopupWindow popupWindow;

  DelegatingRunnable(AttachmentPopupWindow paramAttachmentPopupWindow)
  {
    this.popupWindow = paramAttachmentPopupWindow;
  }

  @Override
  public void run()
  {
    AttachmentPopupWindow.dismissNow(this.popupWindow);
  }
}
