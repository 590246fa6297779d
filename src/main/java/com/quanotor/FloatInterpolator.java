/*
 * Single-method contract that maps one float input to a float output.
 */
package com.quanotor;

public interface FloatInterpolator {
    public float interpolate(float input);
}
