/*
 * Lookup table that maps each ContactLoadResult ordinal to a case number from 1 to 5. Each
 * assignment catches NoSuchFieldError on its own, so a constant missing at run time leaves only
 * its own slot at 0.
 */
package com.quanotor;

import com.quanotor.contact.ContactLoadResult;

 class ContactStatusOrdinalMap
{
  /**
   * The table is sized by the enum's current constant count, so any constant not listed below maps
   * to 0.
   */
  static final int[] ordinalMap = new int[ContactLoadResult.values().length];

  static
  {
    try
    {
      ordinalMap[ContactLoadResult.UP_TO_DATE.ordinal()] = 1;
    }
    catch (NoSuchFieldError localNoSuchFieldError1) {}
    try
    {
      ordinalMap[ContactLoadResult.IN_PROGRESS.ordinal()] = 2;
    }
    catch (NoSuchFieldError localNoSuchFieldError2) {}
    try
    {
      ordinalMap[ContactLoadResult.DELAYED.ordinal()] = 3;
    }
    catch (NoSuchFieldError localNoSuchFieldError3) {}
    try
    {
      ordinalMap[ContactLoadResult.FAILED.ordinal()] = 4;
    }
    catch (NoSuchFieldError localNoSuchFieldError4) {}
    try
    {
      ordinalMap[ContactLoadResult.NETWORK_UNAVAILABLE.ordinal()] = 5;
    }
    catch (NoSuchFieldError localNoSuchFieldError5) {}
  }
}
