/*
 * Sets the bottom padding of a view on each global layout pass so that the chat info content is
 * tall enough to scroll. When the layout is at least as tall as it is wide, the padding is
 * computed from the header, list rows, footer and photo heights. When it is wider than tall, the
 * padding is reset to zero. A pass is skipped while the content view still has a layout pending.
 */
package com.quanotor;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Adapter;

class ChatInfoLayoutListener2
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final ChatInfoLayout layout;
  final View headerView;
  final Adapter listAdapter;
  final View footerView;
  final View paddingView;
  
  ChatInfoLayoutListener2(ChatInfoLayout paramChatInfoLayout, View paramView1, Adapter paramAdapter, View paramView2, View paramView3)
  {
    this.layout = paramChatInfoLayout;
    this.headerView = paramView1;
    this.listAdapter = paramAdapter;
    this.footerView = paramView2;
    this.paddingView = paramView3;
  }
  
  public void onGlobalLayout()
  {
    int debugFlag = App.debugFlag;
    // Measured sizes are stale while a layout is requested, so this pass waits for the next
    // callback.
    if (ChatInfoLayout.getContentView(this.layout).isLayoutRequested()) {
      return;
    }
    if (this.layout.getHeight() >= this.layout.getWidth())
    {
      // Pad the bottom so the content can scroll the 16:9 photo out of view.
      int i = this.headerView.getMeasuredHeight() - this.layout.getMeasuredWidth() + this.listAdapter.getCount() * this.layout.getResources().getDimensionPixelSize(R.dimen.small_list_row_height) + this.footerView.getMeasuredHeight() + (int)(ChatInfoLayout.getPhotoView(this.layout).getMeasuredWidth() * 0.5625F);
      // The extra space is whatever the layout height leaves over, and it is never negative. For
      // example, a height of 1000 with i = 700 gives j = 300, and the card padding is then added.
      // If i is larger than the height, only the card padding remains.
      int j = Math.max(this.layout.getMeasuredHeight() - i, 0);
      i = j + this.layout.getResources().getDimensionPixelSize(R.dimen.card_v_padding2);
      // Padding is changed only when it differs, because setPadding asks for a new layout that
      // would fire this listener again.
      if (this.paddingView.getPaddingBottom() != i) {
        this.paddingView.setPadding(0, 0, 0, i);
      }
      if (debugFlag == 0) {
        return;
      }
    }
    // When the layout is wider than tall, any bottom padding left from portrait is cleared.
    if (this.paddingView.getPaddingBottom() != 0)
    {
      this.paddingView.setPadding(0, 0, 0, 0);
    }
  }
}
