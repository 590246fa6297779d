/*
 * Lint-checked int annotation that allows only the values 0, 1, 2 and 3.
 */
package com.quanotor;

import android.support.annotation.IntDef;

@IntDef({0, 1, 2, 3})
public @interface RestoreStage {
}
