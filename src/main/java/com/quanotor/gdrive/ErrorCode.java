package com.quanotor.gdrive;

import android.support.annotation.IntDef;

/** Cause of a failed Drive backup or restore. */
@IntDef({10, 11, 12, 13, 14, 15, 16, 17})
public @interface ErrorCode {
}
