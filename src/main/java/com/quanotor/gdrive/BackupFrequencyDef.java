/*
 * Restricts annotated ints to the frequency codes 0 to 3 that BackupFrequencyClickListener
 * assigns.
 */
package com.quanotor.gdrive;

import android.support.annotation.IntDef;

@IntDef(value={0, 1, 2, 3})
@interface BackupFrequencyDef {
}
