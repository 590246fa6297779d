/*
 * Turns a view about the Y axis from fromDegrees to toDegrees while pushing it along Z by up to
 * depth. initialize creates the Camera that applyTransformation uses, so it has to run before the
 * first frame.
 */
package com.lanvedor.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
  protected final float fromDegrees;
  protected final float toDegrees;
  private final float pivotX;
  private final float pivotY;
  private final float depth;
  private final boolean flip;
  private Camera camera;

  public Rotate3dAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, float depth, boolean flip) {
    this.fromDegrees = fromDegrees;
    this.toDegrees = toDegrees;
    this.pivotX = pivotX;
    this.pivotY = pivotY;
    this.depth = depth;
    this.flip = flip;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    // Linear interpolation: going from 0 to 180 degrees, an interpolatedTime of 0.5 gives 90.
    float degrees = this.fromDegrees + (this.toDegrees - this.fromDegrees) * interpolatedTime;
    float centerX = this.pivotX;
    float centerY = this.pivotY;
    Camera camera = this.camera;
    Matrix matrix = t.getMatrix();
    camera.save();
    // sin(pi * t) is 0 at t = 0 and t = 1 and 1 at t = 0.5, so the view is at full depth halfway
    // through and back at 0 at the end.
    float depth = (float) (this.depth * Math.sin(3.141592653589793D * interpolatedTime));
    camera.translate(0.0F, 0.0F, depth);
    camera.rotateY(degrees);
    camera.getMatrix(matrix);
    camera.restore();
    // Shifting by the negative pivot before and back after makes the rotation happen about
    // (pivotX, pivotY) instead of the view's top-left corner.
    matrix.preTranslate(-centerX, -centerY);
    matrix.postTranslate(centerX, centerY);
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
    this.camera = new Camera();
  }
}
