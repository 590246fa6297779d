/*
 * Limits annotated ints to the status values 1, 2 or 3.
 */
package com.quanotor.gdrive;

import android.support.annotation.IntDef;

@IntDef({1L, 2L, 3L})
public @interface StatusDef {
}
