/*
 * Callback contract with a single method that takes no arguments.
 */
package de.greenrobot.event.util;

public interface m {
    void a();
}
