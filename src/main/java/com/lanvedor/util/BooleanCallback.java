package com.lanvedor.util;

/** Callback that receives a boolean value.
 */
public interface BooleanCallback {
    void onResult(boolean result);
}
