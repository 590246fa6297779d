/*
 * Forwards sensor readings to a popup notification: the first value of each event is stored
 * through PopupNotification.setAutoHideSeconds, then read back and logged. Accuracy changes are
 * ignored.
 */
package com.quanotor.notification;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class ProximitySensorListener implements SensorEventListener {
   /**
    * Log prefix built once at class load by XORing each character with a key that cycles over five
    * values by position.
    */
   private static final String logTag;
   final PopupNotification notification;

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;

      for (int index = 0; length > index; ++index) {
         char current = chars[index];
         int mask;
         switch (index % 5) {
         case 0:
            mask = 91;
            break;
         case 1:
            mask = 81;
            break;
         case 2:
            mask = 56;
            break;
         case 3:
            mask = 63;
            break;
         default:
            mask = 59;
         }

         chars[index] = (char) (mask ^ current);
      }

      logTag = yo.ApplyYou(new String(chars).intern());
   }

   ProximitySensorListener(PopupNotification notification) {
      this.notification = notification;
   }

   @Override
   public void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   @Override
   public void onSensorChanged(SensorEvent event) {
      // Only values[0] is used. The log reads the value back through the getter, so it shows what
      // PopupNotification actually stored.
      PopupNotification.setAutoHideSeconds(this.notification, event.values[0]);
      Log.i(logTag + PopupNotification.getAutoHideSeconds(this.notification));
   }
}
