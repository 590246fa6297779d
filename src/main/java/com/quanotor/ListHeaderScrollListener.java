/*
 * Scroll listener for a MessageDetailsActivity list that fades a header drawable and shifts a
 * header view as the list moves. Once the first item has scrolled out, the drawable is fully
 * opaque. Otherwise its opacity follows how far the first child sits above the top, measured
 * against the smaller of maxHeight and the child's height.
 */
package com.quanotor;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

class ListHeaderScrollListener implements AbsListView.OnScrollListener {
   final MessageDetailsActivity activity;
   final Drawable headerDrawable;
   final boolean skipTranslation;
   final ViewGroup headerView;
   final int maxHeight;

   ListHeaderScrollListener(MessageDetailsActivity activity, Drawable headerDrawable, boolean skipTranslation, ViewGroup headerView, int maxHeight) {
      this.activity = activity;
      this.headerDrawable = headerDrawable;
      this.skipTranslation = skipTranslation;
      this.headerView = headerView;
      this.maxHeight = maxHeight;
   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      int flag = App.controlFlag;
      // When any item beyond the first is at the top, the header is treated as fully scrolled: it
      // is fully opaque and has no offset.
      if (MessageDetailsActivity.getListView(this.activity).getFirstVisiblePosition() > 0) {
         this.headerDrawable.setAlpha(255);
         // setTranslationY needs API 11. Below that, or when skipTranslation is set, only the
         // alpha changes.
         if (Build.VERSION.SDK_INT < 11 || this.skipTranslation) {
            return;
         }

         this.headerView.setTranslationY(0.0F);
         if (flag == 0) {
            return;
         }
      }

      View firstChild = MessageDetailsActivity.getListView(this.activity).getChildAt(0);
      if (firstChild == null) {
         this.headerDrawable.setAlpha(0);
         if (Build.VERSION.SDK_INT < 11 || this.skipTranslation) {
            return;
         }

         this.headerView.setTranslationY(0.0F);
         if (flag == 0) {
            return;
         }
      }

      int top = firstChild.getTop();
      // Example: top -60, child height 200 and maxHeight 120 give 60 * 255 / 120 = 127; at top
      // -120 or beyond, the result clamps to 255.
      int alpha = Math.min(255, -top * 255 / Math.min(this.maxHeight, firstChild.getHeight()));
      this.headerDrawable.setAlpha(alpha);
      if (Build.VERSION.SDK_INT >= 11 && !this.skipTranslation) {
         // The view is offset by half the scrolled distance; for example, top -60 gives a
         // translation of 30.
         this.headerView.setTranslationY((float)(-top / 2));
      }
   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
   }
}
