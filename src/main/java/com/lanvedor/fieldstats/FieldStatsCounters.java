/*
 * Holds one process-wide mutable counter, starting at zero, with no synchronization.
 */
package com.lanvedor.fieldstats;

public final class FieldStatsCounters
{
    public static int contactUsCount;
}
