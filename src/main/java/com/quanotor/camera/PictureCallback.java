/*
 * Declares two callbacks: onShutter, and onPictureTaken, which receives the image bytes and a
 * flag.
 */
package com.quanotor.camera;

interface PictureCallback {
    void onPictureTaken(byte[] paramArrayOfByte, boolean paramBoolean);

    void onShutter();
}
