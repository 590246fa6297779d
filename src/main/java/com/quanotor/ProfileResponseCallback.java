/*
 * Receives the outcome of a media upload. Each progress value is published as a one-element Long
 * array through MediaTransferTask. The final JSON reply is parsed into a new MediaInfo on the
 * upload's owner, which is then marked as retryable. If the reply fails to parse, the error is
 * logged and the owner's response and canRetry are left as they were.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileResponseCallback implements ResultCallback2 {
	/**
	 * Slots 0, 1, 4, 3 and 5 name the reply's fields for URL, MIME type, timestamp, length and
	 * hash; slot 2 is the parse error log message.
	 */
	private static final String[] keys;
	
	final MediaUploadTask session;
	
	
	ProfileResponseCallback(MediaUploadTask _session) {
		session = _session;
	}
	
	
	@Override
	public void onProgress(long number) {
		MediaTransferTask.publishUpdate(session.owner, new Long[]{Long.valueOf(number)});
	}
	
	
	@Override
	public void onResult(Map attributes, String json) {
		try {
			JSONObject profileJson = new JSONObject(json);
			
			
			session.owner.response = new com.quanotor.protocol.MediaInfo();
			// The opt getters do not throw, so a missing field gives an empty string or zero, and
			// a partial reply still yields a MediaInfo.
			session.owner.response.url = profileJson.optString(keys[0]);
			session.owner.response.mimeType = profileJson.optString(keys[1]);
			session.owner.response.timestamp = profileJson.optLong(keys[4]);
			session.owner.response.length = profileJson.optInt(keys[3]);
			session.owner.response.hash = profileJson.optString(keys[5]);
			
			
			// Reached only when the JSON parses.
			session.owner.canRetry = true;
		}
		catch (JSONException e_) {
			Log.logErrorWithCause(keys[2], e_);
		}
	}
	
	
	// Decodes the obfuscated keys and log message
	static {
		// Fills slots 0 to 5 in order, one pass each, as state steps from -1 to 4. Each char is
		// XORed with a key picked by its position modulo 5, and the result goes through ApplyYou.
		keys = new String[6];
		int state = -1;
		int index = 0;
		for (;;) {
			char[] chars = "".toCharArray();
			for (int i = 0; chars.length > i; i++) {
				char c = chars[i];
				int key;
				switch (i % 5) {
					case 0:
						key = 21;
						break;
					case 1:
						key = 5;
						break;
					case 2:
						key = 89;
						break;
					case 3:
						key = 11;
						break;
					default:
						key = 71;
						break;
				}
				chars[i] = (char) (key ^ c);
			}
			String s = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
			switch (state) {
				case 0:
					keys[index] = s;
					index = 2;
					state = 1;
					continue;
				case 1:
					keys[index] = s;
					index = 3;
					state = 2;
					continue;
				case 2:
					keys[index] = s;
					index = 4;
					state = 3;
					continue;
				case 3:
					keys[index] = s;
					index = 5;
					state = 4;
					continue;
				case 4:
					keys[index] = s;
					break;
				default:
					keys[index] = s;
					index = 1;
					state = 0;
					continue;
			}
			break;
		}
	}
}
