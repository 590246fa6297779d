/*
 * Immutable name/version pair parsed from a string that must match pattern. Group 1 becomes the
 * name, and group 2 is read as an integer and reformatted with strings[0] as the version. Null or
 * non-matching input falls back to the given defaults, and parse supplies defaults from the
 * strings table. normalizeName joins the two raw groups instead. equals and hashCode compare both
 * fields and allow nulls.
 */
package com.lanvedor.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jo.yousef.whatsapp.yo;

public final class VersionedName {
	/**
	 * Five entries: the version format, the error-log prefix, the toString prefix, and the default
	 * name and version used by parse.
	 */
	private static final String[] strings;
	private static final Pattern pattern;
	private final String name;
	private final String version;

	private VersionedName(String n, String v) {
		this.name = n;
		this.version = v;
	}

	public static VersionedName parse(String string) {
		return VersionedName.parseOrDefault(string, strings[3], strings[4]);
	}

	/**
	 * Null input and non-matching input both give the defaults; a match gives group 1 and the
	 * formatted number.
	 */
	public static VersionedName parseOrDefault(String string, String defaultName, String defaultVersion) {
		String v;
		VersionedName versionedName;
		String n;
		if (string == null) {
			v = defaultVersion;
			n = defaultName;
			versionedName = new VersionedName(n, v);
		} else {
			Matcher matcher = pattern.matcher(string);
			if (matcher.matches()) {
				n = matcher.group(1);
				try {
					// Locale.US keeps digit formatting the same on every device. If group 2
					// overflows int, e.g. anything past 2147483647, Integer.valueOf throws
					// NumberFormatException. The version then falls back to defaultVersion while
					// the name still comes from group 1.
					String formatted = String.format(Locale.US, strings[0],
							Integer.valueOf(matcher.group(2)));
                    v = formatted;
                } catch (NumberFormatException e) {
                    Log.e(strings[1] + matcher.group(2));
					v = defaultVersion;
				}
				versionedName = new VersionedName(n, v);
			} else {
				v = defaultVersion;
				n = defaultName;
				versionedName = new VersionedName(n, v);
			}
		}

        return versionedName;
	}

	public static String normalizeName(String nameVersion, String defaultName) {
		String s = defaultName;
		if (nameVersion != null) {
			Matcher matcher = pattern.matcher(nameVersion);

			// The version group is not passed through Integer.valueOf or the format, so it is kept
			// exactly as matched.
			s = matcher.matches() ?  ( matcher.group(1) + "" + matcher.group(2) ): defaultName;
		}
		return s;
	}

	public String getVersion() {
		return this.version;
	}

	public String getName() {
		return this.name;
	}

	public boolean equals(Object obj) {
		boolean ret = true;
		if (this != obj) {
			if (obj != null && this.getClass() == obj.getClass()) {
				VersionedName other = (VersionedName) obj;
				// TextUtils.equals treats two nulls as equal, consistent with hashCode using 0 for
				// a null name.
				if (!TextUtils.equals(this.name, other.name)
						|| !TextUtils.equals(this.version, other.version)) {
					ret = false;
				}
			}else{
				ret =  false;
			}
		}else{
			ret = true;
		}

		return ret;
	}

	/**
	 * Combines the two hashes with multiplier 31. A null version contributes 0, e.g. name hash h
	 * and a null version give h*31.
	 */
	public int hashCode() {
		int nameHash = this.name == null ? 0 : this.name.hashCode();
		if (this.version != null) {
			int versionHash = this.version.hashCode();
			return nameHash*31 + versionHash;
		}

		return nameHash*31;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The fields are appended with empty separators, and a null field appends "null".
		builder.append(strings[2]).append(this.name).append("").append(this.version)
				.append("");
		String r = builder.toString();
		return r;
	}

	static {
		// Fills the five-slot table with the same per-slot decode steps, then compiles pattern
		// from one more source transformed with the same XOR key.
		String[] arr = new String[5];
		String s = "";
		int i = -1;
		String[] ar = arr;
		int k = 0;
		while (true) {
			String decr;
			String ver;
			String r;
			char[] arr2 = s.toCharArray();
			int m = arr2.length;
			for (int i2 = 0; i2 < m; ++i2) {
				int k2 = 0;
				switch (i2 % 5) {
				case 0: {
					k2 = 0x25;
					break;
				}
				case 1: {
					k2 = 0x54;
					break;
				}
				case 2: {
					k2 = 0x3B;
					break;
				}
				case 3: {
					k2 = 0x47;
					break;
				}
				default: {
					k2 = 0x6D;
					break;
				}
				}
				arr2[i2] = (char) (arr2[i2] ^ k2);
			}
			r = new String(arr2);
			ver = r.intern();
			decr = yo.ApplyYou(ver);
			switch (i) {
			case 0: {
				ar[k] = decr;
				ar = arr;
				i = 1;
				k = 2;
				s = "";
				continue;
			}
			case 1: {
				ar[k] = decr;
				ar = arr;
				i = 2;
				k = 3;
				s = "";
				continue;
			}
			case 2: {
				ar[k] = decr;
				ar = arr;
				i = 3;
				k = 4;
				s = "";
				continue;
			}
			case 3: {
				ar[k] = decr;
				break;
			}
			default: {
				ar[k] = decr;
				ar = arr;
				i = 0;
				k = 1;
				s = "";

				continue;
			}
			}
			break;
		}
		strings = ar;
		char[] arr3 = "".toCharArray();
		int m3 = arr3.length;
		for (int i3 = 0; i3 < m3; ++i3) {
			int k3 = 0;
			switch (i3 % 5) {
			case 0: {
				k3 = 0x25;
				break;
			}
			case 1: {
				k3 = 0x54;
				break;
			}
			case 2: {
				k3 = 0x3B;
				break;
			}
			case 3: {
				k3 = 0x47;
				break;
			}
			default: {
				k3 = 0x6D;
				break;
			}
			}
			arr3[i3] = (char) (arr3[i3] ^ k3);
		}
		pattern = Pattern.compile(yo.ApplyYou(new String(arr3).intern()));
	}
}
