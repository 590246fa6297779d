/*
 * When run, passes the controller's undo token to its listener's onHide, but only if that listener
 * is an AutoHideRunnable, and then hides the undo bar.
 */
package com.lanvedor.util.undobar;

class HideUndoRunnable
  implements Runnable
{
  final UndoBarController controller;

  HideUndoRunnable(UndoBarController paramUndoBarController)
  {
    this.controller = paramUndoBarController;
  }

  public void run()
  {
    if ((UndoBarController.getListener(this.controller) instanceof AutoHideRunnable))
      ((AutoHideRunnable)UndoBarController.getListener(this.controller)).onHide(UndoBarController.getUndoToken(this.controller));
    UndoBarController.hideUndoBar(this.controller, false);
  }
}
