/*
 * Static checks of the running Android API level.
 */
package com.lanvedor.util;

import android.os.Build;

public class SdkVersions
{
	public static boolean isPreHoneycomb()
	{
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isApi15()
	{
		// True only on API level 15 exactly, not on later levels.
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
	}
}
