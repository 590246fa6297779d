/*
 * Defers a position change on the archived conversations list until the next global layout pass,
 * then hands the stored position to the fragment.
 */
package com.quanotor;

import android.view.ViewTreeObserver;

class ArchivedLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final ArchivedConversationsFragment fragment;
  final int position;
  
  ArchivedLayoutListener(ArchivedConversationsFragment archivedconversationsfragment, int i) {
    super();
    this.fragment = archivedconversationsfragment;
    this.position = i;
  }
  
  @Override
  public void onGlobalLayout() {
    // Removing itself first makes the listener fire only once, not on every later layout.
    this.fragment.getListView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
    this.fragment.onPositionChanged(this.position);
  }
}
