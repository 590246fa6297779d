/*
 * Frame layout that places the shutter, flash and switch-camera buttons itself after the normal
 * layout pass. In portrait (taller than wide) the shutter sits at the bottom centre, the switch
 * button a quarter of the spare width in from the right and the flash button the same distance in
 * from the left. In landscape the three form a vertical column below the title bar, on the right
 * edge for display rotations 0 and 1 and on the left otherwise. With the static legacyFlow flag
 * set each branch falls through to the next, and DialogToastActivity.flagEnabled toggles that flag
 * after each layout.
 */
package com.quanotor.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quanotor.DialogToastActivity;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

public class CameraLayout extends FrameLayout
{
    /**
     * Service name passed to getSystemService to obtain the WindowManager; it is built once in the
     * static block below.
     */
    private static final String windowServiceName;

    static {
        // Each character is XORed with a key chosen by its index mod 5, and the result is passed
        // to yo.ApplyYou and kept for the class's lifetime.
        char[] chars = "".toCharArray();
        for (int index = 0; chars.length > index; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        windowServiceName = yo.ApplyYou(new String(chars).intern());
    }

    public CameraLayout(Context context) {
        super(context);
    }

    public CameraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        boolean legacyFlow = CameraActivity.legacyFlow;
        // Children are placed using their measured sizes, so the normal layout pass runs first;
        // the layout must contain shutter, flash_btn, switch_camera_btn and title views.
        super.onLayout(changed, left, top, right, bottom);
        View shutter = findViewById(R.id.shutter);
        View flashButton = findViewById(R.id.flash_btn);
        View switchCameraButton = findViewById(R.id.switch_camera_btn);

        int shutterWidth = shutter.getMeasuredWidth();
        int shutterHeight = shutter.getMeasuredHeight();
        int flashBtnWidth = flashButton.getMeasuredWidth();
        int flashBtnHeight = flashButton.getMeasuredHeight();
        int switchCamBtnWidth = switchCameraButton.getMeasuredWidth();
        int switchCamBtnHeight = switchCameraButton.getMeasuredHeight();

        layout: {
            if (bottom - top > right - left) {
                // 竖屏

                shutter.layout(((left + right) - shutterWidth) / 2, bottom - shutterHeight, ((left + right) + shutterWidth) / 2, bottom);
                // This is a quarter of the width not taken by the shutter; e.g. width 1080 and
                // shutter 200 give 220. The switch button centres 220 px in from the right edge
                // and the flash button 220 px in from the left, both vertically on the shutter's
                // centre line.
                int switchLeft = (((right - left) - shutterWidth) / 4);
                switchCameraButton.layout(right - switchLeft - switchCamBtnWidth / 2, (bottom - shutterHeight / 2) - (switchCamBtnHeight / 2), ((right - switchLeft) + switchCamBtnWidth / 2), (bottom - shutterHeight / 2) + (switchCamBtnHeight / 2));
                flashButton.layout(switchLeft + left - flashBtnWidth / 2, (bottom - shutterHeight / 2) - (flashBtnHeight / 2), (switchLeft + left + flashBtnWidth / 2), (bottom - shutterHeight / 2) + (flashBtnHeight / 2));

                if (!legacyFlow) {
                    break layout;
                }
            }

            // 横屏

            int rotation = ((WindowManager) getContext().getSystemService(windowServiceName)).getDefaultDisplay().getOrientation();
            // This is the y where the landscape column starts, just below the title's measured
            // height.
            int switchLeft = findViewById(R.id.title).getMeasuredHeight() + top;
            if (rotation == 0 || rotation == 1) {
                // The shutter hugs the right edge, vertically centred between the title's bottom
                // and the layout's bottom.
                shutter.layout(right - shutterWidth, (switchLeft + bottom - shutterHeight) / 2, right, (switchLeft + bottom + shutterHeight) / 2);

                // This is a quarter of the column space left after the shutter; e.g. column start
                // 100, bottom 900 and shutter 200 give (900-100-200)/4 = 150. The switch button
                // then centres at y 250 and the flash button at y 750.
                int switchBot = (bottom - switchLeft - shutterHeight) / 4;
                switchCameraButton.layout((right - shutterWidth / 2) - switchCamBtnWidth / 2, (switchLeft + switchBot) - switchCamBtnHeight / 2, right - shutterWidth / 2 + switchCamBtnWidth / 2, switchLeft + switchBot + switchCamBtnHeight / 2);
                flashButton.layout((right - shutterWidth / 2) - flashBtnWidth / 2, (bottom - switchBot) - flashBtnHeight / 2, right - shutterWidth / 2 + flashBtnWidth / 2, (bottom - switchBot) + flashBtnHeight / 2);

                if (!legacyFlow) {
                    break layout;
                }
            }

            // Rotations 2 and 3, or a fall-through, mirror the same column onto the left edge.
            shutter.layout(left, (switchLeft + bottom - shutterHeight) / 2, left + shutterWidth, (switchLeft + bottom + shutterHeight) / 2);

            int rightBot = (bottom - switchLeft - shutterHeight) / 4;
            switchCameraButton.layout((left + shutterWidth / 2) - switchCamBtnWidth / 2, (switchLeft + rightBot) - switchCamBtnHeight / 2, (left + shutterWidth / 2 + switchCamBtnWidth / 2), (switchLeft + rightBot + switchCamBtnHeight / 2));
            flashButton.layout((left + shutterWidth / 2) - flashBtnWidth / 2, (bottom - rightBot) - flashBtnHeight / 2, (left + shutterWidth / 2 + flashBtnWidth / 2), (bottom - rightBot) + flashBtnHeight / 2);
        }

        // The flag flip happens after every layout whatever branch ran, so the next layout uses
        // the opposite legacyFlow value.
        if (DialogToastActivity.flagEnabled) {
            CameraActivity.legacyFlow = !legacyFlow;
        }
    }
}
