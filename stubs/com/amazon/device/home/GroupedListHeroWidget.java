// Stand-in for com.amazon.device.home.GroupedListHeroWidget, Amazon's home screen SDK (only present on Amazon devices, not available here).
package com.amazon.device.home;

import android.content.Context;

import java.util.List;

public class GroupedListHeroWidget {
	public void setGroups(List<Group> groups) {
	}

	public static class Group {
		public void setGroupName(String name) {
		}

		public void setListEntries(List<ListEntry> entries) {
		}
	}

	public static class ListEntry {
		public ListEntry(Context context) {
		}

		public void setPrimaryText(String text) {
		}

		public void setSecondaryText(String text) {
		}
	}
}
