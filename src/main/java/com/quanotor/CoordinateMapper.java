/*
 * Maps a floating-point x, y position to a SignedToken.
 */
package com.quanotor;

public interface CoordinateMapper {
	public SignedToken map(float x, float y);
}
