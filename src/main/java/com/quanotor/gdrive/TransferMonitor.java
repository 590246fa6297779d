/*
 * Contract for reporting transferred byte counts and for asking whether a transfer is still
 * active.
 */
package com.quanotor.gdrive;

public interface TransferMonitor
{

  void reportBytes(long size);

  boolean isActive();

}
