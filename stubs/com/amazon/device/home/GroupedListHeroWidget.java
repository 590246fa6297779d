// Stand-in for com.amazon.device.home.GroupedListHeroWidget, Amazon's home screen SDK (only present on Amazon devices, not available here).
package com.amazon.device.home;

public class GroupedListHeroWidget {
}
