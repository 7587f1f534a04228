package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's own server (http://www.travel-service.example/api/v1/), which can't be
 * had here. It listens on 127.0.0.1 and answers the endpoints the app calls, in the JSON form the
 * app's model classes read: {"code":200,"retinfo":"...","data":...}, another code with retinfo
 * for an error. Everything it answers comes from its data file (the system property server.data,
 * else stubs/server/data.json), a JSON object of named tables, and from what the app stored
 * through it since.
 */
public class TravelServer {

    /** An answer with a code other than 200 and retinfo as its text. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String retinfo) {
            super(retinfo);
            this.code = code;
        }
    }

    interface Endpoint {
        JsonElement answer(Map<String, String> params);
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private JsonObject data = new JsonObject();
    private HttpServer http;

    public TravelServer() {
        endpoints.put("food/cates", params -> table("food_cates"));
        endpoints.put("system/weather", params -> params.containsKey("city")
                ? row("weathers", "city", params.get("city")).get("weather") : data.get("weather"));
        endpoints.put("food/city", params -> table("cities"));
        endpoints.put("scenery/scenery_subject", params -> table("scenery_subjects"));
        endpoints.put("opinion/store", params -> {
            require(params, "content", "请输入内容");
            table("opinions").add(new Gson().toJsonTree(params));
            return null;
        });
    }

    /** Replaces all tables with the given JSON object. */
    public synchronized void load(String json) {
        data = JsonParser.parseString(json).getAsJsonObject();
    }

    /** The named table, created empty when the data has none. */
    public synchronized JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first row of the named table whose field holds the value; a 404 answer when none does. */
    JsonObject row(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonElement cell = row.getAsJsonObject().get(field);
            if (cell != null && cell.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        throw new ApiError(404, "没有找到" + value);
    }

    static void require(Map<String, String> params, String name, String retinfo) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(400, retinfo);
        }
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/v1/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
        JsonObject answer = new JsonObject();
        Endpoint endpoint = endpoints.get(name);
        try {
            if (endpoint == null) {
                throw new ApiError(404, "no such endpoint: " + name);
            }
            JsonElement result;
            synchronized (this) {
                result = endpoint.answer(params);
            }
            answer.addProperty("code", 200);
            answer.addProperty("retinfo", "成功");
            if (result != null) {
                answer.add("data", result);
            }
        } catch (ApiError e) {
            answer.addProperty("code", e.code);
            answer.addProperty("retinfo", e.getMessage());
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static void parseQuery(String query, Map<String, String> params) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts on the port given (server.port, default 8080) with the data file and waits. */
    public static void main(String[] args) throws IOException {
        TravelServer server = new TravelServer();
        server.load(new String(Files.readAllBytes(Paths.get(System.getProperty("server.data", "stubs/server/data.json"))), StandardCharsets.UTF_8));
        int port = server.start(Integer.getInteger("server.port", 8080));
        System.out.println("server on http://127.0.0.1:" + port + "/api/v1/");
    }
}
