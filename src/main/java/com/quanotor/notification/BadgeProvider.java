/*
 * Picks one badge-count strategy for the device and caches it for the rest of the process.
 * getProvider first compares Build.MANUFACTURER with a table entry. It then resolves the
 * activities that answer a table-defined intent and passes each resolved package name to the
 * providers array, keeping the first provider whose getSupportedPackages lists it. If nothing
 * matches, it falls back to a no-op provider, which isUsable rejects. Subclasses implement
 * setBadgeCount and share the context, package-name and component-class helpers.
 */
package com.quanotor.notification;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.lanvedor.util.Log;
import com.quanotor.App;

import java.util.Arrays;
import java.util.List;

import jo.yousef.whatsapp.yo;

public abstract class BadgeProvider {
	private static final String[] strings;
	/**
	 * Cached result of getProvider; once it is set, every later call returns it straight away.
	 */
	private static BadgeProvider instance;
	private static final BadgeProvider noOpProvider;
	private static final BadgeProvider[] providers;

	/**
	 * Shared counter that subclasses raise; methods snapshot it on entry and, when it is nonzero,
	 * leave their loops after the first pass.
	 */
	public static int changeCount = 0;

    public static BadgeProvider getProvider(Context context) {
    	int changes = changeCount;
    	if (instance != null) {
    		return instance;
    	}

		if (Build.MANUFACTURER.equalsIgnoreCase(strings[3])) {
			instance = new ManufacturerBadgeProvider();
			if (changes == 0) {
				Log.i(strings[1] + Arrays.asList(providers).indexOf(instance));
				return instance;
			}
		}

		try {
			Intent intent = new Intent(strings[7]);
			intent.addCategory(strings[4]);

			// MATCH_DEFAULT_ONLY keeps only activities that accept the default category.
			List<ResolveInfo> resolveInfos = context.getPackageManager()
					.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

			if (resolveInfos != null) {
				for (ResolveInfo resolveInfo : resolveInfos) {
					String launcherPackage = resolveInfo.activityInfo.packageName;
					Log.i(strings[8] + launcherPackage);

					// Providers are tried in array order, so the earlier one wins when two list
					// the same package.
					for (BadgeProvider provider : providers) {
						if (provider.getSupportedPackages().contains(launcherPackage)) {
							instance = provider;
							break;
						}
						if (changes != 0) break;
					}

					if (instance != null || changes != 0) {
						break;
					}
				}
				if (changes != 0) {
					Log.e(strings[2]);
				}
			} else {
				Log.e(strings[2]);
			}
		} catch (Exception e) {
			// Any failure in the query is logged and drops through to the no-op fallback below.
			Log.e(strings[5] + e.getMessage());
		}

		if (instance == null) {
			Log.i(strings[6]);
			instance = noOpProvider;
		}

		// List.indexOf gives -1 when no element of providers equals instance, as with the
		// fallback.
		Log.i(strings[1] + Arrays.asList(providers).indexOf(instance));

		return instance;
	}

	/**
	 * False for null and for the fallback, so callers can skip badge updates when no real strategy
	 * was found.
	 */
	public static boolean isUsable(BadgeProvider provider) {
		return provider != null && provider != noOpProvider;
	}

	public abstract void setBadgeCount(int count);

	public abstract List getSupportedPackages();

	Context getContext() {
		return App.instance;
	}

	String getPackageName() {
		return App.instance.getPackageName();
	}

	String getComponentClass() {
		return strings[0];
	}

	static {
		// Fills the nine-slot table. Each pass XORs the characters of string with a key picked by
		// index % 5 (index 7 gives 2, so key 61), passes the result through yo.ApplyYou, and
		// stores it in the slot chosen by length, which starts at -1 and so first hits the default
		// case for slot 0.
		String[] decoded = new String[9];
		String string = "";
		int length = -1;
		String[] result = decoded;

		decoding:
		while(true) {
			char[] chars = string.toCharArray();
			int charCount = chars.length;

			for(int index = 0; charCount > index; ++index) {
				char ch = chars[index];
				byte key;
				switch(index % 5) {
				case 0:
					key = 34;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 61;
					break;
				case 3:
					key = 3;
					break;
				default:
					key = 93;
				}

				chars[index] = (char)(ch ^ key);
			}

			String Testerino = yo.ApplyYou(new String(chars).intern());
			switch(length) {
			case 1:
				decoded[1] = Testerino;
				string = "";
				length = 2;
				result = decoded;
				break;
			case 2:
				decoded[2] = Testerino;
				string = "";
				length = 3;
				result = decoded;
				break;
			case 3:
				decoded[3] = Testerino;
				string = "";
				length = 4;
				result = decoded;
				break;
			case 4:
				decoded[4] = Testerino;
				string = "";
				length = 5;
				result = decoded;
				break;
			case 5:
				decoded[5] = Testerino;
				string = "";
				length = 6;
				result = decoded;
				break;
			case 6:
				decoded[6] = Testerino;
				string = "";
				length = 7;
				result = decoded;
				break;
			case 7:
				decoded[7] = Testerino;
				string = "";
				length = 8;
				result = decoded;
				break;
			case 8:
				decoded[8] = Testerino;
				break decoding;
			default:
				decoded[0] = Testerino;
				string = "";
				length = 1;
				result = decoded;
			}
		}
		strings = result;
		// The fallback is kept out of providers, so the package search can never select it.
		noOpProvider = new NullBadgeProvider();
		providers = new BadgeProvider[] {
			new ManufacturerBadgeProvider(),
			new ActivityBadgeProvider(),
			new BroadcastBadgeProvider(),
			new FeatureBadgeProvider(),
			new LauncherBadgeProvider()};
	}
}
