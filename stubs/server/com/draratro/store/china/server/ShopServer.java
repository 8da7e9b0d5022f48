/*
 * Stand-in for the shop's servers (shop.example, www.shop.example, media.example, assets.example,
 * www.store.example), which can't be had here. It serves HTTP on 127.0.0.1 through okhttp's
 * MockWebServer and answers the endpoints that the app's Api/Biz classes call, computed from the
 * request, from its own state held in memory and from the seed data in stubs/server/seed.json.
 */
package com.draratro.store.china.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class ShopServer extends Dispatcher {

    /** One endpoint: computes its answer from the request and the server's state. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** The parts of a request that the handlers read. */
    public static class Request {
        public final HttpUrl url;
        public final String method;
        public final String body;
        /** The body as sent (a multipart upload's file is not text). */
        public final byte[] bytes;
        final RecordedRequest recorded;
        final Map<String, String> setCookies = new LinkedHashMap<>();

        Request(RecordedRequest recorded) {
            this.recorded = recorded;
            this.url = recorded.getRequestUrl();
            this.method = recorded.getMethod();
            this.bytes = recorded.getBody().readByteArray();
            this.body = new String(bytes, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return recorded.getHeader(name);
        }

        /** A cookie that the app sent, or null. */
        public String cookie(String name) {
            String header = recorded.getHeader("Cookie");
            if (header != null) {
                for (String pair : header.split(";")) {
                    String[] parts = pair.trim().split("=", 2);
                    if (parts.length == 2 && parts[0].equals(name)) {
                        return parts[1];
                    }
                }
            }
            return null;
        }

        /** A form field of a url-encoded body, or else a query parameter. */
        public String field(String name) {
            for (String pair : body.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2 && parts[0].equals(name)) {
                    try {
                        return java.net.URLDecoder.decode(parts[1], "UTF-8");
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return param(name);
        }

        public String param(String name) {
            return url.queryParameter(name);
        }

        public JsonObject json() {
            return new JsonParser().parse(body).getAsJsonObject();
        }
    }

    public static final String SESSION_COOKIE = "JSESSIONID";
    private final MockWebServer server = new MockWebServer();
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private final Map<String, String> sessions = new java.util.HashMap<>();
    private int sessionCount;
    /** The seed data, loaded afresh by each server; a test may change its own server's copy. */
    public final JsonObject seed;

    public ShopServer() throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        new HomeEndpoints(this).register();
        new WebEndpoints(this).register();
        new AcafeEndpoints(this).register();
        new CatalogueEndpoints(this).register();
        new StoreEndpoints(this).register();
        new CartEndpoints(this).register();
        new AccountEndpoints(this).register();
        server.setDispatcher(this);
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public void start() throws IOException {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    /** The base URL that the app's server setting is pointed at. */
    public String url() {
        return server.url("/").toString();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** A seed product by its 8D code. */
    public JsonObject product(String eightD) {
        for (JsonElement product : seed.getAsJsonArray("products")) {
            if (eightD.equals(product.getAsJsonObject().get("eightD").getAsString())) {
                return product.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no product " + eightD);
    }

    /** Starts a session for the user: the answer to this request sets its cookie. */
    public synchronized void startSession(Request request, String user) {
        String id = "S" + (++sessionCount);
        sessions.put(id, user);
        request.setCookies.put(SESSION_COOKIE, id);
    }

    /** The user whose session cookie the request carries, or null. */
    public synchronized String user(Request request) {
        String id = request.cookie(SESSION_COOKIE);
        return id == null ? null : sessions.get(id);
    }

    public synchronized void endSession(Request request) {
        sessions.remove(request.cookie(SESSION_COOKIE));
    }

    @Override
    public MockResponse dispatch(RecordedRequest recorded) {
        HttpUrl url = recorded.getRequestUrl();
        Handler handler = handlers.get(url.encodedPath());
        if (handler == null) {
            return new MockResponse().setResponseCode(404).setBody("no such endpoint: " + url.encodedPath());
        }
        try {
            Request request = new Request(recorded);
            Object answer = handler.handle(request);
            if (answer instanceof MockResponse) {
                return (MockResponse) answer; // a page or a file, not JSON
            }
            String body = answer instanceof JsonElement ? answer.toString() : gson.toJson(answer);
            MockResponse response = new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
            for (Map.Entry<String, String> cookie : request.setCookies.entrySet()) {
                response.addHeader("Set-Cookie", cookie.getKey() + "=" + cookie.getValue() + "; Path=/");
            }
            return response;
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    /** The result envelope that the app's FuncResultData reads: resultMsg[0] tells success. */
    public static JsonObject ok(JsonObject data) {
        return result(data, true, "00", "");
    }

    /** A failed answer: resultMsg[0] carries the code and the message. */
    public static JsonObject fail(String code, String message) {
        return result(new JsonObject(), false, code, message);
    }

    private static JsonObject result(JsonObject data, boolean success, String code, String message) {
        JsonObject msg = new JsonObject();
        msg.addProperty("success", success);
        msg.addProperty("code", code);
        msg.addProperty("message", message);
        JsonArray msgs = new JsonArray();
        msgs.add(msg);
        data.add("resultMsg", msgs);
        return data;
    }
}
