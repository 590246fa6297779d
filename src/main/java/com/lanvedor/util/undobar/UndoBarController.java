/*
 * Keeps one bar per activity. The bar is added to the activity's content frame and found again
 * through its view tag, so repeated show calls reuse the same controller. show sets the listener,
 * token and texts, restarts the hide timer and makes the bar visible. A click on the action hides
 * the bar and then calls onUndo with the token that was showing.
 */
package com.lanvedor.util.undobar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

// A bar at the bottom of the activity with a message and an undo action; it hides itself after the params' duration.
public final class UndoBarController
  implements View.OnClickListener
{
  public static boolean flagEnabled;

  private final LinearLayout barView;
  private final TextView messageView;
  private final TextView actionView;
  private final Handler handler = new Handler();
  /**
   * One instance per controller, so removeCallbacks cancels exactly the pending timeout.
   */
  private final HideUndoRunnable hideRunnable = new HideUndoRunnable(this);
  private UndoListener listener;
  private Parcelable undoToken;

  private UndoBarController(Activity activity)
  {
    this.barView = new LinearLayout(activity);
    // ARGB: alpha 0xE0 makes the dark grey about 88% opaque.
    this.barView.setBackgroundColor(0xE0323232);
    this.barView.setGravity(Gravity.CENTER_VERTICAL);
    // 16 dp in pixels; at density 2.0 that is 32 px of side padding and 16 px top and bottom.
    int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
    this.barView.setPadding(padding, padding / 2, padding, padding / 2);
    this.messageView = new TextView(activity);
    this.messageView.setTextColor(Color.WHITE);
    // Width 0 with weight 1 lets the message take all the room the action leaves.
    this.barView.addView(this.messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    this.actionView = new TextView(activity);
    this.actionView.setTextColor(Color.WHITE);
    this.actionView.setPadding(padding, 0, 0, 0);
    this.actionView.setOnClickListener(this);
    this.barView.addView(this.actionView);
    // The tag is how find recognises this bar later; without it every show would add another bar.
    this.barView.setTag(this);
    this.barView.setVisibility(View.GONE);
    ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
    // FrameLayout params with bottom gravity pin the bar to the foot of the content frame at full
    // width.
    content.addView(this.barView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
  }

  private static UndoBarController find(Activity activity)
  {
    ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
    // Only direct children of the content frame are searched; the first tagged bar wins, and it
    // returns null if there is none.
    for (int i = 0; i < content.getChildCount(); i++)
    {
      Object tag = content.getChildAt(i).getTag();
      if (tag instanceof UndoBarController)
        return (UndoBarController) tag;
    }
    return null;
  }

  static void show(Activity activity, UndoBarParams params, UndoListener listener, Parcelable token)
  {
    UndoBarController controller = find(activity);
    if (controller == null)
      controller = new UndoBarController(activity);
    // A new show replaces the previous listener and token; the earlier listener gets no call from
    // here.
    controller.listener = listener;
    controller.undoToken = token;
    controller.messageView.setText(params.messageResId);
    controller.actionView.setText(params.actionResId);
    // Cancelling before posting makes a second show within the duration restart the timeout
    // instead of hiding at the first one's time.
    controller.handler.removeCallbacks(controller.hideRunnable);
    controller.handler.postDelayed(controller.hideRunnable, params.durationMillis);
    if (params.enterAnimation != null)
      controller.barView.startAnimation(params.enterAnimation);
    controller.barView.setVisibility(View.VISIBLE);
  }

  // Closes a showing undo bar of the activity at once, as a time out would.
  public static void c(Activity activity)
  {
    // A null activity is treated as having no bar.
    UndoBarController controller = activity == null ? null : find(activity);
    if (controller != null && controller.barView.getVisibility() == View.VISIBLE)
    {
      controller.handler.removeCallbacks(controller.hideRunnable);
      // Runs the timer's runnable now, on the caller's thread, instead of after the delay.
      controller.hideRunnable.run();
    }
  }

  static UndoListener getListener(UndoBarController controller)
  {
    return controller.listener;
  }

  static Parcelable getUndoToken(UndoBarController controller)
  {
    return controller.undoToken;
  }

  /**
   * Cancels the timer, hides the bar at once and drops the token; the listener stays set.
   */
  static void hideUndoBar(UndoBarController controller, boolean immediate)
  {
    controller.handler.removeCallbacks(controller.hideRunnable);
    controller.barView.setVisibility(View.GONE);
    controller.undoToken = null;
  }

  public void onClick(View view)
  {
    // Copied first because hideUndoBar clears the token; onUndo still gets the token that was
    // shown.
    UndoListener undoListener = this.listener;
    Parcelable token = this.undoToken;
    hideUndoBar(this, false);
    if (undoListener != null)
      undoListener.onUndo(token);
  }
}
