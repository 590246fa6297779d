/*
 * Lays out the preview screen's video holder, controls and info by orientation. When the view is
 * taller than wide they stack vertically, and the holder takes the height left after controls and
 * info. Otherwise the holder gets up to half the width, and controls and info share a half-width
 * column beside it, centred vertically together. onMeasure and onLayout look the children up by id
 * and both use the same test, height greater than width.
 */
package com.quanotor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class VideoPreviewLayout extends ViewGroup {
   public VideoPreviewLayout(Context context) {
      super(context);
   }

   public VideoPreviewLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public VideoPreviewLayout(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   // Portrait stacks video, controls and info; landscape puts controls and info beside the video.
   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      int width = right - left;
      int height = bottom - top;
      View videoHolder = this.findViewById(R.id.video_holder);
      View video = this.findViewById(R.id.video);
      // When the video view is GONE (8), the thumbnail's measured size drives the layout instead.
      if(video.getVisibility() == 8) {
         video = this.findViewById(R.id.thumb);
      }

      View controls = this.findViewById(R.id.video_controls);
      View info = this.findViewById(R.id.video_info);
      if(height > width) {
         int videoHeight = video.getMeasuredHeight();
         int controlsHeight = controls.getMeasuredHeight();
         int infoHeight = info.getMeasuredHeight();
         // Vertical offsets come from the video's measured height, not the holder's.
         videoHolder.layout(left, top, right, top + videoHeight);
         controls.layout(left, videoHeight + top, right, top + videoHeight + controlsHeight);
         info.layout(left, videoHeight + controlsHeight + top, right, videoHeight + controlsHeight + infoHeight + top);
         if(App.debugFlag == 0) {
            return;
         }
      }

      int holderWidth = video.getMeasuredWidth() + videoHolder.getPaddingLeft() + videoHolder.getPaddingRight();
      // The holder and its half-width column are centred together: width 1000 and holderWidth 400
      // give holderLeft 50, so the holder spans 50 to 450 and the controls start at 450.
      int holderLeft = (width - (width / 2 + holderWidth)) / 2 + left;
      videoHolder.layout(holderLeft, top, holderLeft + holderWidth, bottom);
      int controlsHeight = controls.getMeasuredHeight();
      int controlsWidth = controls.getMeasuredWidth();
      int infoHeight = info.getMeasuredHeight();
      int infoWidth = info.getMeasuredWidth();
      // Controls and info are centred as one block: height 600, controls 100 and info 200 put the
      // controls at top+150 and the info at top+250.
      controls.layout(holderLeft + holderWidth, top + (height - controlsHeight - infoHeight) / 2, controlsWidth + (holderLeft + holderWidth), top + (height - controlsHeight - infoHeight) / 2 + controlsHeight);
      info.layout(holderLeft + holderWidth, top + (height - controlsHeight - infoHeight) / 2 + controlsHeight, holderWidth + holderLeft + infoWidth, top + (height - controlsHeight - infoHeight) / 2 + controlsHeight + infoHeight);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int width = this.getMeasuredWidth();
      int height = this.getMeasuredHeight();
      View videoHolder = this.findViewById(R.id.video_holder);
      View controls = this.findViewById(R.id.video_controls);
      View info = this.findViewById(R.id.video_info);
      if(height > width) {
         // Spec mode 0 is UNSPECIFIED, so controls and info take their natural height. 1073741824
         // is EXACTLY, which gives the holder exactly the remaining height.
         controls.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, 0));
         info.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, 0));
         videoHolder.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height - controls.getMeasuredHeight() - info.getMeasuredHeight(), 1073741824));
         if(App.debugFlag == 0) {
            return;
         }
      }

      // -2147483648 is AT_MOST, so the holder may use up to half the width, while controls and
      // info are forced to exactly half.
      videoHolder.measure(MeasureSpec.makeMeasureSpec(width / 2, -2147483648), heightMeasureSpec);
      controls.measure(MeasureSpec.makeMeasureSpec(width / 2, 1073741824), MeasureSpec.makeMeasureSpec(0, 0));
      info.measure(MeasureSpec.makeMeasureSpec(width / 2, 1073741824), MeasureSpec.makeMeasureSpec(0, 0));
   }
}
