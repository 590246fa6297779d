/*
 * Scroll listener for the conversations list that calls UndoBarController.c with the fragment's
 * activity whenever scrolling begins; position changes are ignored.
 */
package com.quanotor;

import android.widget.AbsListView;

import com.lanvedor.util.undobar.UndoBarController;

class ConversationScrollListener2 implements AbsListView.OnScrollListener {
   final ConversationsFragment fragment;

   ConversationScrollListener2(ConversationsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
      // State 0 is SCROLL_STATE_IDLE, so only the touch-scroll and fling states trigger the call.
      if(scrollState != 0) {
         UndoBarController.c(this.fragment.getActivity());
      }

   }
}
