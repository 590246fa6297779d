/*
 * List preference row with a progress bar. setProgressVisible stores the wanted state, and
 * onBindView reapplies it to the newly bound bar, so a call made before binding still takes
 * effect.
 */
package com.quanotor.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.quanotor.R;

public class WaPrivacyPreference extends WaListPreference {
	private ProgressBar progressBar;
	private boolean progressVisible;
	
	public WaPrivacyPreference(Context context) {
		super(context);
	}
	public WaPrivacyPreference(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	public void setProgressVisible(boolean loadingState) {
		progressVisible = loadingState;
		if (progressBar != null) {
			progressBar.setVisibility(progressVisible ? 0 : 8);
		}
	}
	
	protected void onBindView(View view) {
		super.onBindView(view);
		// The bound layout must contain privacy_progress, or the next line throws.
		progressBar = (ProgressBar) view.findViewById(R.id.privacy_progress);
		progressBar.setVisibility(progressVisible ? 0 : 8);
	}
}
