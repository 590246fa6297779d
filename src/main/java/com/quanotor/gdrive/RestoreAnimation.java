package com.quanotor.gdrive;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Drives the restore illustration: each frame sets the view's progress and redraws it. */
class RestoreAnimation extends Animation {
    final GoogleDriveRestoreAnimationView view;

    RestoreAnimation(GoogleDriveRestoreAnimationView view, PlaceholderHolder marker) {
        this.view = view;
    }

    @Override
    protected void applyTransformation(float progress, Transformation transformation) {
        GoogleDriveRestoreAnimationView.setProgress(this.view, progress);
        this.view.invalidate();
    }
}
