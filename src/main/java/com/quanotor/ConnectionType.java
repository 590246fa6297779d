package com.quanotor;

import android.support.annotation.IntDef;

/** A connection as App.getNetworkType() reports it: 0 none, 1 Wi-Fi, 2 mobile, 3 mobile while roaming. */
@IntDef({0, 1, 2, 3})
public @interface ConnectionType {
}
