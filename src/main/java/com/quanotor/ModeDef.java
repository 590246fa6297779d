/*
 * Integer annotation that allows only the values 0, 1, 2 and 3.
 */
package com.quanotor;

import android.support.annotation.IntDef;

@IntDef({0L, 1L, 2L, 3L})
public @interface ModeDef {
}
