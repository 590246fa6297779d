/*
 * Click handler that dismisses the scanning instructions. It hides the education and shade views,
 * starts a fade on both and shows the scan overlay. It then clears the activity's education flag.
 * If scanning was marked paused, it requests one preview frame so that decoding begins.
 */
package com.quanotor.qrcode;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.quanotor.R;

class QrEducationDismissListener implements View.OnClickListener {
    final QrCodeActivity activity;

    QrEducationDismissListener(QrCodeActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
		// Remove the instructions
		activity.findViewById(R.id.education).setVisibility(View.GONE);
		activity.findViewById(R.id.shade).setVisibility(View.GONE);
		
		// One alpha animation, from opaque to transparent over the platform's medium animation
		// time, is shared by both views.
		Animation animation = new AlphaAnimation(1, 0);
		animation.setDuration(activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
		activity.findViewById(R.id.education).startAnimation(animation);
		activity.findViewById(R.id.shade).startAnimation(animation);
		
        // Show the QR scan view
		activity.findViewById(R.id.overlay).setVisibility(View.VISIBLE);

		// Once this flag is cleared, QrCameraListener.onCameraOpened requests frames directly
		// instead of waiting for this click.
		QrCodeActivity.setShowEducation(activity, false);
        
	    // Start (or resume) scanning a QR code
		if(QrCodeActivity.isScanPaused(activity)) {
            QrCodeActivity.getCameraView(activity).getCamera().setOneShotPreviewCallback(QrCodeActivity.getPreviewCallback(activity));
        }
    }
}
