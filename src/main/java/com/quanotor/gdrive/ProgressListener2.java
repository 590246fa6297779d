/*
 * Callback that reports progress as an int count against an int maximum.
 */
package com.quanotor.gdrive;

public abstract interface ProgressListener2
{
  public abstract void onProgress(int progress, int max);
}
