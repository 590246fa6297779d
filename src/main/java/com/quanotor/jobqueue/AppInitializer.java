/*
 * Callback contract for code that sets up state on the App instance.
 */
package com.quanotor.jobqueue;

import com.quanotor.App;

public interface AppInitializer {
    void initialize(App app);
}
