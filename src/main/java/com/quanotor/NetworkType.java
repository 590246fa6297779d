package com.quanotor;

import android.support.annotation.IntDef;

/** The backup network setting: which connections a Drive backup may use. */
@IntDef({0, 1, 2})
public @interface NetworkType {
}
