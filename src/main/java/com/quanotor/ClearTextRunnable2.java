/*
 * Runnable that empties a TextView when run; the GeocodeRunnable it holds is stored but not read
 * in run.
 */
package com.quanotor;

import android.widget.TextView;

class ClearTextRunnable2 implements Runnable {
   final GeocodeRunnable geocodeRunnable;
   final TextView textView;

   ClearTextRunnable2(GeocodeRunnable geocodeRunnable, TextView textView) {
      this.geocodeRunnable = geocodeRunnable;
      this.textView = textView;
   }

   @Override
   public void run() {
      this.textView.setText("");
   }
}
