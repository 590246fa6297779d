package com.quanotor.qrcode;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Drives the looping scan explanation: each frame sets the view's progress and redraws it. */
class QrLoopAnimation extends Animation {
    final QrEducationView view;

    QrLoopAnimation(QrEducationView view, QrEmptyMarker marker) {
        this.view = view;
    }

    @Override
    protected void applyTransformation(float progress, Transformation transformation) {
        QrEducationView.setProgress(this.view, progress);
        this.view.invalidate();
    }
}
