package com.quanotor.gdrive;

import android.support.annotation.IntDef;

/** How a file is found on Drive compared with its local copy. */
@IntDef({1, 2, 3, 4})
public @interface BackupMode {
}
