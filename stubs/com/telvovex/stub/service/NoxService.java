/*
 * Stand-in for the channel SDK's account and payment service (the remote sign-in and billing
 * server that com.telvovex.lib.common.task.AsyncRequestTask and com.telvovex.sdk.common.http.HttpClient
 * talk to). One small HTTP server on 127.0.0.1, all state in memory.
 *
 * Signed calls: POST of a KSBodyEntity envelope {app, user, contentBody: "<signed JSON>"}; the reply
 * is a KSResponseResult {errNum, message, contentBody: "<JSON>"}. Each call is a Route registered by
 * path; screens add their own route classes with one line in the constructor.
 */
package com.telvovex.stub.service;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class NoxService {
    public static final int ERR_REQUEST = 2001;
    public static final int ERR_APP = 2002;
    public static final int ERR_PASSWORD = 2003;
    public static final int ERR_TOKEN = 2004;

    /** A signed call: returns the reply's contentBody (any object Gson can write) or throws Refused. */
    public interface Route {
        Object handle(Call call) throws Refused;
    }

    /** A plain HTTP call (HttpClient): returns the reply's text, or a Redirect. */
    public interface PlainRoute {
        Object handle(PlainCall call);
    }

    public static class Refused extends Exception {
        final int errNum;

        public Refused(int errNum, String message) {
            super(message);
            this.errNum = errNum;
        }
    }

    public static class Redirect {
        final String location;

        public Redirect(String location) {
            this.location = location;
        }
    }

    /** A registered app; pay(code, flag, order), notice and upgrade configure its init reply. */
    public static class App {
        public final String appId;
        public final String appKey;
        final Map<String, Integer> payMap = new HashMap<>();
        final Map<String, Integer> payOrderMap = new HashMap<>();
        JsonObject notice;
        JsonObject upgrade;

        public App(String appId, String appKey) {
            this.appId = appId;
            this.appKey = appKey;
        }

        public App pay(String code, int openFlag, int order) {
            payMap.put(code, openFlag);
            payOrderMap.put(code, order);
            return this;
        }

        public App notice(String title, String content) {
            notice = new JsonObject();
            notice.addProperty("title", title);
            notice.addProperty("content", content);
            return this;
        }

        public App upgrade(String versionName, String url, boolean force) {
            upgrade = new JsonObject();
            upgrade.addProperty("versionName", versionName);
            upgrade.addProperty("url", url);
            upgrade.addProperty("force", force);
            return this;
        }
    }

    public static class Account {
        public final String uid;
        public final String userName;
        final String password;
        String antiIndulgence;

        Account(String uid, String userName, String password) {
            this.uid = uid;
            this.userName = userName;
            this.password = password;
        }
    }

    public static class Call {
        public final NoxService service;
        public final App app;
        /** The signed request body, without its sign (empty when the call sent none). */
        public final JsonObject body;
        final JsonObject user;

        Call(NoxService service, App app, JsonObject body, JsonObject user) {
            this.service = service;
            this.app = app;
            this.body = body;
            this.user = user;
        }

        /** The body's string field, or null. */
        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        /** The account whose token the envelope's user carries, else Refused(ERR_TOKEN). */
        public Account account() throws Refused {
            JsonElement token = user == null ? null : user.get("accessToken");
            Account a = token == null || token.isJsonNull() ? null : service.tokens.get(token.getAsString());
            if (a == null) {
                throw new Refused(ERR_TOKEN, "登录已失效，请重新登录");
            }
            return a;
        }
    }

    public static class PlainCall {
        public final NoxService service;
        /** The query and the text body, as sent, joined by '&'. */
        public final String data;
        public final String cookie;

        PlainCall(NoxService service, String data, String cookie) {
            this.service = service;
            this.data = data;
            this.cookie = cookie;
        }

        /** A "k=v" value from the data or the cookie ("k=v;k2=v2" or "k=v&k2=v2"). */
        public String param(String key) {
            for (String source : new String[] { data, cookie }) {
                if (source == null) {
                    continue;
                }
                for (String pair : source.split("[;&]")) {
                    String[] kv = pair.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(key)) {
                        return kv[1];
                    }
                }
            }
            return null;
        }
    }

    final Gson gson = new Gson();
    final Map<String, App> apps = new HashMap<>();
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Account> tokens = new ConcurrentHashMap<>();
    /** Role reports and tracking records as received, in order. */
    public final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, Object> state = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, PlainRoute> plainRoutes = new ConcurrentHashMap<>();
    private final HttpServer server;

    public NoxService(int port, App... registered) throws IOException {
        for (App app : registered) {
            apps.put(app.appId, app);
        }
        AccountRoutes.register(this);
        PayRoutes.register(this);
        BindTelRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public void register(String path, Route route) {
        routes.put(path, route);
    }

    public void registerPlain(String path, PlainRoute route) {
        plainRoutes.put(path, route);
    }

    /** Shared state for routes: the value under key, created by init on first use. */
    @SuppressWarnings("unchecked")
    public <T> T state(String key, Supplier<T> init) {
        return (T) state.computeIfAbsent(key, k -> init.get());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Test-only: the next login reply of this account carries this anti-indulgence text. */
    public void setAntiIndulgence(String userName, String text) {
        accounts.get(userName).antiIndulgence = text;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String text;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            text = bytes.toString(StandardCharsets.UTF_8);
        }
        PlainRoute plain = plainRoutes.get(path);
        Route route = routes.get(path);
        if (plain != null) {
            String query = ex.getRequestURI().getRawQuery();
            String data = query == null ? text : query + "&" + text;
            Object reply = plain.handle(new PlainCall(this, data,
                    ex.getRequestHeaders().getFirst("Cookie")));
            if (reply instanceof Redirect) {
                ex.getResponseHeaders().add("Location", ((Redirect) reply).location);
                ex.sendResponseHeaders(HttpURLConnection.HTTP_MOVED_TEMP, -1);
                ex.close();
                return;
            }
            send(ex, HttpURLConnection.HTTP_OK, String.valueOf(reply));
        } else if (route == null) {
            send(ex, HttpURLConnection.HTTP_NOT_FOUND, "no such call: " + path);
        } else {
            send(ex, HttpURLConnection.HTTP_OK, call(route, text));
        }
    }

    private String call(Route route, String text) {
        JsonObject reply = new JsonObject();
        try {
            JsonObject envelope = JsonParser.parseString(text).getAsJsonObject();
            JsonObject app = obj(envelope, "app");
            App known = app == null || app.get("appId") == null ? null : apps.get(app.get("appId").getAsString());
            if (known == null || app.get("appKey") == null || !known.appKey.equals(app.get("appKey").getAsString())) {
                throw new Refused(ERR_APP, "应用校验失败");
            }
            JsonObject body = new JsonObject();
            if (envelope.has("contentBody")) {
                body = JsonParser.parseString(envelope.get("contentBody").getAsString()).getAsJsonObject();
                JsonElement sign = body.remove("sign");
                if (sign == null || !sign.getAsString().equals(sign(body))) {
                    throw new Refused(ERR_REQUEST, "签名错误");
                }
            }
            Object data = route.handle(new Call(this, known, body, obj(envelope, "user")));
            reply.addProperty("errNum", 0);
            reply.addProperty("message", "ok");
            reply.addProperty("contentBody", gson.toJson(data == null ? new JsonObject() : data));
        } catch (Refused r) {
            reply.addProperty("errNum", r.errNum);
            reply.addProperty("message", r.getMessage());
        } catch (RuntimeException e) {
            reply.addProperty("errNum", ERR_REQUEST);
            reply.addProperty("message", "bad request: " + e.getMessage());
        }
        return reply.toString();
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonObject() ? null : e.getAsJsonObject();
    }

    /** The SDK's sign: characters 8-23 of the MD5 hex of the body's JSON with sorted keys. */
    static String sign(JsonObject body) {
        JsonObject sorted = new JsonObject();
        for (Map.Entry<String, JsonElement> e : new TreeMap<>(body.asMap()).entrySet()) {
            sorted.add(e.getKey(), e.getValue());
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sorted.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5)).substring(8, 24);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
