package com.quanotor;

import android.util.Base64;

import com.lanvedor.util.VersionedName;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Properties;

// The registration server's requests: the code request, the code check, the check of an existing registration and the
// reachability of the app's servers. The server's address and the names of its fields are in the app's masked string
// tables, which are empty in these sources. So the address is the system property "registration.url"; each request is a
// GET of <address>/<method> with the arguments as named below (byte arrays in Base64, absent ones left out), and the
// answer is name=value lines (java.util.Properties) named after the fields of the result that the callers read.
class RegistrationApi {

	static MessageInfo requestRegistration(String countryCode, String fullNumber, String localNumber, VersionedName localOperator,
			VersionedName simOperator, String method, String code, String token, String sim) throws IOException {
		Properties answer = send("requestRegistration", "countryCode", countryCode, "fullNumber", fullNumber, "localNumber", localNumber,
				"localOperator", text(localOperator), "simOperator", text(simOperator), "method", method, "code", code, "token", token, "sim", sim);
		MessageInfo info = new MessageInfo(VerifyResult.valueOf(answer.getProperty("owner")));
		info.status = Integer.parseInt(answer.getProperty("status", "0"));
		info.url = answer.getProperty("url");
		info.name = answer.getProperty("name");
		info.data = bytes(answer.getProperty("data"));
		info.fromMe = Boolean.parseBoolean(answer.getProperty("fromMe"));
		info.timestamp = Long.parseLong(answer.getProperty("timestamp", "0"));
		info.caption = answer.getProperty("caption");
		return info;
	}

	static MediaPayload requestCode(String countryCode, String number, String code, VerificationSource source, String token)
			throws IOException {
		Properties answer = send("requestCode", "countryCode", countryCode, "number", number, "code", code, "source", text(source),
				"token", token);
		MediaPayload payload = new MediaPayload(ErrorCause.valueOf(answer.getProperty("message")));
		payload.filePath = answer.getProperty("filePath");
		payload.mimeType = answer.getProperty("mimeType");
		payload.rawData = bytes(answer.getProperty("rawData"));
		payload.encrypted = Boolean.parseBoolean(answer.getProperty("encrypted"));
		payload.createdTime = Long.parseLong(answer.getProperty("createdTime", "0"));
		payload.description = answer.getProperty("description");
		return payload;
	}

	static CheckResult checkCode(byte[] countryCode, byte[] number, byte[] code, String token, byte[] method) throws IOException {
		Properties answer = send("checkCode", "countryCode", base64(countryCode), "number", base64(number), "code", base64(code),
				"token", token, "method", base64(method));
		String reason = answer.getProperty("recipient");
		CheckResult result = new CheckResult(ResponseStatus.valueOf(answer.getProperty("key")), reason == null ? null : FailReason.valueOf(reason));
		result.mediaHash = answer.getProperty("mediaHash");
		result.mediaKey = bytes(answer.getProperty("mediaKey"));
		result.fileSize = Long.parseLong(answer.getProperty("fileSize", "0"));
		result.caption = answer.getProperty("caption");
		result.forwarded = Boolean.parseBoolean(answer.getProperty("forwarded"));
		result.width = Integer.parseInt(answer.getProperty("width", "0"));
		result.height = Integer.parseInt(answer.getProperty("height", "0"));
		result.rawText = answer.getProperty("rawText");
		return result;
	}

	static HashMap<String, Boolean> fetchFlags() throws IOException {
		HashMap<String, Boolean> flags = new HashMap<>();
		Properties answer = send("fetchFlags");
		for (String name : answer.stringPropertyNames()) {
			flags.put(name, Boolean.valueOf(answer.getProperty(name)));
		}
		return flags;
	}

	// Sends the request with its fields as name, value pairs and reads the answer.
	private static Properties send(String request, String... fields) throws IOException {
		String server = System.getProperty("registration.url");
		if (server == null) {
			throw new IOException("no registration server set: the system property registration.url is empty");
		}
		StringBuilder query = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			if (fields[i + 1] != null) {
				query.append(query.length() == 0 ? "?" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			}
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(server + "/" + request + query).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("registration server answered " + connection.getResponseCode() + " to " + request);
			}
			Properties answer = new Properties();
			InputStream in = connection.getInputStream();
			answer.load(in);
			in.close();
			return answer;
		} finally {
			connection.disconnect();
		}
	}

	private static String text(Object value) {
		return value == null ? null : value.toString();
	}

	private static String base64(byte[] value) {
		return value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP);
	}

	private static byte[] bytes(String value) {
		return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
	}
}
