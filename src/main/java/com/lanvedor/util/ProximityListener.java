package com.lanvedor.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

// Tells the callback whether something is near the proximity sensor (closer than its range, at most 5 cm).
final class ProximityListener implements SensorEventListener {
	final ProximitySensorHelper helper;
	private final BooleanCallback callback;

	ProximityListener(ProximitySensorHelper helper, BooleanCallback callback) {
		this.helper = helper;
		this.callback = callback;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float distance = event.values[0];
		this.callback.onResult(distance < Math.min(ProximitySensorHelper.getSensor(this.helper).getMaximumRange(), 5.0f));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
