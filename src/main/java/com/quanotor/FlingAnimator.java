/*
 * Animates a fling on a PhotoView by reposting itself to the view each frame, moving it by
 * velocity times elapsed seconds and decaying both velocities linearly toward zero. fling() starts
 * a run only when none is active; the loop ends when both velocities reach zero, the view reports
 * no movement, or stop() is called.
 */
package com.quanotor;

class FlingAnimator implements Runnable {

	private boolean stopped;
	private boolean running;
	private float velocityX;
	private float velocityY;
	private long lastFrameTime = -1L;
	private final PhotoView view;


	public FlingAnimator(PhotoView view) {
		this.view = view;
	}

	static boolean isRunning(FlingAnimator animator) {
		return animator.running;
	}

	public void stop() {
		this.running = false;
		this.stopped = true;
	}

	public boolean fling(float velocityX, float velocityY) {
		boolean started = false;
		if(!this.running) {
			// -1 marks that no frame has run yet, so the first frame moves by zero and only
			// records the time.
			this.lastFrameTime = -1L;
			this.velocityX = velocityX;
			this.velocityY = velocityY;
			this.stopped = false;
			this.running = true;
			this.view.post(this);
			started = true;
		}

		return started;
	}

	@Override
	public void run() {
		int flag = App.DebugFlag;
		if(!this.stopped) {
			long now = System.currentTimeMillis();
			float elapsed;
			if(this.lastFrameTime != -1L) {
				elapsed = (now - this.lastFrameTime) / 1000.0F;
			} else {
				elapsed = 0.0F;
			}

			boolean moved = PhotoView.translateBy(this.view, this.velocityX * elapsed, this.velocityY * elapsed);
			this.lastFrameTime = now;
			// Velocity drops by 1000 units per elapsed second; a 16 ms gap between frames removes
			// 16 from each axis.
			float decay = elapsed * 1000.0F;
			// Slow each axis towards zero without crossing it.
			decayX: {
				if(this.velocityX > 0.0F) {
					this.velocityX -= decay;
					if(!(this.velocityX < 0.0F)) {
						break decayX;
					}

					this.velocityX = 0.0F;
					if(flag == 0) {
						break decayX;
					}
				}

				this.velocityX += decay;
				if(this.velocityX > 0.0F) {
					this.velocityX = 0.0F;
				}
			}

			decayY: {
				if(this.velocityY > 0.0F) {
					this.velocityY -= decay;
					if(!(this.velocityY < 0.0F)) {
						break decayY;
					}

					this.velocityY = 0.0F;
					if(flag == 0) {
						break decayY;
					}
				}

				this.velocityY = decay + this.velocityY;
				if(this.velocityY > 0.0F) {
					this.velocityY = 0.0F;
				}
			}

			if(this.velocityX == 0.0F && this.velocityY == 0.0F || !moved) {
				this.stop();
				PhotoView.setFlingActive(this.view, false);
			}

			if(!this.stopped) {
				this.view.post(this);
			}
		}
	}
}
