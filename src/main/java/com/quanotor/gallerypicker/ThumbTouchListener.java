/*
 * Touch listener on a preview thumbnail that sets up a drag of that thumbnail on ACTION_DOWN. It
 * records the dragged view and URI in the ImagePreview, copies the thumbnail into the main drag
 * image, and lays out the drag and remove overlays. ACTION_UP and ACTION_CANCEL cancel the pending
 * hide callback, and ACTION_MOVE does nothing here. It always returns false, so the event passes
 * on to other handlers.
 */
package com.quanotor.gallerypicker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class ThumbTouchListener implements View.OnTouchListener {
   final ImagePreview$ThumbImageView thumbView;
   final ImagePreview preview;

   ThumbTouchListener(ImagePreview$ThumbImageView thumbView, ImagePreview preview) {
      this.thumbView = thumbView;
      this.preview = preview;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      switch(event.getAction()) {
      // ACTION_DOWN: the touched thumbnail becomes the dragged item.
      case 0:
         ImagePreview.setDraggedView(this.thumbView.preview, this.thumbView);
         ImagePreview.setDraggedUri(this.thumbView.preview, ImagePreview$ThumbImageView.getBoundUri(this.thumbView));
         ImagePreview.getMainImage(this.thumbView.preview).setImageDrawable(this.thumbView.getDrawable());
         // The main image gets the thumbnail's current size, so the dragged copy matches it.
         ImagePreview.getMainImage(this.thumbView.preview).setMaxWidth(this.thumbView.getWidth());
         ImagePreview.getMainImage(this.thumbView.preview).setMaxHeight(this.thumbView.getHeight());
         ImagePreview.getMainImage(this.thumbView.preview).setLayoutParams(new FrameLayout.LayoutParams(this.thumbView.getWidth(), this.thumbView.getHeight()));
         // The touch point within the thumbnail is saved as the drag offset.
         ImagePreview.setOffsetY(this.thumbView.preview, event.getY());
         ImagePreview.setOffsetX(this.thumbView.preview, event.getX());
         ImagePreview.getDraggedView(this.thumbView.preview).invalidate();
         // The current position is used as a child index in the thumbs grid; that child is
         // deselected unless it is the one being dragged.
         if(ImagePreview.getCurrentPosition(this.thumbView.preview) >= 0) {
            View child = ImagePreview.getThumbsGrid(this.thumbView.preview).getChildAt(ImagePreview.getCurrentPosition(this.thumbView.preview));
            if(child != ImagePreview.getDraggedView(this.thumbView.preview)) {
               child.setSelected(false);
            }
         }

         // Removing before posting leaves a single pending hide callback, which runs 100 ms after
         // the press.
         ImagePreview.getHideHandler(this.thumbView.preview).removeCallbacks(ImagePreview.getHideRunnable(this.thumbView.preview));
         ImagePreview.getHideHandler(this.thumbView.preview).postDelayed(ImagePreview.getHideRunnable(this.thumbView.preview), 100L);
         // The remove area's background, label and icon start fully transparent while the remove
         // frame becomes visible.
         ImagePreview.getDragRemovePadding(this.thumbView.preview).setBackgroundColor(0);
         ImagePreview.getRemoveLabel(this.thumbView.preview).setTextColor(0);
         ImagePreview.getRemoveIcon(this.thumbView.preview).setAlpha(0);
         ImagePreview.getRemoveFrame(this.thumbView.preview).setVisibility(0);
         // Offset the drag frame so the dragged copy starts over the thumbnail
         ImagePreview.getDragFrame(this.thumbView.preview).getLocationOnScreen(ImagePreview.getLocation(this.thumbView.preview));
         int frameX = ImagePreview.getLocation(this.thumbView.preview)[0];
         int frameY = ImagePreview.getLocation(this.thumbView.preview)[1];
         ImagePreview.getDraggedView(this.thumbView.preview).getLocationOnScreen(ImagePreview.getLocation(this.thumbView.preview));
         int thumbX = ImagePreview.getLocation(this.thumbView.preview)[0];
         int thumbY = ImagePreview.getLocation(this.thumbView.preview)[1];
         // E.g. a frame at (0, 200) and a thumbnail at (48, 900) on screen give left padding 48
         // and top padding 700.
         ImagePreview.getDragFrame(this.thumbView.preview).setPadding(thumbX - frameX, thumbY - frameY, 0, 0);
         // Bottom padding is the remove frame height minus the pager height, which is negative
         // when the pager is taller.
         ImagePreview.getDragRemovePadding(this.thumbView.preview).setPadding(0, 0, 0, ImagePreview.getRemoveFrame(this.thumbView.preview).getHeight() - ImagePreview.getPager(this.thumbView.preview).getHeight());
         // This leaves the remove label's screen position in the shared location array when the
         // handler returns.
         ImagePreview.getRemoveLabel(this.thumbView.preview).getLocationOnScreen(ImagePreview.getLocation(this.thumbView.preview));
         break;
      // Cases 1 and 3 are ACTION_UP and ACTION_CANCEL; they fall through into case 2, ACTION_MOVE,
      // which does nothing.
      case 1:
      case 3:
         ImagePreview.getHideHandler(this.thumbView.preview).removeCallbacks(ImagePreview.getHideRunnable(this.thumbView.preview));
      case 2:
      }

      return false;
   }
}
