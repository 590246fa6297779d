package com.quanotor.gdrive;

import android.support.annotation.IntDef;

/** Progress shown by a Drive notification: 1 none, 2 indeterminate, 3 a percentage. */
@IntDef({1, 2, 3})
public @interface PostRunnable {
}
