/*
 * Defines the callbacks through which backup and restore report progress. Lifecycle points such as
 * begin, pause, resume, stop, idle and complete take no data. Fourteen stage callbacks take a pair
 * of longs, three take a boolean, onResult takes a boolean plus two longs and onTotal takes three
 * longs. Error, warning and step reports carry a RestoreStatusDef code.
 */
package com.quanotor.gdrive;

public interface ProgressListener
{
  public abstract void onBegin();

  public abstract void onBytes(long paramLong1, long paramLong2);

  public abstract void onCancelled(boolean paramBoolean);

  public abstract void onChecked(boolean paramBoolean);

  public abstract void onComplete();

  public abstract void onDeleted(long paramLong1, long paramLong2);

  public abstract void onDownloaded(long paramLong1, long paramLong2);

  /**
   * Like onProgressStep and onWarning, the argument is limited by the RestoreStatusDef annotation.
   */
  public abstract void onError(@RestoreStatusDef int paramRestoreStatusDef);

  public abstract void onFailed(long paramLong1, long paramLong2);

  public abstract void onFinished(boolean paramBoolean);

  public abstract void onIdle();

  public abstract void onIncoming(long paramLong1, long paramLong2);

  public abstract void onMedia(long paramLong1, long paramLong2);

  public abstract void onMerged(long paramLong1, long paramLong2);

  public abstract void onPause();

  public abstract void onProgressStep(@RestoreStatusDef int paramRestoreStatusDef);

  public abstract void onBackingUp(long paramLong1, long paramLong2);

  public abstract void onResult(boolean paramBoolean, long paramLong1, long paramLong2);

  public abstract void onResume();

  public abstract void onRestored(long paramLong1, long paramLong2);

  public abstract void onRestoring(long paramLong1, long paramLong2);

  public abstract void onSent(long paramLong1, long paramLong2);

  public abstract void onSized(long paramLong1, long paramLong2);

  public abstract void onSkipped();

  /**
   * Unlike the three status callbacks, this takes a plain int with no RestoreStatusDef
   * restriction.
   */
  public abstract void onState(int paramInt);

  public abstract void onStop();

  /**
   * The only callback that takes three longs.
   */
  public abstract void onTotal(long paramLong1, long paramLong2, long paramLong3);

  public abstract void onUploaded(long paramLong1, long paramLong2);

  public abstract void onVerified(long paramLong1, long paramLong2);

  public abstract void onWarning(@RestoreStatusDef int paramRestoreStatusDef);
}
