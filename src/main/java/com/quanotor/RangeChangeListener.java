/*
 * Callback given a RangeSeekBar, its new minimum and maximum, and a flag.
 */
package com.quanotor;

public abstract interface RangeChangeListener
{
	public abstract void onRangeChanged(RangeSeekBar seekBar, Object minValue, Object maxValue, boolean flag);
}
