// Stands in for Google Drive's REST API (v2), which can't be had here. A plain HTTP server on 127.0.0.1 (the JDK's
// own) answering the requests gdrive.BackupSession makes: file lists filtered by their query ("'id' in parents",
// "title = '...'", "mimeType = '...'", "trashed = false", joined by and / or and brackets), downloads (alt=media)
// and resumable uploads, new or replacing a file's content. It keeps what is uploaded in memory, apart for each
// bearer token (so for each account), and answers only from that. Point the app at it with the system property
// gdrive.url=http://127.0.0.1:<port> (read by BackupSession).
package com.quanotor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public final class DriveServerStub implements Closeable {

	private static final String FILES = "/drive/v2/files", UPLOAD = "/upload/drive/v2/files";

	private static final class StoredFile {
		String id, title, mimeType, modified;
		List<String> parents = new ArrayList<>();
		byte[] content = new byte[0];
	}

	private final HttpServer server;
	private final Map<String, Map<String, StoredFile>> accounts = new ConcurrentHashMap<>();
	private final Map<String, StoredFile> sessions = new ConcurrentHashMap<>();
	private final AtomicInteger ids = new AtomicInteger();
	private final List<String> requests = new CopyOnWriteArrayList<>();

	public DriveServerStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	// The requests that clients made, in order, as "METHOD path".
	public List<String> requests() {
		return requests;
	}

	@Override
	public void close() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
		try {
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			// Any non-empty bearer token is accepted and only names a separate account here,
			// whereas Drive checks the token and refuses one it doesn't know.
			if (auth == null || !auth.startsWith("Bearer ") || auth.length() == "Bearer ".length()) {
				send(exchange, 401, null, null);
				return;
			}
			Map<String, StoredFile> files = accounts.computeIfAbsent(auth.substring("Bearer ".length()), token -> new ConcurrentHashMap<>());
			String path = exchange.getRequestURI().getPath(), method = exchange.getRequestMethod();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			byte[] body = readAll(exchange.getRequestBody());
			if (method.equals("GET") && path.equals(FILES)) {
				Predicate<StoredFile> filter = query.containsKey("q") ? new Query(query.get("q")).parse() : file -> true;
				StringBuilder json = new StringBuilder("{\"kind\":\"drive#fileList\",\"items\":[");
				for (StoredFile file : files.values()) {
					if (filter.test(file)) {
						json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append(describe(file));
					}
				}
				// Every matching file comes back in this one list with no nextPageToken, whereas
				// Drive splits long lists into pages.
				send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
			} else if (method.equals("GET") && path.startsWith(FILES + "/")) {
				StoredFile file = files.get(path.substring(FILES.length() + 1));
				if (file == null) {
					send(exchange, 404, null, null);
				} else if ("media".equals(query.get("alt"))) {
					send(exchange, 200, file.mimeType, file.content);
				} else {
					send(exchange, 200, "application/json", describe(file).getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.startsWith(UPLOAD) && query.containsKey("upload_id") && method.equals("PUT")) {
				// The whole content must arrive in this single PUT, and any Content-Range header
				// is ignored, whereas Drive also takes a resumable upload in chunks.
				StoredFile file = sessions.remove(query.get("upload_id"));
				if (file == null) {
					send(exchange, 404, null, null);
					return;
				}
				file.content = body;
				file.modified = now();
				files.put(file.id, file);
				send(exchange, 200, "application/json", describe(file).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals(UPLOAD) && method.equals("POST") || path.startsWith(UPLOAD + "/") && method.equals("PUT")) {
				StoredFile file = new StoredFile();
				if (method.equals("PUT")) {
					StoredFile existing = files.get(path.substring(UPLOAD.length() + 1));
					if (existing == null) {
						send(exchange, 404, null, null);
						return;
					}
					file.id = existing.id;
					file.title = existing.title;
					file.mimeType = existing.mimeType;
					file.parents = existing.parents;
				} else {
					file.id = "file" + ids.incrementAndGet();
					file.mimeType = "application/octet-stream";
				}
				JsonObject metadata = body.length > 0 ? new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
				if (metadata.has("title")) {
					file.title = metadata.get("title").getAsString();
				}
				if (metadata.has("mimeType")) {
					file.mimeType = metadata.get("mimeType").getAsString();
				}
				if (metadata.has("parents")) {
					file.parents = new ArrayList<>();
					for (JsonElement parent : metadata.getAsJsonArray("parents")) {
						file.parents.add(parent.getAsJsonObject().get("id").getAsString());
					}
				}
				if (file.title == null) {
					file.title = "Untitled";
				}
				String session = String.valueOf(ids.incrementAndGet());
				sessions.put(session, file);
				exchange.getResponseHeaders().set("Location", getUrl() + UPLOAD + "?uploadType=resumable&upload_id=" + session);
				send(exchange, 200, null, null);
			} else {
				// Deleting, trashing, copying or patching a file's metadata all get 404 here,
				// whereas Drive supports those requests.
				send(exchange, 404, null, null);
			}
		} catch (RuntimeException e) {
			// Errors here carry no body, whereas Drive answers an error with a JSON error object.
			send(exchange, 400, null, null);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int read; (read = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		if (type != null) {
			exchange.getResponseHeaders().set("Content-Type", type);
		}
		exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private static Map<String, String> parseQuery(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				query.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"), equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return query;
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	// The file as Drive v2 describes it.
	private static String describe(StoredFile file) {
		JsonObject json = new JsonObject();
		json.addProperty("kind", "drive#file");
		json.addProperty("id", file.id);
		json.addProperty("title", file.title);
		json.addProperty("mimeType", file.mimeType);
		json.addProperty("fileSize", String.valueOf(file.content.length));
		json.addProperty("md5Checksum", md5(file.content));
		json.addProperty("modifiedDate", file.modified);
		JsonObject labels = new JsonObject();
		// Nothing can be trashed in this stub, so every file reports trashed as false.
		labels.addProperty("trashed", false);
		json.add("labels", labels);
		JsonArray parents = new JsonArray();
		for (String id : file.parents) {
			JsonObject parent = new JsonObject();
			parent.addProperty("id", id);
			parents.add(parent);
		}
		json.add("parents", parents);
		return json.toString();
	}

	private static String md5(byte[] content) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// A Drive query, read into a test of a file: its clauses joined by and / or, with brackets.
	private static final class Query {
		private final List<String> tokens = new ArrayList<>();
		private int next;

		Query(String text) {
			for (int i = 0; i < text.length(); ) {
				char c = text.charAt(i);
				if (Character.isWhitespace(c)) {
					i++;
				} else if (c == '(' || c == ')' || c == '=') {
					tokens.add(String.valueOf(c));
					i++;
				} else if (c == '\'') {
					StringBuilder value = new StringBuilder("'");
					for (i++; text.charAt(i) != '\''; i++) {
						value.append(text.charAt(i) == '\\' ? text.charAt(++i) : text.charAt(i));
					}
					tokens.add(value.toString());
					i++;
				} else {
					int start = i;
					while (i < text.length() && !Character.isWhitespace(text.charAt(i)) && "()='".indexOf(text.charAt(i)) < 0) {
						i++;
					}
					tokens.add(text.substring(start, i));
				}
			}
		}

		Predicate<StoredFile> parse() {
			Predicate<StoredFile> test = any();
			if (next != tokens.size()) {
				throw new IllegalArgumentException("unexpected " + tokens.get(next));
			}
			return test;
		}

		private Predicate<StoredFile> any() {
			Predicate<StoredFile> test = all();
			while (next < tokens.size() && tokens.get(next).equalsIgnoreCase("or")) {
				next++;
				test = test.or(all());
			}
			return test;
		}

		private Predicate<StoredFile> all() {
			Predicate<StoredFile> test = clause();
			while (next < tokens.size() && tokens.get(next).equalsIgnoreCase("and")) {
				next++;
				test = test.and(clause());
			}
			return test;
		}

		private Predicate<StoredFile> clause() {
			String first = tokens.get(next++);
			if (first.equals("(")) {
				Predicate<StoredFile> test = any();
				expect(")");
				return test;
			}
			if (first.startsWith("'")) {
				expect("in");
				expect("parents");
				return file -> file.parents.contains(first.substring(1));
			}
			expect("=");
			String value = tokens.get(next++);
			switch (first) {
				case "trashed":
					// The clause ignores the file, so trashed = false matches every file and any
					// other value matches none.
					return file -> value.equals("false");
				case "title":
					return file -> file.title.equals(value.substring(1));
				case "mimeType":
					return file -> file.mimeType.equals(value.substring(1));
				default:
					// Only these three fields and the parents clause are understood, so other
					// Drive query terms such as contains or != end in a 400 here.
					throw new IllegalArgumentException("unknown field " + first);
			}
		}

		private void expect(String token) {
			if (!tokens.get(next++).equals(token)) {
				throw new IllegalArgumentException("expected " + token);
			}
		}
	}
}
