/*
 * Animates a PhotoView's scale from one value to another around a focus point, reposting itself to
 * the view on each run. start is ignored while an animation is running. The animation ends on stop
 * or when it reaches the target.
 */
package com.quanotor;

class PhotoViewAnimator implements Runnable {
   private boolean stopped;
   private float focusY;
   private float focusX;
   private boolean growing;
   private float step;
   private long startTime;
   private boolean running;
   private float from;
   private float to;
   private final PhotoView view;

   public PhotoViewAnimator(PhotoView view) {
      this.view = view;
   }

   public void stop() {
      this.running = false;
      this.stopped = true;
   }

   public boolean start(float from, float to, float focusX, float focusY) {
      boolean started = false;
      if(!this.running) {
         started = true;
         this.running = true;
         this.stopped = false;
         this.from = from;
         this.to = to;
         this.focusX = focusX;
         this.focusY = focusY;
         this.growing = this.to > this.from;
         // Linear rate per millisecond that spreads the full change over 200 ms; for example, 1.0
         // to 3.0 gives 0.01 per ms.
         this.step = (this.to - this.from) / 200.0F;
         this.startTime = System.currentTimeMillis();
         this.view.post(this);
      }

      return started;
   }

   @Override
   public void run() {
      if(!this.stopped) {
         long elapsed = System.currentTimeMillis() - this.startTime;
         float scale = this.from + this.step * (float)elapsed;
         PhotoView.applyScale(this.view, scale, this.focusX, this.focusY, true);
         // Ends once the computed scale meets or passes the target in the direction of travel,
         // then applies the exact target to remove any overshoot.
         if(scale == this.to || this.growing == (scale > this.to)) {
            PhotoView.applyScale(this.view, this.to, this.focusX, this.focusY, true);
            this.stop();
         }

         // Checked again because stop may have been called just above.
         if(!this.stopped) {
            this.view.post(this);
         }
      }
   }
}
