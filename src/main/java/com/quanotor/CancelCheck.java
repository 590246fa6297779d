/*
 * Declares a single yes-or-no check, canProceed, that callers can query before they carry on with
 * work.
 */
package com.quanotor;

public abstract interface CancelCheck
{
  public abstract boolean canProceed();
}
