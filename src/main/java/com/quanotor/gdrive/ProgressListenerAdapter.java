/*
 * Base class for listeners that handle only part of ProgressListener. Nineteen of its thirty
 * callbacks get empty bodies, and eighteen of those are final, so subclasses cannot react to them.
 * The other eleven are restated as abstract, so every concrete subclass has to supply totals,
 * results, downloads, uploads, sends, media, restores, failures, warnings, stop and complete.
 */
package com.quanotor.gdrive;

public abstract class ProgressListenerAdapter
  implements ProgressListener
{
  @Override
  public final void onBegin()
  {
  }

  @Override
  public final void onBytes(long paramLong1, long paramLong2)
  {
  }

  /**
   * The one no-op left non-final, so a subclass can still react to cancellation. The flag is
   * ignored here.
   */
  @Override
  public void onCancelled(boolean paramBoolean)
  {
  }

  @Override
  public final void onChecked(boolean paramBoolean)
  {
  }

  @Override
  public final void onDeleted(long paramLong1, long paramLong2)
  {
  }

  /**
   * Final and empty, so error codes never reach a subclass through this class, while warnings at
   * onWarning must be handled.
   */
  @Override
  public final void onError(@RestoreStatusDef int paramInt)
  {
  }

  @Override
  public final void onFinished(boolean paramBoolean)
  {
  }

  @Override
  public final void onIdle()
  {
  }

  @Override
  public final void onMerged(long paramLong1, long paramLong2)
  {
  }

  @Override
  public final void onPause()
  {
  }

  @Override
  public final void onProgressStep(@RestoreStatusDef int paramInt)
  {
  }

  @Override
  public final void onBackingUp(long paramLong1, long paramLong2)
  {
  }

  @Override
  public final void onResume()
  {
  }

  @Override
  public final void onRestoring(long paramLong1, long paramLong2)
  {
  }

  @Override
  public final void onIncoming(long paramLong1, long paramLong2) { }

  @Override
  public final void onSized(long paramLong1, long paramLong2)
  {
  }

  @Override
  public final void onSkipped()
  {
  }

  @Override
  public final void onState(int paramInt)
  {
  }

  @Override
  public final void onVerified(long paramLong1, long paramLong2)
  {
  }

  /**
   * Restating interface methods as abstract changes nothing at run time. It lists in one place the
   * callbacks each subclass has to write.
   */
  @Override
  public abstract void onTotal(long paramLong1, long paramLong2, long paramLong3);

  @Override
  public abstract void onResult(boolean paramBoolean, long paramLong1, long paramLong2);

  @Override
  public abstract void onDownloaded(long paramLong1, long paramLong2);

  @Override
  public abstract void onWarning(@RestoreStatusDef int paramInt);

  @Override
  public abstract void onFailed(long paramLong1, long paramLong2);

  @Override
  public abstract void onMedia(long paramLong1, long paramLong2);

  @Override
  public abstract void onComplete();

  @Override
  public abstract void onRestored(long paramLong1, long paramLong2);

  @Override
  public abstract void onStop();

  @Override
  public abstract void onSent(long paramLong1, long paramLong2);

  @Override
  public abstract void onUploaded(long paramLong1, long paramLong2);
}
