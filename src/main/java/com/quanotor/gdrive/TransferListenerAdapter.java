/*
 * Base class for ProgressListener implementations that handle only finish, error, idle and
 * delete-progress events. Those four are abstract, and every other callback is an empty final
 * method. Subclasses such as ActivityProgressListener therefore never receive byte, pause, cancel
 * or other events; those calls do nothing. A listener that needs more events must implement
 * ProgressListener directly.
 */
package com.quanotor.gdrive;

public abstract class TransferListenerAdapter implements ProgressListener
{

  @Override
  public final void onBegin()
  {
  }

  @Override
  public final void onState(final int state)
  {
  }

  @Override
  public final void onBytes(final long currentSize, final long totalSize)
  {
  }

  @Override
  public final void onTotal(final long currentSize, final long totalSize, final long totalUploadedSize)
  {
  }

  /**
   * Called when a run ends; ActivityProgressListener logs the flag and may post a UI update.
   */
  @Override
  public abstract void onFinished(final boolean releaseLocks);

  @Override
  public final void onResult(final boolean hasProduct, final long currentSize, final long totalSize)
  {
  }

  @Override
  public final void onPause()
  {
  }

  @Override
  public abstract void onError(final @RestoreStatusDef int uploadStatus);

  @Override
  public final void onRestored(final long currentSize, final long totalSize)
  {
  }

  /**
   * Cancellation is dropped here, unlike in ConnectionListenerAdapter, where it is the only
   * abstract hook.
   */
  @Override
  public final void onCancelled(final boolean admin)
  {
  }

  @Override
  public final void onResume()
  {
  }

  @Override
  public final void onWarning(final @RestoreStatusDef int processed)
  {
  }

  @Override
  public final void onUploaded(final long currentSize, final long totalSize)
  {
  }

  @Override
  public final void onChecked(final boolean value)
  {
  }

  @Override
  public final void onSkipped()
  {
  }

  @Override
  public final void onProgressStep(final @RestoreStatusDef int actual)
  {
  }

  @Override
  public final void onDownloaded(final long currentSize, final long totalSize)
  {
  }

  @Override
  public final void onComplete()
  {
  }

  @Override
  public final void onMedia(final long total, final long currentSize)
  {
  }

  @Override
  public final void onStop()
  {
  }

  @Override
  public final void onVerified(final long currentSize, final long totalSize)
  {
  }

  @Override
  public abstract void onIdle();

  @Override
  public final void onSized(final long currentSize, final long totalSize)
  {
  }

  @Override
  public final void onSent(final long currentSize, final long totalSize)
  {
  }

  @Override
  public final void onIncoming(final long currentSize, final long totalSize)
  {
  }

  @Override
  public final void onRestoring(final long currentSize, final long totalSize)
  {
  }

  @Override
  public final void onBackingUp(final long currentSize, final long totalSize)
  {
  }

  @Override
  public final void onMerged(final long currentSize, final long totalSize)
  {
  }

  /**
   * Receives deletion progress as current and total counts; ActivityProgressListener turns these
   * into a throttled percentage.
   */
  @Override
  public abstract void onDeleted(final long currentSize, final long totalSize);

  @Override
  public final void onFailed(final long currentSize, final long totalSize)
  {
  }

}
