/*
 * Limits annotated ints to the restore states 10 through 18; other code here sets and compares
 * values such as 10, 11 and 12.
 */
package com.quanotor.gdrive;

import android.support.annotation.IntDef;

@IntDef(value={10, 11, 12, 13, 14, 15, 16, 17, 18})
public @interface RestoreStatusDef {
}
