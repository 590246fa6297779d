package com.quanotor.qrcode;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Html;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.NotFoundException;
import com.google.zxing.BarcodeFormat;
import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.ArchivedConversationsCallback;
import com.quanotor.DialogToastActivity;
import com.quanotor.LocationShareManager;
import com.quanotor.R;
import com.quanotor.RandomNonce;
import com.quanotor.ViewInflater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jo.yousef.whatsapp.yo;

public class QrCodeActivity extends DialogToastActivity {
	
	public static boolean debug = false;
	
	private static final String[]strings;
	
	static QrCodeView getCameraView(QrCodeActivity qrCodeActivity) {
		return qrCodeActivity.cameraView;
	}
	static String getDisplayName(QrCodeActivity qrCodeActivity) {
		return qrCodeActivity.displayName;
	}
	static Handler getWorkHandler(QrCodeActivity qrCodeActivity) {
		return qrCodeActivity.workHandler;
	}
	static boolean isScanPaused(QrCodeActivity qrCodeActivity) {
		return qrCodeActivity.scanPaused;
	}
	static boolean isShowEducation(QrCodeActivity qrCodeActivity) {
		return qrCodeActivity.showEducation;
	}
	static String setLastResult(QrCodeActivity qrCodeActivity, String lastResult) {
		qrCodeActivity.lastResult = lastResult;
		return lastResult;
	}
	static boolean setScanPaused(QrCodeActivity qrCodeActivity, boolean scanPaused) {
		qrCodeActivity.scanPaused = scanPaused;
		return scanPaused;
	}
	static boolean setShowEducation(QrCodeActivity qrCodeActivity, boolean showEducation) {
		qrCodeActivity.showEducation = showEducation;
		return showEducation;
	}
	static void decodePreviewFrame(QrCodeActivity qrCodeActivity, byte[] frame) {
		qrCodeActivity.decodeFrame(frame);
	}
	static Camera.PreviewCallback getPreviewCallback(QrCodeActivity qrCodeActivity) {
		return qrCodeActivity.previewCallback;
	}
	static void callResumeScanning(QrCodeActivity qrCodeActivity) {
		qrCodeActivity.resumeScanning();
	}

	private String lastResult;
	private boolean scanPaused;
	private Runnable resumeRunnable = new QrTimeoutTask(this);
	private MultiFormatReader reader;
	private ArchivedConversationsCallback scanListener = new QrScanResultHandler(this);
	private QrCodeView cameraView;

	private HandlerThread scanThread;
	private boolean showEducation;
	private Camera.PreviewCallback previewCallback = new QrPreviewCallback(this);
	private Handler workHandler;

	private String displayName;
	private TextView hintView;

	public QrCodeActivity() {
		this.reader = new MultiFormatReader();
		this.showEducation = true;
	}

	private void resumeScanning() {
		this.runOnUiThread(new QrOneShotPreviewTask(this));
	}

	private void decodeFrame(final byte[] array) {
		final boolean debugMode = QrCodeActivity.debug;
		final Camera.Size size = this.cameraView.getPreviewSize();
		// scan the central three quarters of the frame unless that gets too small
		int n = size.width * 3 / 4;
		if (n < 320) {
			n = size.width;
		}
		int n2 = size.height * 3 / 4;
		if (n2 < 320) {
			n2 = size.height;
		}
		final int n3 = (size.width - n) / 2;
		final int n4 = (size.height - n2) / 2;
		final PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(array, size.width, size.height, n3, n4, n, n2, false);
		Result decoded;
		if (source != null) {
			final BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try {
				// keeps the hD catch below valid for the compiler
				if (false) {
					throw (NotFoundException) null;
				}
				decoded = this.reader.decode(bitmap);
			}
			catch (NotFoundException hD) {
				decoded = null;
			}
			finally {
				this.reader.reset();
			}
		}
		else {
			decoded = null;
		}
		if (decoded != null) {
			final String text = decoded.getText();
			Log.i(QrCodeActivity.strings[6] + text);
			if (text == null || text.equals(this.lastResult)) {
				resumeScanning();
			}
			else {
				this.lastResult = text;
				final RandomNonce loadAccount = App.loadAccount(decoded.getText());
				if (loadAccount == null) {
					App.showToast(this, R.string.invalid_qr_code, 0);
					this.cameraView.postDelayed(new QrStartCameraTask(this), 3000L);
				}
				if (loadAccount != null || debugMode) {
					this.runOnUiThread(new QrShowProgressTask(this));
					this.displayName = loadAccount.third;
					this.cameraView.postDelayed(this.resumeRunnable, 32000L);
				}
				if (debugMode) {
					resumeScanning();
				}
			}
			if (!debugMode) {
				return;
			}
		}
		resumeScanning();
	}
	
	@Override
	protected void onCreate(final Bundle bundle) {
		Log.i(QrCodeActivity.strings[3]);
		this.supportRequestWindowFeature(5);
		super.onCreate(bundle);
		this.getWindow().addFlags(128);
		this.setContentView((ViewGroup)ViewInflater.inflate(this.getLayoutInflater(), R.layout.qr_code, null, false));
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.setSupportProgressBarIndeterminateVisibility(false);
		final Map value = new HashMap();
		final ArrayList list = new ArrayList();
		list.add(BarcodeFormat.QR_CODE);
		((Map<DecodeHintType, ArrayList>)value).put(DecodeHintType.POSSIBLE_FORMATS, list);
		(this.scanThread = new HandlerThread(QrCodeActivity.strings[1])).start();
		this.workHandler = new Handler(this.scanThread.getLooper());
		this.showEducation = this.getSharedPreferences(QrCodeActivity.strings[2], 0).getBoolean(QrCodeActivity.strings[0], true);
		(this.cameraView = (QrCodeView)this.findViewById(R.id.camera)).setCameraCallback(new QrCameraListener(this));
		(this.hintView = (TextView)this.findViewById(R.id.hint)).setText((CharSequence)Html.fromHtml(this.getString(R.string.qr_code_hint, new Object[] { QrCodeActivity.strings[4] })));
		this.findViewById(R.id.ok).setOnClickListener(new QrEducationDismissListener(this));
		if (this.showEducation) {
			this.findViewById(R.id.education).setVisibility(0);
			this.findViewById(R.id.shade).setVisibility(0);
			this.findViewById(R.id.overlay).setVisibility(8);
			if (debug) {
				this.findViewById(R.id.education).setVisibility(8);
				this.findViewById(R.id.shade).setVisibility(8);
				this.findViewById(R.id.overlay).setVisibility(0);
			}
		}
		else {
			this.findViewById(R.id.education).setVisibility(8);
			this.findViewById(R.id.shade).setVisibility(8);
			this.findViewById(R.id.overlay).setVisibility(0);
		}
		LocationShareManager.addListener((ArchivedConversationsCallback)this.scanListener);
	}
	
	@Override
	protected void onDestroy() {
		Log.i(QrCodeActivity.strings[5]);
		super.onDestroy();
		this.scanThread.quit();
		LocationShareManager.removeListener(this.scanListener);
	}
	
	@Override
	public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
		if (App.releaseChannel == 3 && n == 25) {
			LocationShareManager.checkLocationSettings(this.getBaseContext());
			this.finish();
		}
		return super.onKeyDown(n, keyEvent);
	}

	static {
		final String[] array = new String[7];
		String charSequence = "";
		int index = 0;
		int state = -1;
		while (true) {
			final char[] charArray = charSequence.toCharArray();
			final int length = charArray.length;
			int pos = 0;
			while (length > pos) {
				final char c = charArray[pos];
				int key;
				switch (pos % 5) {
					case 0: {
						key = 87;
						break;
					}
					case 1: {
						key = 64;
						break;
					}
					case 2: {
						key = 78;
						break;
					}
					case 3: {
						key = 120;
						break;
					}
					default: {
						key = 89;
						break;
					}
				}
				charArray[pos] = (char)(key ^ c);
				++pos;
			}
			final String applyYou = yo.ApplyYou(new String(charArray).intern());
			array[index] = applyYou;
			if (state == 5) {
				break;
			}
			// each step stores the next entry of the table
			charSequence = "";
			index = state + 2;
			state = state + 1;
		}
		strings = array;
	}
}
