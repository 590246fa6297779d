/*
 * Maps each Voip.CallState to a fixed number from 1 (ACTIVE) to 5 (RECEIVED_CALL), indexed by the
 * enum's ordinal, so switch code can branch on stable numbers; any state not listed stays 0.
 */
package com.quanotor;

import com.lanvedor.Voip;

class CallStateOrdinals
{
  /**
   * Sized from values().length, so every ordinal is a valid index.
   */
  static final int[] callStateOrdinals = new int[Voip.CallState.values().length];
  
  static
  {
    // Each assignment has its own try, so a NoSuchFieldError for one constant is swallowed and
    // leaves only that slot at 0.
    try
    {
      callStateOrdinals[Voip.CallState.ACTIVE.ordinal()] = 1;
    }
    catch (NoSuchFieldError localNoSuchFieldError) {}
    try
    {
      callStateOrdinals[Voip.CallState.ACCEPT_RECEIVED.ordinal()] = 2;
    }
    catch (NoSuchFieldError localNoSuchFieldError) {}
    try
    {
      callStateOrdinals[Voip.CallState.ACCEPT_SENT.ordinal()] = 3;
    }
    catch (NoSuchFieldError localNoSuchFieldError) {}
    try
    {
      callStateOrdinals[Voip.CallState.CALLING.ordinal()] = 4;
    }
    catch (NoSuchFieldError localNoSuchFieldError) {}
    try
    {
      callStateOrdinals[Voip.CallState.RECEIVED_CALL.ordinal()] = 5;
    }
    catch (NoSuchFieldError localNoSuchFieldError) {}
  }
}
