/*
 * Detects the soft keyboard in the image preview on every global layout by comparing the root
 * view's height with the visible display frame. When the result differs from the preview's stored
 * flag, it stores the new state and updates each pager page: the emoji holder is shown or hidden
 * and each photo gets its height for initial scaling. The thumbnail grid and buttons are hidden
 * while the keyboard is up and faded back in when it goes, and the pager fades in. While the
 * keyboard is hidden, the pager height is recorded for use as that scaling height.
 */
package com.quanotor.gallerypicker;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.lanvedor.util.Log;
import com.quanotor.DisplayScale;
import com.quanotor.PhotoView;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Log message prefix filled by the static initializer.
     */
    private static final String strings;
    final ImagePreview preview;
    static {
        String dummy="";
        char[] array=dummy.toCharArray();
        int length=array.length;
        for (int i=0;;i++) {
            if (length <= i){
                break;
            }
            char dummy2 = array[i];
            array[i] = (char)(dummy2 ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 50 : 76) : 35) : 6) : 75));
        }
        strings= yo.ApplyYou(new String(array).intern());
    }
    KeyboardLayoutListener(ImagePreview imagepreview) {
        preview = imagepreview;
    }

    @Override
    public void onGlobalLayout() {
        int flag = MediaGalleryBase.stopRequested;
        if(ImagePreview.getRootView(preview) != null) {
            Rect rect = new Rect();
            ImagePreview.getRootView(preview).getWindowVisibleDisplayFrame(rect);
            DisplayScale densityhelper = DisplayScale.getInstance();
            // The soft keyboard counts as shown when it hides more than 128dp of the root view
            boolean flag1 = ImagePreview.getRootView(preview).getRootView().getHeight() - (rect.bottom - rect.top) > densityhelper.density * 128.0F;
            // Acting only when the state changes keeps repeated layout passes from restarting the
            // animations.
            if(flag1 != ImagePreview.isLoading(preview)) {
                ImagePreview.setLoading(preview, flag1);
                Log.i(new StringBuilder().append(strings).append(flag1).toString());
                int k = ImagePreview.getPager(preview).getChildCount();
                int j = 0;
                while(j < k)  {
                    View view = ImagePreview.getPager(preview).getChildAt(j);
                    View view1 = view.findViewById(R.id.emoji_btn_holder);
                    if(view1 != null)
                        view1.setVisibility(flag1 ? 0 : 8);
                    PhotoView photoview = (PhotoView)view.findViewById(R.id.photo);
                    if(photoview != null)
                        photoview.setHeightForInitialScaleCalculation(flag1 ? ImagePreview.getDragOriginX(preview) : 0);
                    j++;
                    if(flag != 0) break;
                }
                Animation alphaanimation2 = new AlphaAnimation(0.0F, 1.0F);
                alphaanimation2.setInterpolator(new DecelerateInterpolator());
                alphaanimation2.setDuration(preview.getResources().getInteger(android.R.integer.config_mediumAnimTime));
                if(flag1) {
                    preview.findViewById(R.id.thumbs_grid).setVisibility(8);
                    preview.findViewById(R.id.buttons).setVisibility(8);
                }
                if(!flag1 || flag != 0) {
                    preview.findViewById(R.id.thumbs_grid).setVisibility(0);
                    preview.findViewById(R.id.buttons).setVisibility(0);
                    // When the controls return, the preview's media loader is dismissed before
                    // they fade in.
                    ImagePreview.getMediaLoader(preview).dismiss();
                    preview.findViewById(R.id.thumbs_grid).startAnimation(alphaanimation2);
                    preview.findViewById(R.id.buttons).startAnimation(alphaanimation2);
                }
                ImagePreview.getPager(preview).startAnimation(alphaanimation2);
            }
            // The height is recorded only while the keyboard is hidden, so the next show uses the
            // full-size pager height.
            if(!flag1)
                ImagePreview.setDragOriginX(preview, ImagePreview.getPager(preview).getHeight());
        }
    }
}
