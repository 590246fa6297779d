package com.quanotor;

/**
 * Listener of the slide-to-answer control of an incoming call.
 */
interface ToggleCallback {
    void onStart();

    void onToggle(boolean answer);

    void onStop();
}
