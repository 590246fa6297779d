/*
 * Resizes an EmojiPopupWindow on each global layout so that it fills the screen below the input
 * view, or dismisses it when too little room is left.
 */
package com.quanotor;

import android.view.Display;
import android.view.ViewTreeObserver;

class PopupLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final EmojiPopupWindow popupWindow;

  PopupLayoutListener(EmojiPopupWindow paramEmojiPopupWindow)
  {
    this.popupWindow = paramEmojiPopupWindow;
  }

  @Override
  public void onGlobalLayout()
  {
    if (EmojiPopupWindow.getInputView(this.popupWindow) != null)
    {
      int i = EmojiPopupWindow.getInputView(this.popupWindow).getHeight();
      int[] arrayOfInt = new int[2];
      EmojiPopupWindow.getInputView(this.popupWindow).getLocationOnScreen(arrayOfInt);
      // j is the input view's bottom edge on screen, its height plus its top y from
      // getLocationOnScreen; a 100px view at y 1500 gives 1600.
      int j = i + arrayOfInt[1];
      Display localDisplay = EmojiPopupWindow.getActivity(this.popupWindow).getWindowManager().getDefaultDisplay();
      int k = localDisplay.getWidth();
      DisplayScale localDensityHelper = DisplayScale.getInstance();
      int n;
      // less than 128dp left below the input view
      if (localDisplay.getHeight() - j < 128.0F * localDensityHelper.density)
      {
        // At density 3 the threshold is 384px, so a 1920px-high display with j at 1600 leaves
        // 320px and the popup is dismissed.
        this.popupWindow.dismiss();
        if (App.debugFlag == 0)
        {
          n = 0;
        }
        else
        {
          n = localDisplay.getHeight() - j;
          EmojiPopupWindow.setSavedHeight(this.popupWindow, n);
        }
      }
      else
      {
        n = localDisplay.getHeight() - j;
        EmojiPopupWindow.setSavedHeight(this.popupWindow, n);
      }
      // update places the popup at x 0 and y j with the full display width and height n; the last
      // argument forces the update.
      this.popupWindow.update(0, j, k, n, true);
    }
  }
}
