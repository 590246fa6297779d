package com.lanvedor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.lanvedor.MediaData;
import com.quanotor.DisplayScale;
import com.quanotor.IoUtils;

import java.io.IOException;

import jo.yousef.whatsapp.yo;

/**
 * Background thread that loads thumbnails for queued image requests
 */
class ThumbnailLoadThread extends Thread {
	final BitmapLoader loader;
	// EXIF
	private static final String orientationTag;

	ThumbnailLoadThread(BitmapLoader loader) {
		this.loader = loader;
	}

	/**
	 * Takes requests from the queue until the thread is interrupted
	 */
	@Override
	public void run() {
		int j = Log.bypassFlag;
		try {
			do {
				// if queue is empty, wait
				if (ImageViewHolderStack.getHolders(BitmapLoader.getRequestQueue(loader)).size() == 0) {
					synchronized (ImageViewHolderStack.getHolders(BitmapLoader.getRequestQueue(loader))) {
						ImageViewHolderStack.getHolders(BitmapLoader.getRequestQueue(loader)).wait();
					}
				}
				// if queue not empty
				if (ImageViewHolderStack.getHolders(BitmapLoader.getRequestQueue(loader)).size() != 0) {
					ImageLoadRequest request;
					synchronized (ImageViewHolderStack.getHolders(BitmapLoader.getRequestQueue(loader))) {
						request = (ImageLoadRequest) ImageViewHolderStack.getHolders(BitmapLoader.getRequestQueue(loader)).pop();
					}

					while (BitmapLoader.isScrolling()) {
						Thread.sleep(50L);
						if(j!=0) break;
					}
					// resolve the thumbnail file
					Bitmap bitmap = null;
					if (request.imageView
							.getTag().equals(request.jid.connection)) {
						MediaData mediaData = (MediaData) request.jid.payload;
						// basic checks
						if ((mediaData != null)
								&& (mediaData.file != null)
								&& (mediaData.file.exists())) {

							if (request.jid.level == 1) {
								// decode dimensions from disk
								BitmapFactory.Options options = new BitmapFactory.Options();
								// To seek bound first
								options.inJustDecodeBounds = true;

								// Decode from disk
								BitmapFactory.decodeFile(
										mediaData.file
												.getAbsolutePath(),
										options);

								// target width scaled by the display density
								int i = (int) (request.callback.getSize() / DisplayScale
										.getInstance().density);
								int k = 1;
								for (int m = options.outWidth; m / 2 >= i;) {
									m /= 2;
									k *= 2;
									if(j!=0) break;
								}
								// Set sample size
								options.inSampleSize = k;

								// Decode bitmap with inJustDecodeBounds=false
								options.inJustDecodeBounds = false;
								options.inInputShareable = true;
								options.inPurgeable = true;
								try {
									byte[] bytes = IoUtils
											.readBytes(mediaData.file);
									bitmap = BitmapFactory
											.decodeByteArray(
													bytes, 0,
													bytes.length,
													options);
									if (bitmap == null) {
										continue; // File error or load
													// problem
									}
								} catch (IOException e) {
									continue;
								}
								// rotate according to the EXIF orientation
								try {
									Matrix matrix = MediaUtils
											.getExifMatrix(new ExifInterface(
													mediaData.file
															.getAbsolutePath())
													.getAttributeInt(
															orientationTag,
															1));
									if (matrix != null) {
										Bitmap rotated = Bitmap
												.createBitmap(
														bitmap,
														0,
														0,
														bitmap
																.getWidth(),
														bitmap
																.getHeight(),
														matrix,
														true);
										if (bitmap != rotated)
											bitmap.recycle();
										bitmap = rotated;
									}
								} catch (IOException e) {
									// keep the unrotated bitmap
								}
							} else
							// Thumbnail
							if (request.jid.level == 3) {
								// load thumbnail
								bitmap = MediaUtils
										.loadEmbeddedThumbnail(mediaData.file
												.getAbsolutePath());
							}
						}
					}

					if (bitmap != null) { // thumbnail has been
											// created from disk
						// display only if the view still belongs to the request
						if (request.imageView.getTag()
								.equals(request.jid.connection)) {
							// display the image on the UI thread
							ThumbnailDisplayRunnable displayRunnable = new ThumbnailDisplayRunnable(
									loader, bitmap,
									request.imageView,
									request.jid,
									request.callback);
							BitmapLoader.getHandler(loader).post(
									displayRunnable);
							if (j == 0)
								continue;
						}
						bitmap.recycle();
					}
				}
			} while (!Thread.interrupted());
		} catch (InterruptedException e) {
			// interrupted while waiting, stop loading
		}
	}

	// Static Initializer
	static {
		char[] chars = "".toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			char ch = chars[pos];
			switch (pos % 5) {
			case 0:
				ch = (char) (ch ^ 36);
				break;
			case 1:
				ch = (char) (ch ^ 71);
				break;
			case 2:
				ch = (char) (ch ^ 101);
				break;
			case 3:
				ch = (char) (ch ^ 57);
				break;
			default:
				ch = (char) (ch ^ 57);
				break;
			}
			chars[pos] = ch;
		}
		orientationTag = yo.ApplyYou(new String(chars).intern());
	}
}
