/*
 * Holds the metadata of one Google Drive file and builds it in one of three ways: from a parsed
 * JSON object, from explicit values, or by pulling members one at a time from a Gson streaming
 * reader. Every member name, query template and log text comes from the STRINGS table filled in
 * the static initializer, so all parsing and formatting relies on that table existing before any
 * instance does. Missing numbers are held as -1 and missing text as null. Only the property map
 * can change after construction, through setProperty, and getProperty, getMetadata and toString
 * all read it.
 */
package com.quanotor.gdrive;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Pair;

import com.lanvedor.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jo.yousef.whatsapp.yo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file entry of Google Drive, read either from a JSON object or from a
 * streaming reader.
 */
final class DriveFile {

	/** Encoded literals, decoded once when the class is loaded. */
	private static final String[] STRINGS;

	@NonNull
	private final String id;
	@NonNull
	private final String name;
	@NonNull
	private final String md5Checksum;
	/**
	 * Holds -1 when the source gave no size.
	 */
	private final long size;
	private final boolean trashed;
	@Nullable
	private final String mimeType;
	/**
	 * Milliseconds from Time.toMillis, or -1 when no time was read.
	 */
	private final long modifiedTime;
	/**
	 * Ids of the folders holding this file, or <code>null</code> if none were
	 * given.
	 */
	@Nullable
	private final String[] parents;
	/**
	 * Not final, because setProperty may create it later; it is null while no property list has
	 * been read or written.
	 */
	@Nullable
	private HashMap properties;

	static {
		// 56 slots; the highest index used in this class is 55.
		STRINGS = new String[56];

		for (int index = 0; index < STRINGS.length; ++index) {
			// Each slot is passed through decode and then yo.ApplyYou, and the interned result is
			// what the rest of the class compares and formats with.
			STRINGS[index] = yo.ApplyYou(decode("").intern());
		}
	}

	/**
	 * Reverses the XOR with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		// toCharArray returns a copy, so the argument string is left unchanged.
		char[] chars = encoded.toCharArray();

		for (int index = 0; index < chars.length; ++index) {
			int key;

			// The key cycles every five characters: index 7 gives 7 % 5 = 2, so that character is
			// XORed with 70.
			switch (index % 5) {
				case 0:
					key = 46;
					break;
				case 1:
					key = 29;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 67;
					break;
				default:
					key = 84;
					break;
			}
			// XOR with the same key is its own inverse, so running a string through twice restores
			// it.
			chars[index] = (char) (key ^ chars[index]);
		}

		return new String(chars);
	}

	/**
	 * @param JSON Google Drive's representation of a file, in raw form.
	 */
	public DriveFile(JSONObject JSON) {
		// optString with a null fallback leaves these fields null when the member is absent.
		id = JSON.optString(STRINGS[8], null);
		name = JSON.optString(STRINGS[11], null);
		mimeType = JSON.optString(STRINGS[4], null);
		md5Checksum = JSON.optString(STRINGS[13], null);
		// -1 marks a size that is missing or cannot be read as a number.
		size = JSON.optLong(STRINGS[2], -1L);
		// True only when the member's text equals STRINGS[7]; an absent member gives null, which
		// equals never matches.
		trashed = STRINGS[7].equals(JSON.optString(STRINGS[16], null));

		if (JSON.has(STRINGS[9])) {
			// Dates are in RFC 3339 format.
			Time modifiedTimeTime = new Time();
			modifiedTimeTime.parse3339(JSON.optString(STRINGS[12], null));
			// Passing true makes Time ignore its daylight-saving flag during the conversion.
			modifiedTime = modifiedTimeTime.toMillis(true);
		}
		else {
			modifiedTime = -1L;
		}

		String[] parentsArray = null;

		// parents stays null when this member is absent or its array cannot be read.
		if (JSON.has(STRINGS[14])) {
			try {
				JSONArray parentsJSON = JSON.getJSONArray(STRINGS[17]);
				// The array is sized before any entry is read, so after an early break the later
				// slots stay null.
				parentsArray = new String[parentsJSON.length()];

				for (int i = 0, length = parentsArray.length; i < length; ++i) {
					try {
						parentsArray[i] = parentsJSON.getJSONObject(i).getString(
								STRINGS[5]);
					}
					catch (JSONException e) {
						Log.logErrorWithCause(STRINGS[15], e);
						// stop at the first unreadable parent
						break;
					}
				}
			}
			catch (JSONException e) {
				Log.logErrorWithCause(STRINGS[1], e);
			}
		}

		if (JSON.has(STRINGS[10])) {
			// The map exists before the array is read, so a read error leaves it with the pairs
			// stored so far, possibly none.
			properties = new HashMap();

			try {
				JSONArray propertiesJSON = JSON.getJSONArray(
						STRINGS[19]);
				JSONObject propertyJSON;

				for (int i = 0, length = propertiesJSON.length(); i
						< length; ++i) {
					propertyJSON = propertiesJSON.getJSONObject(i);
					properties.put(propertyJSON.getString(
							STRINGS[6]), propertyJSON.getString(STRINGS[18]));
				}
			}
			catch (JSONException e) {
				Log.logErrorWithCause(STRINGS[3], e);
			}
		}
		else {
			properties = null;
		}

		// parents is final, so the local array is built first and assigned once, after every error
		// path.
		parents = parentsArray;
	}

	/**
	 * @param modifiedTime Unix time, or <code>-1</code>.
	 * @param parents If <code>null</code>, indicates that no parents are
	 * defined.
	 */
	public DriveFile(String id, String name, String mimeType, String md5Checksum,
			long size, boolean trashed, long modifiedTime, String[] parents,
			HashMap properties) {
		this.id = id;
		this.name = name;
		this.mimeType = mimeType;
		this.md5Checksum = md5Checksum;
		this.size = size;
		this.trashed = trashed;
		this.modifiedTime = modifiedTime;
		this.parents = parents;
		this.properties = properties;
	}

	/**
	 * @param reader Positioned inside a file object; reading stops at the
	 * object's last member or at the first read error.
	 */
	public DriveFile(com.google.gson.stream.JsonReader reader) {
		// Locals gather the values so each final field is assigned exactly once after the try,
		// whatever the reader throws.
		String[] parents = null;
		HashMap properties = null;
		long size = -1;
		long modifiedTime = -1;
		boolean trashed = false;
		String id = null;
		String name = null;
		String mimeType = null;
		String md5Checksum = null;
		com.google.gson.stream.JsonReader parentsReader;
		com.google.gson.stream.JsonReader propertiesReader;
		List parentsList;
		String parentsID;
		Pair propertiesKeyValue;

		try {
			// The caller has already entered the object; the loop stops at its last member and
			// does not consume the closing brace.
			while (reader.hasNext()) {
				String field = reader.nextName();

				if (field.equals(STRINGS[41])) {
					id = reader.nextString();
				}
				else if (field.equals(STRINGS[37])) {
					name = reader.nextString();
				}
				else if (field.equals(STRINGS[39])) {
					mimeType = reader.nextString();
				}
				else if (field.equals(STRINGS[35])) {
					md5Checksum = reader.nextString();
				}
				else if (field.equals(STRINGS[38])) {
					size = reader.nextLong();
				}
				else if (field.equals(STRINGS[40])) {
					trashed = STRINGS[44].equals(reader.nextString());
				}
				else if (field.equals(STRINGS[45])) {
					Time modifiedTimeTime = new Time();
					modifiedTimeTime.parse3339(reader.nextString());
					modifiedTime = modifiedTimeTime.toMillis(true);
				}
				else if (field.equals(STRINGS[43])) {
					// parentsReader is the same object as reader, so calls through either name
					// advance one shared stream.
					parentsReader = reader;
					parentsReader.beginArray();
					parentsList = new ArrayList();

					while (parentsReader.hasNext()) {
						reader.beginObject();
						parentsID = parseParentId(reader);
						parentsReader.endObject();

						// A parent object with no id member is dropped, so the array holds only
						// ids that were read.
						if (parentsID != null) {
							parentsList.add(parentsID);
						}
					}

					parentsReader.endArray();
					parents = (String[]) parentsList.toArray(new String[parentsList.size()]);
				}
				else if (field.equals(STRINGS[42])) {
					propertiesReader = reader;
					propertiesReader.beginArray();
					properties = new HashMap();

					while (propertiesReader.hasNext()) {
						reader.beginObject();
						propertiesKeyValue = parseProperty(reader);

						// A pair without a key is not stored, and its value is discarded.
						if (propertiesKeyValue.first != null) {
							properties.put(propertiesKeyValue.first, propertiesKeyValue
									.second);
						}
						propertiesReader.endObject();
					}

					propertiesReader.endArray();
				}
				else {
					// skipValue consumes any unused member, nested content included, keeping the
					// reader aligned on the next name.
					reader.skipValue();
				}
			}
		}
		catch (IOException e) {
			// After an IO error, fields read before it keep their values and the rest keep their
			// defaults.
			Log.logErrorWithCause(STRINGS[36], e);
		}

		this.id = id;
		this.name = name;
		this.mimeType = mimeType;
		this.md5Checksum = md5Checksum;
		this.size = size;
		this.trashed = trashed;
		this.modifiedTime = modifiedTime;
		this.parents = parents;
		this.properties = properties;
	}

	/**
	 * Reads one key/value member pair; unknown members are left unread.
	 */
	private Pair parseProperty(com.google.gson.stream.JsonReader propertyReader) throws IOException {
		String key = null, value = null;

		while (propertyReader.hasNext()) {
			String field = propertyReader.nextName();

			if (field.equals(STRINGS[33])) {
				key = propertyReader.nextString();
			}
			else if (field.equals(STRINGS[34])) {
				value = propertyReader.nextString();
			}
		}

		// Either half is null when its member did not appear.
		return new Pair(key, value);
	}

	/**
	 * Reads the members of one parent object the caller has opened and returns the value of the
	 * last member named by STRINGS[32], or null if there is none.
	 */
	private String parseParentId(com.google.gson.stream.JsonReader parentReader) throws IOException {
		String id = null;

		while (parentReader.hasNext()) {
			String field = parentReader.nextName();

			if (field.equals(STRINGS[32])) {
				id = parentReader.nextString();
			}
			else {
				parentReader.skipValue();
			}
		}

		return id;
	}

	public static String buildListQuery() {
		// Fills the STRINGS[52] template with three table entries in the order 53, 55, 54.
		return String.format(STRINGS[52], STRINGS[53], STRINGS[55], STRINGS[54]);
	}

	/**
	 * @return Returns the fields that this app requires from the API.
	 */
	public static String[] getDefaultFields() {
		// Eight entries used as they are, plus one built by formatting STRINGS[31] with
		// STRINGS[26] and STRINGS[29].
		return new String[] { STRINGS[27], STRINGS[25], STRINGS[21],
				STRINGS[24], STRINGS[30], STRINGS[28], STRINGS[23],
				String.format(STRINGS[31], STRINGS[26], STRINGS[29]),
				STRINGS[22] };
	}

	/**
	 * @return <code>null</code> if there are no properties or the key is not
	 * found.
	 */
	public String getProperty(@NonNull String key) {
		// A file read without a property list has no map; the key is logged and null returned.
		if (properties == null) {
			Log.i(STRINGS[0] + key);
			return null;
		}

		return (String) properties.get(key);
	}

	public void setProperty(@NonNull String key, @NonNull String value) {
		if (properties == null) {
			Log.i(STRINGS[20]);
			// Created on first write, so a file read without properties can still gain them.
			properties = new HashMap();
		}

		// An existing key is overwritten.
		properties.put(key, value);
	}

	/** The properties of this file as a JSON object: where a backup folder keeps its own values. */
	public String getMetadata() {
		// With no map the result is the text of an empty JSON object.
		return properties != null ? new JSONObject(properties).toString() : "{}";
	}

	public boolean isTrashed() {
		return trashed;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

	public String getMimeType() {
		return mimeType;
	}

	public long getSize() {
		return size;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getMd5Checksum() {
		return md5Checksum;
	}

	@Override
	public String toString() {
		// TextUtils.join with an empty delimiter runs the ids together: parents a and b give ab.
		String parentsStr = parents == null ? STRINGS[46] :
				TextUtils.join("", parents);

		String propertiesString;
		Object key;
		String fileString = String.format(STRINGS[49], id, name, md5Checksum,
				Long.valueOf(size), trashed ? STRINGS[47] : STRINGS[50], parentsStr);
		Iterator propertiesKeys;

		if (properties != null) {
			fileString += STRINGS[48];

			// The update clause runs after next() has set key, so each property appends one
			// STRINGS[51]-formatted entry in the map's iteration order.
			for (propertiesKeys = properties.keySet().iterator(); propertiesKeys
					.hasNext(); fileString += String.format(STRINGS[51], key,
							properties.get(key))) {
				key = propertiesKeys.next();
			}
		}

		return fileString;
	}

}
