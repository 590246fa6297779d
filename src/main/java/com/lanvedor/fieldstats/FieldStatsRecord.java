/*
 * The package-private constructor and abstract updateFields confine subclasses and callers to this
 * package.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public abstract class FieldStatsRecord
{
    FieldStatsRecord() {
    }
    
    abstract void updateFields(final Context context);
}
