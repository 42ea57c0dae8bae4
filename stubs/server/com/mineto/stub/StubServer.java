/*
 * Stand-in for the app's server, which can't be had: a small working HTTP server that answers every
 * call of com.mineto.net.retrofit.ApiService from its own data file (data.json beside this class),
 * keeps users, tokens, SMS codes, payee info and balances in memory, and serves the images (each
 * name a solid colour of its own) and coupon pages whose addresses it hands out. The SMS it would
 * send is printed on stdout.
 * It runs from the repository root, where it reads its data file by its relative path.
 */
package com.mineto.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class StubServer {
    private static final String DATA_PATH = "stubs/server/com/mineto/stub/data.json";
    private static StubServer instance;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, byte[]> heads = new HashMap<>();

    private static class User {
        int id;
        String token;
        String nickname;
        String head = "head";
        int loginType;
        int isreceivables;
        String truename = "";
        String alipay = "";
        String recCode;
        double balance;
    }

    /** A refused call: its code (not 200) and Chinese detail go into the reply's result. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String detail) {
            super(detail);
            this.code = code;
        }
    }

    private StubServer(int port) throws IOException {
        data = loadData();
        server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** Starts the server once; later calls return the running one, whatever port they ask for. */
    public static synchronized StubServer start(int port) {
        if (instance == null) {
            try {
                instance = new StubServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("StubServer listening on " + stub.base());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The last login code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The last payee code sent to the user with this token, or null. */
    public synchronized String payeeCode(String token) {
        User user = usersByToken.get(token);
        return user == null ? null : user.recCode;
    }

    private static JsonObject loadData() throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(DATA_PATH), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/api/")) {
            byte[] body = api(path.substring("/api/".length()), params(exchange));
            reply(exchange, 200, "application/json; charset=utf-8", body);
        } else if (path.startsWith("/img/") && path.endsWith(".png")) {
            reply(exchange, 200, "image/png", image(path.substring("/img/".length(), path.length() - ".png".length())));
        } else {
            JsonObject product = path.matches("/(coupon|goods)/\\d{1,18}\\.html") ? product(Long.parseLong(path.replaceAll("\\D", ""))) : null;
            if (product != null) {
                reply(exchange, 200, "text/html; charset=utf-8", couponPage(product, path.startsWith("/coupon/")).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 404, "text/plain; charset=utf-8", "找不到该页面".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    /** Runs one call and wraps it as {"result":{"code","detail"},"data"}. */
    private synchronized byte[] api(String name, Map<String, String> params) {
        JsonObject result = new JsonObject();
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        try {
            JsonElement out = call(name, params);
            result.addProperty("code", 200);
            result.addProperty("detail", "成功");
            if (out != null) {
                reply.add("data", out);
            }
        } catch (Fail fail) {
            result.addProperty("code", fail.code);
            result.addProperty("detail", fail.getMessage());
        } catch (NumberFormatException e) {
            result.addProperty("code", 400);
            result.addProperty("detail", "参数错误");
        }
        return gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    private JsonElement call(String name, Map<String, String> params) {
        switch (name) {
            case "banner": {
                JsonArray banners = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("banners")) {
                    JsonObject banner = new JsonObject();
                    banner.addProperty("photo", img(str(e, "image")));
                    banner.addProperty("other", str(e, "product"));
                    banners.add(banner);
                }
                return banners;
            }
            case "classify":
                return data.get("categories");
            case "hot":
                return data.get("hot");
            case "recommend": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("products")) {
                    list.add(recommend(e.getAsJsonObject()));
                }
                return page(list, params);
            }
            case "search": {
                String key = arg(params, "key");
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("products")) {
                    if (str(e, "goods_name").contains(key)) {
                        list.add(recommend(e.getAsJsonObject()));
                    }
                }
                return page(list, params);
            }
            case "classifypro": {
                int subId = Integer.parseInt(arg(params, "subId"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("products")) {
                    if (e.getAsJsonObject().get("opt_id").getAsInt() == subId) {
                        list.add(recommend(e.getAsJsonObject()));
                    }
                }
                return page(list, params);
            }
            case "detail": {
                JsonObject product = product(Long.parseLong(arg(params, "id")));
                if (product == null) {
                    throw new Fail(404, "商品不存在");
                }
                return detail(product);
            }
            case "sendSms": {
                String phone = arg(params, "phone");
                if (!phone.matches("1\\d{10}")) {
                    throw new Fail(400, "手机号格式不正确");
                }
                String code = newCode();
                smsCodes.put(phone, code);
                System.out.println("SMS to " + phone + ": login code " + code);
                return null;
            }
            case "login":
                return login(arg(params, "phone"), arg(params, "code"));
            case "userInfo":
                return info(user(params));
            case "updateNickname": {
                User user = user(params);
                String nickname = arg(params, "nickname").trim();
                if (nickname.isEmpty()) {
                    throw new Fail(400, "昵称不能为空");
                }
                user.nickname = nickname;
                return null;
            }
            case "updateHead": {
                User user = user(params);
                byte[] png;
                try {
                    png = Base64.getMimeDecoder().decode(arg(params, "head"));
                } catch (IllegalArgumentException e) {
                    throw new Fail(400, "头像上传失败");
                }
                if (png.length == 0) {
                    throw new Fail(400, "头像上传失败");
                }
                // A new name for each upload, so that image caches don't keep the old picture.
                user.head = "head_" + user.id + "_" + (heads.size() + 1);
                heads.put(user.head, png);
                return null;
            }
            case "getRecInfo": {
                User user = user(params);
                JsonObject pay = new JsonObject();
                pay.addProperty("truename", user.truename);
                pay.addProperty("alipay", user.alipay);
                return pay;
            }
            case "sendSmsForReceivables": {
                User user = user(params);
                user.recCode = newCode();
                System.out.println("SMS to user " + user.id + ": payee code " + user.recCode);
                return null;
            }
            case "settingRecInfo": {
                User user = user(params);
                if (user.recCode == null || !user.recCode.equals(arg(params, "code"))) {
                    throw new Fail(400, "验证码错误");
                }
                user.truename = arg(params, "truename");
                user.alipay = arg(params, "alipay");
                user.isreceivables = 1;
                return null;
            }
            case "drawingbalance": {
                JsonObject balance = new JsonObject();
                balance.addProperty("balance", user(params).balance);
                return balance;
            }
            case "userdrawing": {
                User user = user(params);
                double amount = Double.parseDouble(arg(params, "amount"));
                if (amount <= 0) {
                    throw new Fail(400, "提现金额不正确");
                }
                if (amount > user.balance) {
                    throw new Fail(400, "余额不足");
                }
                user.balance = cents(user.balance - amount);
                return null;
            }
            case "team":
                user(params);
                return team();
            case "history":
                user(params);
                return history(params);
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    private JsonObject login(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new Fail(400, "验证码错误");
        }
        User user = usersByPhone.get(phone);
        if (user == null) {
            JsonObject newUser = data.getAsJsonObject("new_user");
            user = new User();
            user.id = usersByPhone.size() + 1;
            user.nickname = "用户" + phone.substring(phone.length() - 4);
            user.loginType = newUser.get("login_type").getAsInt();
            user.balance = newUser.get("balance").getAsDouble();
            usersByPhone.put(phone, user);
        }
        usersByToken.remove(user.token);
        user.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(user.token, user);

        JsonObject login = new JsonObject();
        login.addProperty("token", user.token);
        login.addProperty("login_type", user.loginType);
        login.addProperty("shareurl", img("share_" + user.id));
        login.add("info", info(user));
        return login;
    }

    private User user(Map<String, String> params) {
        User user = usersByToken.get(arg(params, "token"));
        if (user == null) {
            throw new Fail(401, "请先登录");
        }
        return user;
    }

    private JsonObject info(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("nickname", user.nickname);
        info.addProperty("isreceivables", user.isreceivables);
        info.addProperty("headThumb", img(user.head));
        return info;
    }

    /** The friends every user has invited, as seeded in the data file, and their earnings. */
    private JsonObject team() {
        JsonArray list = new JsonArray();
        double money = 0;
        for (JsonElement e : data.getAsJsonArray("friends")) {
            JsonObject friend = new JsonObject();
            friend.addProperty("nickname", str(e, "nickname"));
            friend.addProperty("isreceivables", e.getAsJsonObject().get("isreceivables").getAsInt());
            friend.addProperty("headThumb", img(str(e, "image")));
            list.add(friend);
            money += e.getAsJsonObject().get("money").getAsDouble();
        }
        JsonObject team = new JsonObject();
        team.add("list", list);
        team.addProperty("money", cents(money));
        team.addProperty("size", list.size());
        return team;
    }

    /** The seeded orders: orderType 0 all, 1 the valid ones (status 1), 2 the invalid ones (status 2). */
    private JsonArray history(Map<String, String> params) {
        int orderType = Integer.parseInt(arg(params, "orderType"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            int status = order.get("sys_order_status").getAsInt();
            if (orderType == 0 || orderType == status) {
                JsonObject product = product(order.get("product").getAsLong());
                JsonObject history = new JsonObject();
                history.add("goods_name", product.get("goods_name"));
                history.addProperty("sys_order_status", status);
                history.add("orderAmount", order.get("orderAmount"));
                history.add("yongjin", order.get("yongjin"));
                history.addProperty("goods_thumbnail_url", img(str(product, "image")));
                list.add(history);
            }
        }
        return page(list, params);
    }

    private JsonObject product(long id) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject recommend(JsonObject product) {
        JsonObject recommend = new JsonObject();
        for (String field : new String[]{"id", "goods_name", "sold_quantity", "min_normal_price", "coupon_discount", "preearns"}) {
            recommend.add(field, product.get(field));
        }
        recommend.addProperty("goods_thumbnail_url", img(str(product, "image")));
        return recommend;
    }

    private JsonObject detail(JsonObject product) {
        JsonObject detail = new JsonObject();
        for (String field : new String[]{"goods_name", "original_price", "coupon_discount", "min_normal_price", "sold_quantity", "preearns", "goods_desc"}) {
            detail.add(field, product.get(field));
        }
        String id = str(product, "id");
        detail.addProperty("qr_code", img("qr_" + id));
        JsonArray details = new JsonArray();
        for (JsonElement name : product.getAsJsonArray("details")) {
            details.add(img(name.getAsString()));
        }
        detail.add("details", details);
        detail.addProperty("share_url", base() + "coupon/" + id + ".html");
        detail.addProperty("share_url_noopen", base() + "goods/" + id + ".html");
        detail.addProperty("share_title", str(product, "goods_name"));
        detail.addProperty("share_content", "券后价¥" + str(product, "min_normal_price") + "，领券立减" + str(product, "coupon_discount") + "元");
        return detail;
    }

    /**
     * The coupon page (share_url), whose link asks the shopping app to open the product, or the page
     * shown instead when no app can open it (share_url_noopen), which hands out the coupon.
     */
    private String couponPage(JsonObject product, boolean coupon) {
        String id = str(product, "id");
        String last = coupon
                ? "<p><a href=\"pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=" + id + "\">打开拼多多领取"
                + str(product, "coupon_discount") + "元优惠券</a></p><p><a href=\"" + base() + "goods/" + id + ".html\">在网页中领取</a></p>"
                : "<p>已为您领取" + str(product, "coupon_discount") + "元优惠券，下单立减。</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + str(product, "goods_name") + "</title></head><body>"
                + "<img src=\"" + img(str(product, "image")) + "\" width=\"100%\">"
                + "<h3>" + str(product, "goods_name") + "</h3>"
                + "<p>在售价¥" + str(product, "original_price") + "　券后价¥" + str(product, "min_normal_price") + "</p>"
                + last + "</body></html>";
    }

    /** Page number page (from 0) of size items. */
    private static JsonArray page(List<JsonObject> list, Map<String, String> params) {
        int page = Integer.parseInt(arg(params, "page"));
        int size = Integer.parseInt(arg(params, "size"));
        if (page < 0 || size <= 0) {
            throw new Fail(400, "参数错误");
        }
        JsonArray out = new JsonArray();
        for (int i = page * size; i < list.size() && i < (page + 1) * size; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** An uploaded avatar, or for any other name a 100×100 picture in a solid colour of its own. */
    private synchronized byte[] image(String name) throws IOException {
        if (heads.containsKey(name)) {
            return heads.get(name);
        }
        // The golden-ratio multiplier spreads names that differ in one letter far apart in hue.
        float hue = ((name.hashCode() * 0x9E3779B9) >>> 16) / 65536f;
        BufferedImage picture = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = picture.getGraphics();
        graphics.setColor(Color.getHSBColor(hue, 0.5f, 0.9f));
        graphics.fillRect(0, 0, 100, 100);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return png.toByteArray();
    }

    private String newCode() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    private String base() {
        return "http://localhost:" + port() + "/";
    }

    private String img(String name) {
        return base() + "img/" + name + ".png";
    }

    private static String arg(Map<String, String> params, String name) {
        return params.containsKey(name) ? params.get(name) : "";
    }

    private static String str(JsonElement object, String field) {
        return object.getAsJsonObject().get(field).getAsString();
    }

    private static double cents(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
