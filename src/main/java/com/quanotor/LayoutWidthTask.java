package com.quanotor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.lanvedor.Voip;

// Loads the call peer's photo as wide as the screen and shows it behind the call profile.
class LayoutWidthTask extends AsyncTask<Void, Void, Bitmap> {
	final VoipActivity activity;
	final int width;

	LayoutWidthTask(VoipActivity activity, int width) {
		this.activity = activity;
		this.width = width;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		String peerJid = Voip.getPeerJid();
		return peerJid == null ? null : App.contactStore.getContact(peerJid).loadAvatar(width, 0f);
	}

	@Override
	protected void onPostExecute(Bitmap photo) {
		if (photo != null && !activity.isFinishing()) {
			activity.findViewById(R.id.call_profile_layout).setBackgroundDrawable(new BitmapDrawable(activity.getResources(), photo));
		}
	}
}
