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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

        // Booking calendar, train and flight lists, comments and food detail.
        endpoints.put("scenery/scenery_pricedate", params -> priceDates("scenery_prices", params));
        endpoints.put("line/line_pricedate", params -> priceDates("line_prices", params));
        endpoints.put("navigation/train", params -> between("train_stations", "trains", "sstationname", "estationname", params));
        endpoints.put("navigation/airplane", params -> between("airports", "flights", "airport_start", "airport_end", params));
        endpoints.put("comment", params -> {
            JsonArray found = new JsonArray();
            JsonArray comments = table("comments");
            for (int i = comments.size() - 1; i >= 0; i--) {
                JsonObject comment = comments.get(i).getAsJsonObject();
                if (comment.get("contentid").getAsString().equals(params.get("contentid"))
                        && (!params.containsKey("typeid") || params.get("typeid").equals(comment.get("typeid").getAsString()))) {
                    found.add(comment);
                }
            }
            return page(found, params);
        });
        endpoints.put("comment/store", params -> {
            require(params, "content", "请输入评价内容");
            JsonObject comment = new JsonObject();
            comment.addProperty("contentid", params.get("productid"));
            comment.addProperty("typeid", params.getOrDefault("typeid", ""));
            comment.addProperty("order_sn", params.get("order_sn"));
            comment.addProperty("uid", params.get("uid"));
            comment.addProperty("username", params.get("nickname"));
            comment.addProperty("avatar", params.getOrDefault("avatar", ""));
            comment.addProperty("content", params.get("content"));
            comment.addProperty("pleased", Integer.parseInt(params.getOrDefault("pleased", "3")));
            comment.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            JsonArray pictures = new JsonArray();
            for (String picture : params.getOrDefault("piclist[]", "").split(",")) {
                if (!picture.isEmpty()) {
                    pictures.add(picture);
                }
            }
            comment.add("piclist", pictures);
            table("comments").add(comment);
            return null;
        });
        endpoints.put("food/detail", params -> {
            JsonObject food = row("foods", "contentid", params.get("contentid")).deepCopy();
            if (params.containsKey("lat") && params.containsKey("lng")) {
                double km = distance(Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("lng")),
                        food.get("lat").getAsDouble(), food.get("lng").getAsDouble()) / 1000;
                food.addProperty("range", String.format(Locale.US, "%.1fkm", km));
            }
            return food;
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

    /** One entry a day of the month that travelDate (yyyy-MM-dd) falls in, with the product's price and tickets left that day. */
    JsonArray priceDates(String table, Map<String, String> params) {
        LocalDate first = LocalDate.parse(params.get("travelDate")).withDayOfMonth(1);
        JsonArray days = new JsonArray();
        for (LocalDate day = first; day.getMonth() == first.getMonth(); day = day.plusDays(1)) {
            JsonObject slot = new JsonObject();
            slot.addProperty("date", day.toString());
            slot.addProperty("salePrice", 0);
            slot.addProperty("remainNum", 0);
            for (JsonElement row : table(table)) {
                JsonObject price = row.getAsJsonObject();
                if (price.get("productNo").getAsString().equals(params.get("productNo")) && price.get("date").getAsString().equals(day.toString())) {
                    slot.add("salePrice", price.get("salePrice"));
                    slot.add("remainNum", price.get("remainNum"));
                }
            }
            days.add(slot);
        }
        return days;
    }

    /** The rows of a table that go from the place nearest the start to the place nearest the end. */
    JsonArray between(String places, String table, String fromField, String toField, Map<String, String> params) {
        String from = nearest(places, params.get("startlat"), params.get("startlng"));
        String to = nearest(places, params.get("endlat"), params.get("endlng"));
        JsonArray found = new JsonArray();
        for (JsonElement row : table(table)) {
            JsonObject trip = row.getAsJsonObject();
            if (trip.get(fromField).getAsString().equals(from) && trip.get(toField).getAsString().equals(to)) {
                found.add(trip);
            }
        }
        return found;
    }

    /** The name of the place in the table nearest the point. */
    String nearest(String places, String lat, String lng) {
        String name = null;
        double best = Double.MAX_VALUE;
        for (JsonElement row : table(places)) {
            JsonObject place = row.getAsJsonObject();
            double d = distance(Double.parseDouble(lat), Double.parseDouble(lng), place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
            if (d < best) {
                best = d;
                name = place.get("name").getAsString();
            }
        }
        return name;
    }

    /** Metres between two points on the earth. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The page of ten rows that the page parameter asks for, the first when it is not sent. */
    static JsonArray page(JsonArray rows, Map<String, String> params) {
        int from = (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * 10;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + 10, rows.size()); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static Path uploads;

    /**
     * Reads a multipart/form-data body: text parts become parameters; each file is stored in a
     * folder of uploads and its file:// address is added, comma-separated, under the part's name.
     */
    static void parseCommentUpload(byte[] body, String type, Map<String, String> params) throws IOException {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (file.find()) {
                if (uploads == null) {
                    uploads = Files.createTempDirectory("uploads");
                }
                Path stored = Files.write(uploads.resolve(System.nanoTime() + "_" + file.group(1)), content);
                params.merge(name.group(1), stored.toUri().toString(), (a, b) -> a + "," + b);
            } else {
                params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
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
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseCommentUpload(body, type, params);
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
