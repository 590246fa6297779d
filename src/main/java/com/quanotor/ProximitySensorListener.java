package com.quanotor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Drives voice-note earpiece mode from the proximity sensor. If no player is current the earpiece
 * is turned off and the sensor released; if another player is current only the sensor is released.
 * Otherwise a reading below 5 that is not the sensor's maximum range turns the earpiece on, and
 * anything else turns it off.
 */
class ProximitySensorListener implements SensorEventListener {
    final VoiceNotePlayer proximityController;

    ProximitySensorListener(VoiceNotePlayer voiceNotePlayer) {
        this.proximityController = voiceNotePlayer;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int debug = App.debugFlag;
        if (VoiceNotePlayer.instance == null) {
            this.proximityController.setEarpieceMode(false);
            VoiceNotePlayer.releaseSensor(this.proximityController);
            if (debug == 0) {
                return;
            }
        }
        if (VoiceNotePlayer.instance != this.proximityController) {
            VoiceNotePlayer.releaseSensor(this.proximityController);
            if (debug == 0) {
                return;
            }
        }
        // values[0] is the distance reading; with a maximum range of 5, a reading of 0 turns the
        // earpiece on, while 5.0 turns it off.
        float proximity = event.values[0];
        // The maximum-range test covers sensors whose far value is below 5: a sensor with range
        // 1.0 reports 1.0 when nothing is near, which must count as far.
        if (proximity >= 5.0f || proximity == VoiceNotePlayer.getProximitySensor(this.proximityController).getMaximumRange()) {
            this.proximityController.setEarpieceMode(false);
            if (debug == 0) {
                return;
            }
        }
        // With debugFlag nonzero the earlier branches fall through, so this line can still turn
        // the earpiece on.
        this.proximityController.setEarpieceMode(true);
    }
}
