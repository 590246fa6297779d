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
      case 0:
         ImagePreview.setDraggedView(this.thumbView.owner, this.thumbView);
         ImagePreview.setDraggedUri(this.thumbView.owner, ImagePreview$ThumbImageView.getBoundUri(this.thumbView));
         ImagePreview.getMainImage(this.thumbView.owner).setImageDrawable(this.thumbView.getDrawable());
         ImagePreview.getMainImage(this.thumbView.owner).setMaxWidth(this.thumbView.getWidth());
         ImagePreview.getMainImage(this.thumbView.owner).setMaxHeight(this.thumbView.getHeight());
         ImagePreview.getMainImage(this.thumbView.owner).setLayoutParams(new FrameLayout.LayoutParams(this.thumbView.getWidth(), this.thumbView.getHeight()));
         ImagePreview.setOffsetY(this.thumbView.owner, event.getY());
         ImagePreview.setOffsetX(this.thumbView.owner, event.getX());
         ImagePreview.getDraggedView(this.thumbView.owner).invalidate();
         if(ImagePreview.getCurrentPosition(this.thumbView.owner) >= 0) {
            View child = ImagePreview.getThumbsGrid(this.thumbView.owner).getChildAt(ImagePreview.getCurrentPosition(this.thumbView.owner));
            if(child != ImagePreview.getDraggedView(this.thumbView.owner)) {
               child.setSelected(false);
            }
         }

         ImagePreview.getHideHandler(this.thumbView.owner).removeCallbacks(ImagePreview.getHideRunnable(this.thumbView.owner));
         ImagePreview.getHideHandler(this.thumbView.owner).postDelayed(ImagePreview.getHideRunnable(this.thumbView.owner), 100L);
         ImagePreview.getDragPaddingView(this.thumbView.owner).setBackgroundColor(0);
         ImagePreview.getRemoveLabel(this.thumbView.owner).setTextColor(0);
         ImagePreview.getRemoveIcon(this.thumbView.owner).setAlpha(0);
         ImagePreview.getRemoveFrame(this.thumbView.owner).setVisibility(0);
         // Offset the drag frame so the dragged copy starts over the thumbnail
         ImagePreview.getDragFrame(this.thumbView.owner).getLocationOnScreen(ImagePreview.getLocation(this.thumbView.owner));
         int frameX = ImagePreview.getLocation(this.thumbView.owner)[0];
         int frameY = ImagePreview.getLocation(this.thumbView.owner)[1];
         ImagePreview.getDraggedView(this.thumbView.owner).getLocationOnScreen(ImagePreview.getLocation(this.thumbView.owner));
         int thumbX = ImagePreview.getLocation(this.thumbView.owner)[0];
         int thumbY = ImagePreview.getLocation(this.thumbView.owner)[1];
         ImagePreview.getDragFrame(this.thumbView.owner).setPadding(thumbX - frameX, thumbY - frameY, 0, 0);
         ImagePreview.getDragPaddingView(this.thumbView.owner).setPadding(0, 0, 0, ImagePreview.getRemoveFrame(this.thumbView.owner).getHeight() - ImagePreview.getPager(this.thumbView.owner).getHeight());
         ImagePreview.getRemoveLabel(this.thumbView.owner).getLocationOnScreen(ImagePreview.getLocation(this.thumbView.owner));
         break;
      case 1:
      case 3:
         ImagePreview.getHideHandler(this.thumbView.owner).removeCallbacks(ImagePreview.getHideRunnable(this.thumbView.owner));
      case 2:
      }

      return false;
   }
}
