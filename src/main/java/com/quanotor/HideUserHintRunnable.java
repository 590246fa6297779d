/*
 * Fades out the user hint text on the call screen. An alpha animation from fully opaque to fully
 * transparent runs for 400 ms, and the view is set to INVISIBLE, so it ends hidden but keeps its
 * space in the layout.
 */
package com.quanotor;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

class HideUserHintRunnable implements Runnable {
    final VoipActivity activity;

    HideUserHintRunnable(VoipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TextView userHint = (TextView)activity.findViewById(R.id.user_hint);
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(400);
        userHint.setAnimation(animation);
        userHint.setVisibility(View.INVISIBLE);
    }
}
