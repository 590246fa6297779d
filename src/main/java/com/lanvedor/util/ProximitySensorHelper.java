/*
 * Wraps a SensorManager and its default sensor of type 8, and keeps at most one listener from this
 * helper registered. Each setListener call unregisters the previous ProximityListener first, then
 * wraps a non-null BooleanCallback in a new ProximityListener and registers it, so passing null
 * only stops delivery. getSensor exposes the private sensor to other classes in the package.
 */
package com.lanvedor.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import jo.yousef.whatsapp.yo;

public final class ProximitySensorHelper {
	private static final String sensorServiceName = decrypt("");

	private final SensorManager sensorManager;
	private final Sensor sensor;
	private SensorEventListener listener;

	public ProximitySensorHelper(Context context) {
		this.sensorManager = ((SensorManager) context.getSystemService(sensorServiceName));
		this.sensor = this.sensorManager.getDefaultSensor(8);
	}

	static Sensor getSensor(ProximitySensorHelper helper) {
		return helper.sensor;
	}

	public void setListener(BooleanCallback listener) {
		if (this.listener != null) {
			this.sensorManager.unregisterListener(this.listener, this.sensor);
			this.listener = null;
		}
		if (listener != null) {
			this.listener = new ProximityListener(this, listener);
			this.sensorManager.registerListener(this.listener, this.sensor, 2);
		}
	}

	/**
	 * Each char is XORed with a mask chosen by its index modulo 5, e.g. index 7 gives 7 % 5 = 2
	 * and mask 92; the interned result is then passed to yo.ApplyYou.
	 */
	private static String decrypt(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 5) {
				case 0:
					mask = 8;
					break;
				case 1:
					mask = 14;
					break;
				case 2:
					mask = 92;
					break;
				case 3:
					mask = 89;
					break;
				default:
					mask = 124;
					break;
			}
			chars[n] = (char) (mask ^ chars[n]);
		}
		return yo.ApplyYou(new String(chars).intern());
	}
}
