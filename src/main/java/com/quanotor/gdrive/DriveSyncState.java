/*
 * Limits annotated int values to the constants 1 through 5 for lint checks.
 */
package com.quanotor.gdrive;

import android.support.annotation.IntDef;

@IntDef(value={1L, 2L, 3L, 4L, 5L})
public @interface DriveSyncState
{
}
