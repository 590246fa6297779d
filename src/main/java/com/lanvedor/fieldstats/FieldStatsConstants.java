/*
 * Declares no members; it is a final class with an empty body.
 */
package com.lanvedor.fieldstats;

public final class FieldStatsConstants
{
}
