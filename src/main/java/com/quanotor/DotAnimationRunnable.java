/*
 * Drives a looping dot animation on RestoreBackupActivity. Each run animates one dot, moves the
 * index on and reposts itself on the activity's handler for as long as the activity stage is 1.
 * The animations are built on the first run and reused after that.
 */
package com.quanotor;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

class DotAnimationRunnable
  implements Runnable
{
  private Animation[] animations;
  final RestoreBackupActivity activity;
  private int index;
  
  DotAnimationRunnable(RestoreBackupActivity paramRestoreBackupActivity)
  {
    this.activity = paramRestoreBackupActivity;
    this.index = 0;
  }
  
  @Override
  public void run()
  {
    int j = App.debugFlag;
    if (this.animations == null)
    {
      this.animations = new Animation[RestoreBackupActivity.getDotIds(this.activity).length];
      int i = 0;
      do
      {
        if (i >= RestoreBackupActivity.getDotViews(this.activity).length) {
          break;
        }
        AnimationSet localAnimationSet = new AnimationSet(true);
        localAnimationSet.addAnimation(new AlphaAnimation(1.0F, 0.5F));
        // Each dot fades from full to half opacity while it shrinks from 1.2x to normal size
        // around its own center (1 is RELATIVE_TO_SELF and 0.5 is the midpoint). Each animation
        // lasts 400 ms and holds its end state.
        localAnimationSet.addAnimation(new ScaleAnimation(1.2F, 1.0F, 1.2F, 1.0F, 1, 0.5F, 1, 0.5F));
        this.animations[i] = localAnimationSet;
        this.animations[i].setDuration(400L);
        this.animations[i].setFillAfter(true);
        i++;
      } while (j == 0);
    }
    // Any stage other than 1 ends the loop, because nothing is reposted.
    if (RestoreBackupActivity.getStage(this.activity) == 1)
    {
      if (this.index < RestoreBackupActivity.getDotViews(this.activity).length)
      {
        this.animations[this.index].reset();
        RestoreBackupActivity.getDotViews(this.activity)[this.index].startAnimation(this.animations[this.index]);
      }
      this.index = ((this.index + 1) % RestoreBackupActivity.getDotViews(this.activity).length);
      // After the last dot the index wraps to 0 and the next run waits 800 ms; otherwise it waits
      // 100 ms. With three dots the sequence is dot 0, 100 ms, dot 1, 100 ms, dot 2, 800 ms, then
      // dot 0 again.
      RestoreBackupActivity.getHandler(this.activity).postDelayed(this, this.index == 0 ? 800L : 100L);
    }
  }
}
