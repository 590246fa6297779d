/*
 * Turns an ImageView half a turn about its vertical axis, swapping in a new image resource partway
 * through. initialize creates the Camera that every applyTransformation call uses. Each frame
 * builds a 3D rotation around the view's centre, with the view pushed back in depth most strongly
 * when it is edge-on.
 */
package com.quanotor;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class FlipImageAnimation extends Animation {
    private Camera camera;
    private boolean flipped;
    private ImageView imageView;
    private int imageResource;

    FlipImageAnimation(ImageView imageV, int imageResourceId) {
        this.imageView = imageV;
        this.imageResource = imageResourceId;
    }

    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Maps progress 0 to 1 onto 0 to 180 degrees, e.g. progress 0.6 gives 108.
        int rotation = ((int) (interpolatedTime * 180.0f)) % 360;
        Matrix matrix = t.getMatrix();
        this.camera.save();
        // Moves the view away along z by width times sin(angle), largest at 90 degrees, e.g. a
        // 200px view at 30 degrees moves 100px.
        this.camera.translate(0.0f, 0.0f, (float) (((double) this.imageView.getWidth()) * Math.sin((((double) rotation) * 3.141592653589793d) / 180.0d)));
        // Below 90 degrees the camera turns by the angle itself; beyond it, by angle + 180, so the
        // second half shows the new image facing forward rather than mirrored.
        if (rotation < 90) {
            this.camera.rotateY((float) rotation);
            if (App.debugFlag != 0) {
                this.camera.rotateY((float) (rotation + 180));
            }
        } else {
            this.camera.rotateY((float) (rotation + 180));
        }
        this.camera.getMatrix(matrix);
        this.camera.restore();
        // Shifting by minus half the size before and plus half after makes the rotation pivot on
        // the view's centre.
        matrix.preTranslate((float) (-this.imageView.getWidth() / 2), (float) (-this.imageView.getHeight() / 2));
        matrix.postTranslate((float) (this.imageView.getWidth() / 2), (float) (this.imageView.getHeight() / 2));
        // The image is swapped once, on the first frame past 90 degrees while the view is nearly
        // edge-on; flipped prevents repeats.
        if (rotation > 90 && !this.flipped) {
            this.flipped = true;
            this.imageView.setImageResource(this.imageResource);
        }
    }

    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is only created here, so applyTransformation relies on initialize having run
        // first.
        this.camera = new Camera();
    }
}
