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
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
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
            return pageOf(found, params);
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
            JsonObject order = findRow("orders", "order_sn", params.get("order_sn"));
            if (order != null) {
                order.addProperty("iscomment", 1);
            }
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

        // Account, profile and travel album: members, the SMS codes issued to them, their albums
        // (one per scenic spot) and the photos uploaded to those.
        endpoints.put("member/getsmscode", params -> {
            require(params, "mobile", "请输入手机号");
            JsonObject issued = findRow("smscodes", "mobile", params.get("mobile"));
            if (issued != null) {
                table("smscodes").remove(issued);
            }
            issued = new JsonObject();
            issued.addProperty("mobile", params.get("mobile"));
            issued.addProperty("code", String.format("%06d", random.nextInt(1000000)));
            table("smscodes").add(issued);
            return null;
        });
        endpoints.put("member/chksmscode", params -> {
            JsonObject issued = findRow("smscodes", "mobile", params.get("mobile"));
            if (issued == null || !issued.get("code").getAsString().equals(params.get("rsmscode"))) {
                throw new ApiError(400, "验证码错误");
            }
            table("smscodes").remove(issued);
            JsonObject member = findRow("members", "mobile", params.get("mobile"));
            if (member == null) {
                member = new JsonObject();
                member.addProperty("uid", nextId("members", "uid"));
                member.addProperty("mobile", params.get("mobile"));
                member.addProperty("nickname", params.getOrDefault("nickname", params.get("mobile")));
                table("members").add(member);
            }
            // A third-party account binds to the phone's member, and lends it a picture it lacks.
            if (params.containsKey("openid")) {
                member.addProperty("openid", params.get("openid"));
            }
            if (params.containsKey("avatar") && !member.has("avatar")) {
                member.addProperty("avatar", params.get("avatar"));
            }
            return member;
        });
        endpoints.put("member/login", params -> {
            require(params, "openid", "缺少openid");
            JsonObject member = findRow("members", "openid", params.get("openid"));
            return member == null ? new JsonObject() : member;
        });
        endpoints.put("member/show", params -> row("members", "uid", params.get("uid")));
        endpoints.put("member/store", params -> {
            JsonObject member = row("members", "uid", params.get("uid"));
            for (String field : new String[]{"nickname", "sex", "birthday", "avatar"}) {
                if (params.containsKey(field)) {
                    member.addProperty(field, params.get(field));
                }
            }
            return null;
        });
        endpoints.put("member/avatar", params -> {
            require(params, "avatar", "请选择图片");
            JsonObject uploaded = new JsonObject();
            uploaded.addProperty("url", params.get("avatar"));
            return uploaded;
        });
        endpoints.put("scenery/travelalbum", params -> {
            JsonArray albums = new JsonArray();
            for (JsonElement album : table("travelalbums")) {
                if (has(album, "uid", params.get("uid"))) {
                    JsonObject answer = album.getAsJsonObject().deepCopy();
                    answer.addProperty("url", coverUrl(params.get("uid"), answer.get("productid").getAsString()));
                    albums.add(answer);
                }
            }
            return pageOf(albums, params);
        });
        endpoints.put("scenery/travelalbum_detail", params -> pageOf(albumPhotos(params.get("uid"), params.get("productid")), params));
        endpoints.put("scenery/upload_travelalbum", params -> {
            require(params, "avatar[]", "请选择图片");
            for (String url : params.get("avatar[]").split(",")) {
                JsonObject photo = new JsonObject();
                photo.addProperty("contentid", nextId("travelalbum_photos", "contentid"));
                photo.addProperty("uid", params.get("uid"));
                photo.addProperty("productid", params.get("productid"));
                photo.addProperty("url", url);
                photo.addProperty("iscover", 0);
                table("travelalbum_photos").add(photo);
            }
            return null;
        });
        endpoints.put("scenery/iscover_travelalbum", params -> {
            row("travelalbum_photos", "contentid", params.get("contentid"));
            for (JsonElement photo : albumPhotos(params.get("uid"), params.get("productid"))) {
                photo.getAsJsonObject().addProperty("iscover", has(photo, "contentid", params.get("contentid")) ? 1 : 0);
            }
            return null;
        });

        // Details, booking, payment and orders: scenic spots, hotels, homestays (their rooms in
        // "rooms") and tourist routes, the orders saved for them, and the places near a point or
        // along a route.
        endpoints.put("scenery/detail", params -> withComments(ranged(row("sceneries", "contentid", params.get("contentid")), params), "1"));
        endpoints.put("hotel/detail", params -> ranged(row("hotels", "contentid", params.get("contentid")), params));
        endpoints.put("homestay/detail", params -> ranged(row("homestays", "contentid", params.get("contentid")), params));
        endpoints.put("line/detail", params -> withComments(ranged(row("lines", "contentid", params.get("contentid")), params), "2"));
        endpoints.put("hotel/rooms", params -> rooms(params));
        endpoints.put("homestay/rooms", params -> rooms(params));
        endpoints.put("hotel/roominfo", params -> row("rooms", "rid", params.get("rid")));
        endpoints.put("homestay/roominfo", params -> row("rooms", "rid", params.get("rid")));
        endpoints.put("scenery/saveorder", params -> {
            JsonObject scenery = row("sceneries", "contentid", params.get("contentid"));
            JsonObject order = newOrder("1", scenery, params);
            order.addProperty("sceneryname", scenery.get("name").getAsString());
            order.addProperty("sceneryaddress", scenery.get("address").getAsString());
            return sell("scenery_prices", params.get("productNo"), order);
        });
        endpoints.put("line/saveorder", params -> {
            JsonObject line = row("lines", "contentid", params.get("contentid"));
            // the route's ticket of that name, whose price dates were shown
            String productNo = null;
            for (JsonElement ticket : line.getAsJsonArray("piaolist")) {
                if (has(ticket, "productName", params.get("productName"))) {
                    productNo = ticket.getAsJsonObject().get("productNo").getAsString();
                }
            }
            return sell("line_prices", productNo, newOrder("2", line, params));
        });
        endpoints.put("homestay/saveorder", params -> bookRoom("3", "homestays", params));
        endpoints.put("hotel/saveorder", params -> bookRoom("4", "hotels", params));
        for (String kind : new String[]{"scenery", "line", "homestay", "hotel"}) {
            endpoints.put(kind + "/wechatpay", params -> prepay(row("orders", "order_sn", params.get("order_sn"))));
        }
        endpoints.put("order/detail", params -> row("orders", "order_sn", params.get("order_sn")));
        endpoints.put("order/order_use", params -> {
            JsonObject order = row("orders", "order_sn", params.get("order_sn"));
            if (order.get("state").getAsInt() != 2) {
                throw new ApiError(400, "订单未支付或已使用");
            }
            order.addProperty("state", 4);
            return null;
        });
        endpoints.put("order/wechatRefund", params -> {
            JsonObject order = row("orders", "order_sn", params.get("order_sn"));
            if (order.get("state").getAsInt() != 2 || order.get("isCancel").getAsInt() == 0) {
                throw new ApiError(400, "不可退票");
            }
            order.addProperty("state", 3);
            return null;
        });
        endpoints.put("around", params -> {
            JsonObject found = new JsonObject();
            found.add("scenery", nearest("sceneries", null, params));
            found.add("hotel", nearest("hotels", null, params));
            found.add("homestay", nearest("homestays", null, params));
            found.add("food", nearest("foods", null, params));
            for (String cate : new String[]{"jyz", "gc", "tcc"}) {
                found.add(cate, nearest("places", cate, params));
            }
            return found;
        });
        endpoints.put("around/byroadsPart", params -> {
            String type = params.get("type");
            String table = tableOf(type);
            JsonArray found = new JsonArray();
            for (JsonElement point : JsonParser.parseString(params.get("lnglatjson")).getAsJsonArray()) {
                Map<String, String> near = new HashMap<>();
                near.put("lat", point.getAsJsonObject().get("lat").getAsString());
                near.put("lng", point.getAsJsonObject().get("lng").getAsString());
                near.put("pnum", params.getOrDefault("pnum", "2"));
                near.put("km", "5");
                for (JsonElement place : nearest(table, table.equals("places") ? type : null, near)) {
                    // without its distance from this point, a place near two points is listed once
                    place.getAsJsonObject().remove("range");
                    if (!found.contains(place)) {
                        found.add(place);
                    }
                }
            }
            return found;
        });

        // Food list and articles: food places filtered by category and place and sorted as asked,
        // each with its distance from the position sent; articles by category, area and top flag.
        endpoints.put("food", params -> {
            JsonArray found = new JsonArray();
            for (JsonElement row : table("foods")) {
                if (matches(row, "cate_id", params) && matches(row, "place", params)) {
                    found.add(ranged(row.getAsJsonObject(), params));
                }
            }
            return pageOf(sorted(found, params), params);
        });
        endpoints.put("article", params -> {
            JsonArray found = new JsonArray();
            for (JsonElement row : table("articles")) {
                if (matches(row, "cateid", params) && matches(row, "areaid", params) && matches(row, "istop", params)) {
                    found.add(row);
                }
            }
            return pageOf(found, params);
        });
        endpoints.put("article/detail", params -> row("articles", "id", params.get("contentid")));
        endpoints.put("article/slidebyids", params -> {
            JsonArray found = new JsonArray();
            for (String id : params.getOrDefault("contentids", "").split(",")) {
                JsonObject article = findRow("articles", "id", id);
                if (article != null) {
                    found.add(article);
                }
            }
            return found;
        });

        // Areas and villages: areas and the city with their distance from the position sent, the
        // menu of an area (areaid; rows without one are the home menu), the villages of an area.
        endpoints.put("area", params -> table("areas"));
        endpoints.put("area/show", params -> ranged(row("areas", "id", params.get("id")), params));
        endpoints.put("shiyan/show", params -> ranged(data.getAsJsonObject("city"), params));
        endpoints.put("appmenu/index20190517", params -> {
            JsonArray found = new JsonArray();
            for (JsonElement row : table("menus")) {
                JsonElement areaid = row.getAsJsonObject().get("areaid");
                if ((areaid == null ? "" : areaid.getAsString()).equals(params.getOrDefault("areaid", ""))) {
                    found.add(row);
                }
            }
            return found;
        });
        endpoints.put("villages", params -> {
            JsonArray found = new JsonArray();
            for (JsonElement row : table("villages")) {
                if (matches(row, "areaid", params)) {
                    found.add(ranged(row.getAsJsonObject(), params));
                }
            }
            return found;
        });
        endpoints.put("villages/show", params -> ranged(row("villages", "id", params.get("id")), params));

        // Section lists, other services and the orders tab: scenic spots, hotels and homestays by
        // place, theme, star level, price and sale, sorted as asked, each with its distance from
        // the position sent; routes by subject; the services of a kind nearest the position first;
        // a member's orders, newest first, of the kind and state sent.
        endpoints.put("scenery", params -> section("sceneries", params, true));
        endpoints.put("hotel", params -> section("hotels", params, false));
        endpoints.put("homestay", params -> section("homestays", params, false));
        endpoints.put("line", params -> {
            JsonArray found = new JsonArray();
            for (JsonElement row : table("lines")) {
                if (matches(row, "subjectid", params)) {
                    found.add(row);
                }
            }
            return pageOf(found, params);
        });
        endpoints.put("around/part", params -> {
            JsonArray found = new JsonArray();
            for (JsonElement row : table("places")) {
                if (has(row, "cate", params.get("type")) && matches(row, "place", params)) {
                    found.add(ranged(row.getAsJsonObject(), params));
                }
            }
            Map<String, String> nearestFirst = new HashMap<>(params);
            nearestFirst.put("sort", "RangeAsc");
            return pageOf(sorted(found, nearestFirst), params);
        });
        endpoints.put("order", params -> {
            JsonArray found = new JsonArray();
            JsonArray orders = table("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (has(orders.get(i), "uid", params.get("uid")) && matches(orders.get(i), "typeid", params) && matches(orders.get(i), "state", params)) {
                    found.add(orders.get(i));
                }
            }
            return pageOf(found, params);
        });

        // The home tab's counts and special products.
        endpoints.put("shiyan/stat", params -> {
            JsonObject stat = new JsonObject();
            stat.add("ticket", allnum("sceneries"));
            stat.add("hotel", allnum("hotels"));
            stat.add("food", allnum("foods"));
            return stat;
        });
        endpoints.put("specproduct", params -> pageOf(table("specproducts"), params));
    }

    /** {"allnum": the number of rows of the table}. */
    JsonObject allnum(String table) {
        JsonObject count = new JsonObject();
        count.addProperty("allnum", String.valueOf(table(table).size()));
        return count;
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
        JsonObject row = findRow(table, field, value);
        if (row == null) {
            throw new ApiError(404, "没有找到" + value);
        }
        return row;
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

    static void require(Map<String, String> params, String name, String retinfo) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(400, retinfo);
        }
    }

    // Helpers of the account and album endpoints.

    private final Random random = new Random();

    /** The folder that uploaded files are kept in (the system property server.uploads, else one under java.io.tmpdir). */
    static final Path UPLOADS = Paths.get(System.getProperty("server.uploads", System.getProperty("java.io.tmpdir") + "/travel-uploads"));

    /** The first row of the table whose field holds the value, else null. */
    JsonObject findRow(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            if (has(row, field, value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean has(JsonElement row, String field, String value) {
        JsonElement cell = row.getAsJsonObject().get(field);
        return cell != null && cell.getAsString().equals(value);
    }

    /** One more than the largest number in the field of the table. */
    String nextId(String table, String field) {
        long max = 0;
        for (JsonElement row : table(table)) {
            max = Math.max(max, Long.parseLong(row.getAsJsonObject().get(field).getAsString()));
        }
        return String.valueOf(max + 1);
    }

    /** The page of ten rows that the page parameter asks for (1 when none is sent). */
    static JsonArray pageOf(JsonArray rows, Map<String, String> params) {
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(rows.size(), page * 10); i++) {
            answer.add(rows.get(i));
        }
        return answer;
    }

    JsonArray albumPhotos(String uid, String productid) {
        JsonArray photos = new JsonArray();
        for (JsonElement photo : table("travelalbum_photos")) {
            if (has(photo, "uid", uid) && has(photo, "productid", productid)) {
                photos.add(photo);
            }
        }
        return photos;
    }

    /** The url of the album's cover photo, else of its first photo, else "". */
    String coverUrl(String uid, String productid) {
        JsonArray photos = albumPhotos(uid, productid);
        for (JsonElement photo : photos) {
            if (photo.getAsJsonObject().get("iscover").getAsInt() == 1) {
                return photo.getAsJsonObject().get("url").getAsString();
            }
        }
        return photos.size() == 0 ? "" : photos.get(0).getAsJsonObject().get("url").getAsString();
    }

    // Helpers of the food list and article endpoints.

    /** Whether the row holds the value of the parameter of the same name; true when none is sent. */
    static boolean matches(JsonElement row, String field, Map<String, String> params) {
        String value = params.get(field);
        return value == null || value.isEmpty() || has(row, field, value);
    }

    /** A copy of the place with its distance ("range", in km) from the lat and lng sent, when they are. */
    static JsonObject ranged(JsonObject place, Map<String, String> params) {
        JsonObject copy = place.deepCopy();
        if (!params.getOrDefault("lat", "").isEmpty() && !params.getOrDefault("lng", "").isEmpty()) {
            double km = distance(Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("lng")),
                    place.get("lat").getAsDouble(), place.get("lng").getAsDouble()) / 1000;
            copy.addProperty("range", String.format(Locale.US, "%.1fkm", km));
        }
        return copy;
    }

    /** The rows in the order the sort parameter names: RangeAsc (nearest the lat and lng sent first), priceAsc, priceDesc; else as they are. */
    static JsonArray sorted(JsonArray rows, Map<String, String> params) {
        String sort = params.get("sort");
        List<JsonElement> list = new ArrayList<>();
        rows.forEach(list::add);
        if ("RangeAsc".equals(sort)) {
            double lat = Double.parseDouble(params.get("lat")), lng = Double.parseDouble(params.get("lng"));
            list.sort(Comparator.comparingDouble(row -> distance(lat, lng, number(row, "lat"), number(row, "lng"))));
        } else if ("priceAsc".equals(sort)) {
            list.sort(Comparator.comparingDouble(row -> number(row, "price")));
        } else if ("priceDesc".equals(sort)) {
            list.sort(Comparator.comparingDouble((JsonElement row) -> number(row, "price")).reversed());
        }
        JsonArray answer = new JsonArray();
        list.forEach(answer::add);
        return answer;
    }

    /** The number at the start of the field ("25元" gives 25), 0 when there is none. */
    static double number(JsonElement row, String field) {
        JsonElement cell = row.getAsJsonObject().get(field);
        Matcher m = Pattern.compile("^[0-9.]+").matcher(cell == null ? "" : cell.getAsString());
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }

    // Helpers of the section lists.

    /**
     * The page asked for of the places in the table that lie in the place sent and have the istop,
     * theme (subjectid) and star level sent ("0" for any theme or level), the price sent and, for
     * treeid "onsale", a sale price; in the order that sort names, each with its distance from the
     * position sent.
     */
    JsonArray section(String table, Map<String, String> params, boolean freeTickets) {
        JsonArray found = new JsonArray();
        for (JsonElement row : table(table)) {
            if (matches(row, "place", params) && matches(row, "istop", params) && chosen(row, "subjectid", params) && chosen(row, "level", params)
                    && priced(row, params.getOrDefault("price", ""), freeTickets)
                    && (!"onsale".equals(params.get("treeid")) || row.getAsJsonObject().has("salePrice"))) {
                found.add(ranged(row.getAsJsonObject(), params));
            }
        }
        if ("StarRankDesc".equals(params.get("sort"))) {
            List<JsonElement> list = new ArrayList<>();
            found.forEach(list::add);
            list.sort(Comparator.comparingDouble((JsonElement row) -> number(row, "level")).reversed());
            found = new JsonArray();
            list.forEach(found::add);
        }
        Map<String, String> sort = new HashMap<>(params);
        sort.put("sort", params.getOrDefault("sort", "").replace("Rate", "price"));
        return pageOf(sorted(found, sort), params);
    }

    /** Whether the row holds the value sent for the field, "0" standing for any. */
    static boolean chosen(JsonElement row, String field, Map<String, String> params) {
        return "0".equals(params.get(field)) || matches(row, field, params);
    }

    /**
     * Whether the row's price is in the range sent: "a~b", or "a" for a and above; "-1" is any,
     * and "0" is no ticket where tickets can be free (freeTickets), else any.
     */
    static boolean priced(JsonElement row, String price, boolean freeTickets) {
        if (price.isEmpty() || price.equals("-1") || (price.equals("0") && !freeTickets)) {
            return true;
        }
        double p = number(row, "price");
        String[] range = price.split("~");
        if (range.length == 2) {
            return p >= Double.parseDouble(range[0]) && p <= Double.parseDouble(range[1]);
        }
        return price.equals("0") ? p == 0 : p >= Double.parseDouble(price);
    }

    // Helpers of the booking, order and nearby endpoints.

    static double metres(JsonObject row, Map<String, String> params) {
        return distance(Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("lng")),
                row.get("lat").getAsDouble(), row.get("lng").getAsDouble());
    }

    /** The detail with the three newest comments of its kind (typeid). */
    JsonObject withComments(JsonObject detail, String typeid) {
        JsonArray comments = new JsonArray();
        JsonArray all = table("comments");
        for (int i = all.size() - 1; i >= 0 && comments.size() < 3; i--) {
            if (has(all.get(i), "contentid", detail.get("contentid").getAsString()) && has(all.get(i), "typeid", typeid)) {
                comments.add(all.get(i));
            }
        }
        detail.add("commentlist", comments);
        return detail;
    }

    static String tableOf(String type) {
        return type.equals("scenery") ? "sceneries" : type.equals("hotel") ? "hotels" : type.equals("homestay") ? "homestays"
                : type.equals("food") ? "foods" : "places";
    }

    /**
     * Up to pnum rows (6 when none is sent) of the table, of the category (cate) when one is
     * given, with the keyword, top and cate_id sent, leaving out the place that the filter
     * ({"type","id"}) names; nearest the point first when one is sent, within km when that is.
     */
    JsonArray nearest(String table, String cate, Map<String, String> params) {
        JsonObject filter = params.containsKey("filter") ? JsonParser.parseString(params.get("filter")).getAsJsonObject() : null;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            if ((cate == null || has(row, "cate", cate))
                    && row.getAsJsonObject().get("name").getAsString().contains(params.getOrDefault("keywordstr", ""))
                    && matches(row, "top", params) && matches(row, "cate_id", params)
                    && (filter == null || !(table.equals(tableOf(filter.get("type").getAsString())) && has(row, "contentid", filter.get("id").getAsString())))) {
                rows.add(ranged(row.getAsJsonObject(), params));
            }
        }
        if (!params.getOrDefault("lat", "").isEmpty() && !params.getOrDefault("lng", "").isEmpty()) {
            rows.sort(Comparator.comparingDouble(row -> metres(row, params)));
            rows.removeIf(row -> params.containsKey("km") && metres(row, params) > Double.parseDouble(params.get("km")) * 1000);
        }
        JsonArray found = new JsonArray();
        for (JsonObject row : rows.subList(0, Math.min(rows.size(), Integer.parseInt(params.getOrDefault("pnum", "6"))))) {
            found.add(row);
        }
        return found;
    }

    /** The rooms of the place, each with how many are left for the stay asked for. */
    JsonArray rooms(Map<String, String> params) {
        JsonArray rooms = new JsonArray();
        for (JsonElement room : table("rooms")) {
            if (has(room, "contentid", params.get("contentid"))) {
                JsonObject left = room.getAsJsonObject().deepCopy();
                left.addProperty("residue", String.valueOf(left.get("total").getAsInt() - booked(left, params.get("starttime"), params.get("endtime"))));
                rooms.add(left);
            }
        }
        return rooms;
    }

    /** How many of the room the orders not refunded hold on some night from start to end. */
    int booked(JsonObject room, String start, String end) {
        int booked = 0;
        for (JsonElement order : table("orders")) {
            JsonObject o = order.getAsJsonObject();
            if (has(o, "rid", room.get("rid").getAsString()) && o.get("state").getAsInt() != 3
                    && o.get("startdate").getAsString().compareTo(end) < 0 && start.compareTo(o.get("enddate").getAsString()) < 0) {
                booked += o.get("order_num").getAsInt();
            }
        }
        return booked;
    }

    /** A new unpaid order of the kind (typeid) for the product, with what the form sent. */
    JsonObject newOrder(String typeid, JsonObject product, Map<String, String> params) {
        require(params, "order_linkphone", "请输入游客联系方式");
        require(params, "order_linkname", "请输入游客姓名");
        JsonObject order = new JsonObject();
        order.addProperty("order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", table("orders").size() + 1));
        order.addProperty("typeid", typeid);
        order.addProperty("productid", product.get("contentid").getAsString());
        order.addProperty("name", params.get("productName"));
        order.addProperty("thumb", product.get("thumb").getAsString());
        order.addProperty("lat", product.get("lat").getAsString());
        order.addProperty("lng", product.get("lng").getAsString());
        order.addProperty("uid", params.get("uid"));
        order.addProperty("order_num", Integer.parseInt(params.getOrDefault("productnum", "1")));
        order.addProperty("orderdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        order.addProperty("startdate", params.getOrDefault("travelDate", params.get("starttime")));
        order.addProperty("enddate", params.getOrDefault("travelDate", params.get("endtime")));
        order.addProperty("order_linkname", params.get("order_linkname"));
        order.addProperty("order_linkphone", params.get("order_linkphone"));
        order.addProperty("order_remark", params.getOrDefault("order_remark", ""));
        order.addProperty("state", 1);
        order.addProperty("isCancel", 1);
        order.addProperty("iscomment", 0);
        return order;
    }

    /** Stores the order for its tickets of the day, at that day's price, and takes them from what is left. */
    JsonObject sell(String prices, String productNo, JsonObject order) {
        int num = order.get("order_num").getAsInt();
        for (JsonElement row : table(prices)) {
            JsonObject price = row.getAsJsonObject();
            if (has(price, "productNo", productNo) && has(price, "date", order.get("startdate").getAsString())
                    && price.get("remainNum").getAsInt() >= num) {
                price.addProperty("remainNum", price.get("remainNum").getAsInt() - num);
                order.addProperty("order_money", String.format(Locale.US, "%.2f", price.get("salePrice").getAsDouble() * num));
                table("orders").add(order);
                return order;
            }
        }
        throw new ApiError(400, "所选日期余票不足");
    }

    /** Stores the order for the room at its price for each night of the stay. */
    JsonObject bookRoom(String typeid, String places, Map<String, String> params) {
        JsonObject order = newOrder(typeid, row(places, "contentid", params.get("contentid")), params);
        JsonObject room = row("rooms", "rid", params.get("rid"));
        long nights = LocalDate.parse(params.get("starttime")).until(LocalDate.parse(params.get("endtime")), ChronoUnit.DAYS);
        if (nights < 1 || room.get("total").getAsInt() - booked(room, params.get("starttime"), params.get("endtime")) < order.get("order_num").getAsInt()) {
            throw new ApiError(400, "所选日期无房");
        }
        order.addProperty("rid", room.get("rid").getAsString());
        order.addProperty("order_money", String.format(Locale.US, "%.2f", room.get("price").getAsDouble() * nights * order.get("order_num").getAsInt()));
        table("orders").add(order);
        return order;
    }

    /** The WeChat prepayment for an unpaid order, signed as WeChat's app payment asks. */
    JsonObject prepay(JsonObject order) {
        if (order.get("state").getAsInt() != 1) {
            throw new ApiError(400, "订单已支付");
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("appid", "YOUR_WX_APP_ID");
        pay.addProperty("noncestr", Long.toHexString(random.nextLong()));
        pay.addProperty("package", "Sign=WXPay");
        pay.addProperty("partnerid", "YOUR_WX_PARTNER_ID");
        // WeChat Pay issues the prepayid from its unified order, but here it is built from the
        // order_sn without any call to WeChat.
        pay.addProperty("prepayid", "wx" + order.get("order_sn").getAsString());
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is the uppercase MD5 of the key=value pairs joined by & in insertion order,
        // which is alphabetical here. Unlike WeChat Pay, no merchant key is appended before
        // hashing.
        StringBuilder signed = new StringBuilder();
        for (String key : pay.keySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(key).append('=').append(pay.get(key).getAsString());
        }
        try {
            pay.addProperty("sign", String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8)))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return pay;
    }

    /**
     * Reads a multipart/form-data body: text parts become parameters; each file part is stored in
     * UPLOADS and its url becomes the parameter (urls joined by "," when a name repeats).
     */
    private void parseMultipart(byte[] body, String type, Map<String, String> params) throws IOException {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Files.createDirectories(UPLOADS);
        for (String part : text.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            String value = new String(content, StandardCharsets.UTF_8);
            if (filename.find()) {
                String stored = System.nanoTime() + "-" + filename.group(1);
                Files.write(UPLOADS.resolve(stored), content);
                value = "http://127.0.0.1:" + http.getAddress().getPort() + "/uploads/" + stored;
            }
            String key = new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            params.put(key, params.containsKey(key) ? params.get(key) + "," + value : value);
        }
    }

    /** Serves a file stored in UPLOADS. */
    private void serveUpload(HttpExchange exchange) throws IOException {
        Path file = UPLOADS.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/v1/", this::handle);
        http.createContext("/uploads/", this::serveUpload);
        http.createContext("/sns/", this::signIn);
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
            parseMultipart(body, type, params);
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
        send(exchange, answer);
    }

    private static void send(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** The access tokens that WeChat's sign-in stand-in gave out, each with its account's openid. */
    private final Map<String, String> wechatTokens = new HashMap<>();

    /**
     * Stand-in for WeChat's sign-in service (/sns/, a sign-in service that can't be had here), in
     * its own answer form: oauth2/access_token trades a code of table wechat_accounts (code, openid,
     * nickname, headimgurl) for an access token, userinfo gives that token's account.
     */
    private void signIn(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        boolean token = exchange.getRequestURI().getPath().endsWith("/oauth2/access_token");
        JsonObject answer = new JsonObject();
        synchronized (this) {
            // Only the code is checked, and the appid, secret and grant_type that WeChat's
            // access_token call requires are ignored here.
            JsonObject account = token ? findRow("wechat_accounts", "code", params.get("code"))
                    : params.get("openid").equals(wechatTokens.get(params.get("access_token")))
                    ? findRow("wechat_accounts", "openid", params.get("openid")) : null;
            if (account == null) {
                answer.addProperty("errcode", token ? 40029 : 40014);
                answer.addProperty("errmsg", token ? "invalid code" : "invalid access_token");
            } else if (token) {
                String accessToken = Long.toHexString(random.nextLong());
                wechatTokens.put(accessToken, account.get("openid").getAsString());
                answer.addProperty("access_token", accessToken);
                // Tokens never expire here, although expires_in says 7200 seconds as WeChat does.
                // Unlike WeChat, no refresh_token or scope is returned.
                answer.addProperty("expires_in", 7200);
                answer.add("openid", account.get("openid"));
            } else {
                answer = account.deepCopy();
                answer.remove("code");
            }
        }
        send(exchange, answer);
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
