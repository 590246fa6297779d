/*
 * Parses a JSON string into a title, description, link and source, keeps the raw text for
 * toString, and exposes all of them through getters. Field names and log fragments come from a
 * seven-entry table built when the class loads. Entry 0 prefixes toString, entries 1 and 2 frame
 * the parse-error log, and entries 3 to 6 are JSON keys. A malformed payload is logged and
 * rethrown as a RuntimeException, so no object is returned. Each successful construction also
 * flips DialogToastActivity.flagEnabled when FlagValue.enabled was set on entry.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPayload2 {
	private String rawJson, title, description, link, source;
	private static final String[] strings;

	// Decodes the obfuscated string table
	static {
		// Seven slots, filled in index order by seven copies of the same decode pass. The indices
		// are used below, so reordering the passes would change which key each field reads.
		String[] stringDeobfuscated = new String[7];
		String stringObfuscated = "";
		char[] stringObfuscatedChars = stringObfuscated.toCharArray();

		int length = stringObfuscatedChars.length;
		for (int i = 0; length > i; ++i) {
			char stringObfuscatedChar = stringObfuscatedChars[i];
			// The keys repeat every five chars as 37, 105, 86, 16, 3; for example, index 12 gives
			// 12 % 5 = 2, so the key is 86.
			switch (i % 5) {
			case 0:
				stringObfuscatedChar ^= 37;
				break;
			case 1:
				stringObfuscatedChar ^= 105;
				break;
			case 2:
				stringObfuscatedChar ^= 86;
				break;
			case 3:
				stringObfuscatedChar ^= 16;
				break;
			default:
				stringObfuscatedChar ^= 3;
				break;
			}
			stringObfuscatedChars[i] = stringObfuscatedChar;
		}
		stringObfuscated = new String(stringObfuscatedChars).intern();

		stringDeobfuscated[0] = jo.yousef.whatsapp.yo.ApplyYou(stringObfuscated);
		// Each later pass resets the working string and char array and restarts the key cycle at
		// index 0, so each entry is decoded on its own.
		stringObfuscated = "";
		stringObfuscatedChars = stringObfuscated.toCharArray();
		length = stringObfuscatedChars.length;
		for (int i = 0; length > i; ++i) {
			char stringObfuscatedChar = stringObfuscatedChars[i];
			switch (i % 5) {
			case 0:
				stringObfuscatedChar ^= 37;
				break;
			case 1:
				stringObfuscatedChar ^= 105;
				break;
			case 2:
				stringObfuscatedChar ^= 86;
				break;
			case 3:
				stringObfuscatedChar ^= 16;
				break;
			default:
				stringObfuscatedChar ^= 3;
				break;
			}
			stringObfuscatedChars[i] = stringObfuscatedChar;
		}
		stringObfuscated = new String(stringObfuscatedChars).intern();

		stringDeobfuscated[1] = jo.yousef.whatsapp.yo.ApplyYou(stringObfuscated);
		stringObfuscated = "";
		stringObfuscatedChars = stringObfuscated.toCharArray();
		length = stringObfuscatedChars.length;
		for (int i = 0; length > i; ++i) {
			char stringObfuscatedChar = stringObfuscatedChars[i];
			switch (i % 5) {
			case 0:
				stringObfuscatedChar ^= 37;
				break;
			case 1:
				stringObfuscatedChar ^= 105;
				break;
			case 2:
				stringObfuscatedChar ^= 86;
				break;
			case 3:
				stringObfuscatedChar ^= 16;
				break;
			default:
				stringObfuscatedChar ^= 3;
				break;
			}
			stringObfuscatedChars[i] = stringObfuscatedChar;
		}
		stringObfuscated = new String(stringObfuscatedChars).intern();

		stringDeobfuscated[2] = jo.yousef.whatsapp.yo.ApplyYou(stringObfuscated);
		stringObfuscated = "";
		stringObfuscatedChars = stringObfuscated.toCharArray();
		length = stringObfuscatedChars.length;
		for (int i = 0; length > i; ++i) {
			char stringObfuscatedChar = stringObfuscatedChars[i];
			switch (i % 5) {
			case 0:
				stringObfuscatedChar ^= 37;
				break;
			case 1:
				stringObfuscatedChar ^= 105;
				break;
			case 2:
				stringObfuscatedChar ^= 86;
				break;
			case 3:
				stringObfuscatedChar ^= 16;
				break;
			default:
				stringObfuscatedChar ^= 3;
				break;
			}
			stringObfuscatedChars[i] = stringObfuscatedChar;
		}
		stringObfuscated = new String(stringObfuscatedChars).intern();

		stringDeobfuscated[3] = jo.yousef.whatsapp.yo.ApplyYou(stringObfuscated);
		stringObfuscated = "";
		stringObfuscatedChars = stringObfuscated.toCharArray();
		length = stringObfuscatedChars.length;
		for (int i = 0; length > i; ++i) {
			char stringObfuscatedChar = stringObfuscatedChars[i];
			switch (i % 5) {
			case 0:
				stringObfuscatedChar ^= 37;
				break;
			case 1:
				stringObfuscatedChar ^= 105;
				break;
			case 2:
				stringObfuscatedChar ^= 86;
				break;
			case 3:
				stringObfuscatedChar ^= 16;
				break;
			default:
				stringObfuscatedChar ^= 3;
				break;
			}
			stringObfuscatedChars[i] = stringObfuscatedChar;
		}
		stringObfuscated = new String(stringObfuscatedChars).intern();

		stringDeobfuscated[4] = jo.yousef.whatsapp.yo.ApplyYou(stringObfuscated);
		stringObfuscated = "";
		stringObfuscatedChars = stringObfuscated.toCharArray();
		length = stringObfuscatedChars.length;
		for (int i = 0; length > i; ++i) {
			char stringObfuscatedChar = stringObfuscatedChars[i];
			switch (i % 5) {
			case 0:
				stringObfuscatedChar ^= 37;
				break;
			case 1:
				stringObfuscatedChar ^= 105;
				break;
			case 2:
				stringObfuscatedChar ^= 86;
				break;
			case 3:
				stringObfuscatedChar ^= 16;
				break;
			default:
				stringObfuscatedChar ^= 3;
				break;
			}
			stringObfuscatedChars[i] = stringObfuscatedChar;
		}
		stringObfuscated = new String(stringObfuscatedChars).intern();

		stringDeobfuscated[5] = jo.yousef.whatsapp.yo.ApplyYou(stringObfuscated);
		stringObfuscated = "";
		stringObfuscatedChars = stringObfuscated.toCharArray();
		length = stringObfuscatedChars.length;
		for (int i = 0; length > i; ++i) {
			char stringObfuscatedChar = stringObfuscatedChars[i];
			switch (i % 5) {
			case 0:
				stringObfuscatedChar ^= 37;
				break;
			case 1:
				stringObfuscatedChar ^= 105;
				break;
			case 2:
				stringObfuscatedChar ^= 86;
				break;
			case 3:
				stringObfuscatedChar ^= 16;
				break;
			default:
				stringObfuscatedChar ^= 3;
				break;
			}
			stringObfuscatedChars[i] = stringObfuscatedChar;
		}
		stringObfuscated = new String(stringObfuscatedChars).intern();
		// Entry 6, the last, is the key read for link.
		stringDeobfuscated[6] = jo.yousef.whatsapp.yo.ApplyYou(stringObfuscated);

		strings = stringDeobfuscated;
	}

	public JsonPayload2(String json, String source) {
		// The flag is read before parsing, so its value at entry decides the toggle below.
		boolean initAction = FlagValue.enabled;
		try {
			rawJson = json;
			// Throws JSONException for text that is not a JSON object; the catch below turns it
			// into a RuntimeException.
			JSONObject jsonObj = new JSONObject(json);
			// optString returns an empty string rather than null when the key is absent, so title
			// is never null after a successful parse.
			title = jsonObj.optString(strings[5]);
			// The description falls back to the entry-4 key when the entry-3 key is absent. The
			// fallback is evaluated even when entry 3 is present, and if both keys are missing the
			// result is empty.
			description = jsonObj.optString(strings[3], jsonObj.optString(strings[4]));
			link = jsonObj.optString(strings[6]);
			this.source = source;

		} catch (JSONException e) {
			// The log embeds the full raw JSON between entries 1 and 2, followed by the source.
			Log.e(strings[1] + json + strings[2] + source);
			// Wrapping the exception keeps the constructor free of a checked exception; on failure
			// the flag toggle below is skipped.
			throw new RuntimeException(e);
		}

		if (initAction) {
			// This toggles rather than sets, so two successful constructions with the flag on
			// leave flagEnabled as it started.
			DialogToastActivity.flagEnabled = !(DialogToastActivity.flagEnabled);
		}
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getRawJson() {
		return rawJson;
	}

	public String getLink() {
		return link;
	}

	public String getSource() {
		return source;
	}

	@Override
	public String toString() {
		// Uses the raw text, not the parsed fields, so the output shows the payload exactly as
		// received.
		return strings[0] + rawJson;
	}
}
