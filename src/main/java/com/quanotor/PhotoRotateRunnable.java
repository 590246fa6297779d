/*
 * Sets a rotation on a PhotoView chosen from an orientation code, then sets the bitmap. Codes 3, 6
 * and 8 give 180, 90 and 270 degrees, and any other code gives 0. The rotation is always applied
 * before setPhoto.
 */
package com.quanotor;

import android.graphics.Bitmap;

class PhotoRotateRunnable implements Runnable {
    final PhotoViewOwner owner;
    final int orientation;
    final PhotoView photoView;
    final Bitmap bitmap;

    PhotoRotateRunnable(PhotoViewOwner owner, int orientation, PhotoView photoView, Bitmap bitmap) {
        super();
        this.owner = owner;
        this.orientation = orientation;
        this.photoView = photoView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        int debugFlag = App.debugFlag;
        // For example, orientation 6 calls setRotation(90, false) and then setPhoto(bitmap); with
        // a zero debugFlag each case returns after those two calls.
        switch (orientation) {
            case 3 -> {
                photoView.setRotation(180F, false);
                if (debugFlag == 0) {
                    photoView.setPhoto(bitmap);
                    return;
                }
                // Only reached with a non-zero debugFlag; the further calls end at 0 degrees
                // before the photo is set.
                photoView.setRotation(270F, false);
                photoView.setRotation(0F, false);
                photoView.setPhoto(bitmap);
            }
            case 6 -> {
                photoView.setRotation(90F, false);
                if (debugFlag == 0) {
                    photoView.setPhoto(bitmap);
                    return;
                }
                photoView.setRotation(180F, false);
                photoView.setRotation(270F, false);
                photoView.setRotation(0F, false);
                photoView.setPhoto(bitmap);
            }
            case 8 -> {
                photoView.setRotation(270F, false);
                if (debugFlag == 0) {
                    photoView.setPhoto(bitmap);
                    return;
                }
                photoView.setRotation(0F, false);
                photoView.setPhoto(bitmap);
            }
            // Covers every code other than 3, 6 and 8, including 0 and 1.
            default -> {
                photoView.setRotation(0F, false);
                photoView.setPhoto(bitmap);
            }
        }
    }
}
