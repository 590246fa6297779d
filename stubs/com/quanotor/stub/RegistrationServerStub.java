// Stands in for the registration server, which can't be had here. A plain HTTP server on 127.0.0.1 that takes the
// requests in the form com.quanotor.RegistrationApi sends them (GET /<method>?<field>=<value>..., byte arrays in Base64)
// and answers in the form it reads (java.util.Properties lines), as the real server's address and field names are
// hidden. A code request issues a random code for the number and keeps it; a code check accepts that code (the number is
// then registered, with a new random password) and refuses any other; the check of an existing registration answers
// with the number's password once it is registered; the status check reports each request it has answered as up. It grants no
// service time: the expiry it answers is the moment of the answer. Point the app at it with the system property
// registration.url=http://127.0.0.1:<port> (see getUrl).
package com.quanotor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class RegistrationServerStub implements Closeable {

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new ConcurrentHashMap<>();     // number -> code issued and not yet used
    private final Map<String, byte[]> passwords = new ConcurrentHashMap<>(); // registered number -> its password
    private final Set<String> answered = ConcurrentHashMap.newKeySet();       // the requests answered so far

    public RegistrationServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // The code issued for the number, as the server's text message or call would tell it to the user.
    public String codeFor(String number) {
        return codes.get(number);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String field : query == null ? new String[0] : query.split("&")) {
            int equals = field.indexOf('=');
            fields.put(field.substring(0, equals), URLDecoder.decode(field.substring(equals + 1), "UTF-8"));
        }
        Properties answer = new Properties();
        String request = exchange.getRequestURI().getPath();
        switch (request) {
            case "/requestRegistration":
                issue(fields.get("fullNumber"), answer);
                break;
            case "/requestCode":
                check(fields.get("countryCode") + fields.get("number"), fields.get("code"), answer);
                break;
            case "/checkCode":
                lookUp(text(fields.get("countryCode")) + text(fields.get("number")), answer);
                break;
            case "/fetchFlags":
                answered.add(request.substring(1));
                for (String name : answered) {
                    answer.setProperty(name, "true");
                }
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        answered.add(request.substring(1));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        answer.store(body, null);
        exchange.sendResponseHeaders(200, body.size());
        try (OutputStream out = exchange.getResponseBody()) {
            body.writeTo(out);
        }
    }

    private void issue(String number, Properties answer) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(number, code);
        answer.setProperty("owner", "YES");
        answer.setProperty("status", String.valueOf(code.length()));
    }

    private void check(String number, String code, Properties answer) {
        String issued = codes.get(number);
        if (issued == null) {
            answer.setProperty("message", "FAIL_MISSING");
        } else if (!issued.equals(code)) {
            answer.setProperty("message", "FAIL_MISMATCH");
        } else {
            codes.remove(number);
            byte[] password = new byte[20];
            random.nextBytes(password);
            passwords.put(number, password);
            answer.setProperty("message", "YES");
            answer.setProperty("mimeType", number);
            answer.setProperty("rawData", Base64.getEncoder().encodeToString(password));
            answer.setProperty("createdTime", String.valueOf(System.currentTimeMillis() / 1000));
        }
    }

    private void lookUp(String number, Properties answer) {
        byte[] password = passwords.get(number);
        if (password == null) {
            answer.setProperty("key", "FAIL");
            answer.setProperty("recipient", "NOT_REGISTERED");
        } else {
            answer.setProperty("key", "OK");
            answer.setProperty("mediaHash", number);
            answer.setProperty("mediaKey", Base64.getEncoder().encodeToString(password));
            answer.setProperty("fileSize", String.valueOf(System.currentTimeMillis() / 1000));
        }
    }

    private static String text(String base64) {
        return base64 == null ? "" : new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }
}
