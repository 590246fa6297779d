/*
 * Cycles a video message row's thumbnail through frames of its file. Each run first checks that
 * the row still shows the same media, is visible, has this object as its progress task and has
 * been redrawn since the last run. It then reads the frame at frameTime with
 * MediaMetadataRetriever, advances frameTime by one second, posts the bitmap to the row and runs
 * again after 2 s on ConversationRowVideo's handler. When any check fails or no frame is posted,
 * it calls scheduleFrameUpdate instead.
 */
package com.quanotor;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;

import com.lanvedor.MediaData;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import jo.yousef.whatsapp.yo;

class VideoFrameUpdater implements Runnable {

	final ConversationRowVideo row;
	MediaData media;

	/**
	 * Position of the next frame in microseconds, the unit getFrameAtTime takes; it starts at
	 * 1,000,000, one second in.
	 */
	long frameTime;
	Drawable thumbnail;
	/**
	 * Row drawing time seen at the last frame; the same value again means the row has not redrawn
	 * since then.
	 */
	long lastDrawingTime;

	VideoFrameUpdater(ConversationRowVideo rowVideo, MediaData mediadata) {
		row = rowVideo;
		frameTime = 1000000;
		media = mediadata;
	}

	/**
	 * Posts a ClearRefsRunnable to the shared handler and a RowRefreshRunnable to the row's own
	 * queue.
	 */
	void scheduleFrameUpdate() {

		ConversationRowVideo.getHandler2().post(new ClearRefsRunnable(this));
		row.post(new RowRefreshRunnable(this));

	}

	/**
	 * Two strings filled once by the static block; they prefix the logged messages for a general
	 * exception and for NoSuchMethodError.
	 */
	private static final String[] strings;
	// Decodes the obfuscated string table
	static {
		// Two passes as in VerifySmsClickListener2, with its own five-value key cycling by index %
		// 5.
		String[] temp = new String[2];
		int temp2 = -1;
		String[] target = temp;
		String text = "";

		while (true) {
			char[] chars = text.toCharArray();
			int length = chars.length;
			int index = 0;
			while (length > index) {
				char decoded = (char) (chars[index] ^ (index % 5 != 0 ? (index % 5 != 1 ? (index % 5 != 2 ? (index % 5 != 3 ? 60 : 125) : 55)
						: 30)
						: 63));
				chars[index] = decoded;
				++index;
			}
			text = new String(chars).intern();
			text = yo.ApplyYou(text);
			switch (temp2) {
			default: {
				target[0] = text;
				target = temp;
				text = "";
				temp2 = 0;
				continue;
			}
			case 0:
				break;
			}
			break;
		}
		target[1] = text;

		strings = target;
	}

	@Override
	@TargetApi(value = 10)
	public void run() {

		int debug = App.debugFlag;
		try {
			// If any condition fails, control falls through to scheduleFrameUpdate at the end of
			// run.
			if (media != null && media == this.row.message.payload
					&& this.row.isShown() && ConversationRowVideo.getProgressTask(row) == this
					&& media.file != null && media.file.exists()) {
				long drawTime = this.row.getDrawingTime();
				try {
					if (lastDrawingTime == drawTime) {
						scheduleFrameUpdate();
						return;
					}

				} catch (Exception e) {

					throw e;
				}
				lastDrawingTime = drawTime;
				MediaMetadataRetriever fileSource = new MediaMetadataRetriever();
				boolean resolved = false;
				try {

					fileSource.setDataSource(media.file.getAbsolutePath());
					Bitmap bit = fileSource.getFrameAtTime(frameTime);
					// The duration is in milliseconds, so frameTime is compared with duration *
					// 1000; videos of 2000 ms or less never get a frame. For a 5000 ms video,
					// frames are read at 1 s through 6 s, then frameTime wraps to 0. If the
					// duration metadata is missing, parseLong throws and the catch below logs it.
					long duration = Long.parseLong(fileSource
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
					if (duration > 2000) {
						// Advance to the next frame, wrapping around at the end of the video
						if (frameTime > duration * 1000) {
							frameTime = 0;
							if (debug != 0)
								frameTime += 1000000;
						} else {
							frameTime += 1000000;
						}
						// The row is checked again because extracting the frame takes time, and
						// the row may have changed its message or gone off screen meanwhile.
						if (bit != null
								&& (media == this.row.message.payload && this.row
										.isShown())) {
							resolved = true;
							this.row.post(new BitmapTransitionRunnable(this, bit));
						}
					}

				} catch (Exception exc) {
					// The error is logged and run carries on; resolved stays false, so the row
					// gets scheduleFrameUpdate.
					Log.e(strings[0] + exc.toString());
				} catch (NoSuchMethodError e) {
					Log.e(strings[1] + e.toString());
				}
				// The retriever is released whether extraction succeeded or failed.
				MediaUtils.release(fileSource);

				try {
					// After a frame is posted, run repeats in 2000 ms; with debugFlag set it also
					// calls scheduleFrameUpdate.
					if (resolved) {
						ConversationRowVideo.getHandler2().postDelayed(this,
								2000);
						if (debug == 0) {
							return;

						}
					}
					scheduleFrameUpdate();
					return;

				} catch (Exception e) {

					throw e;
				}

			}

			scheduleFrameUpdate();
			return;

		} catch (Exception e) {

			throw e;
		}

	}
}
