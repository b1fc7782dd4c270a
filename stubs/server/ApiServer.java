/*
 * Stand-in for the app's backend: the server behind api.model.ApiService (POST /api-v2/...), which
 * can't be had. A small local HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 that answers
 * every ApiService endpoint from the sample data files beside it (stubs/server/data/*.json, all
 * made up), computing each answer from the request: the language (LanguageBody's "lang", with each
 * file's by_language entries), paging tokens, ids, categories, the user session, time ranges. It
 * serves what the answers name: static/ files and the pages/news/N and pages/media/N pages. Point the app at it with -Dapi.base.url=<baseUrl()> (api.model.ApiClient).
 *
 * Run alone: java -cp target/classes:<gson.jar> server.ApiServer [port] [dataDir]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public final class ApiServer {
    /** Header that carries the user token of the enter ("app/install") response. */
    public static final String TOKEN_HEADER = "user-token";

    private static final int NEWS_PAGE = 10;
    private static final int SHORTS_PAGE = 5;
    private static final int SYNC_PAGE = 20;
    private static final int DOMAIN_PAGE = 5;
    private static final long DAY_MS = 86_400_000L;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Path dataDir;
    private final HttpServer http;
    private final String baseUrl;

    private final JsonObject news;
    private final JsonObject shorts;
    private final JsonObject history;
    private final JsonObject websites;
    private final JsonObject goods;
    private final JsonObject config;
    private final JsonObject weather;

    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByAccount = new HashMap<>();
    private long nextUserId = 10001;
    private final Map<String, String> uploadTokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<String> reportedUrls = new ArrayList<>();
    /** The analytics events received at report/events, in order. */
    public final List<JsonObject> events = java.util.Collections.synchronizedList(new ArrayList<>());

    // ads: the ad server of the app's ad engine (shell/...: placement config, dbid: bids) is an ad
    // service; it answers with no bid, and with the placement config it is given (none unless set).
    // The paths asked for, in order.
    public final List<String> adRequests = java.util.Collections.synchronizedList(new ArrayList<>());
    public volatile String adConfig;
    /** The bodies of the bid requests (dbid), in order. */
    public final List<String> bidBodies = java.util.Collections.synchronizedList(new ArrayList<>());

    /** One user of the server: the session of the enter response plus its synced data. */
    private static final class User {
        long id;
        int userType;
        int newUserFlag = 1;
        String fcmToken = "";
        String accountId = "";
        String accountName = "";
        String accountPhoto = "";
        String accessToken = "";
        long vipExpire;
        String vipGoods;
        boolean triedVip;
        final List<JsonObject> shortcuts = new ArrayList<>();
        final List<JsonObject> bookmarks = new ArrayList<>();
        final List<JsonObject> browsing = new ArrayList<>();
        final List<JsonObject> searches = new ArrayList<>();
    }

    /** An answer that is not code 0. */
    private static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private ApiServer(Path dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        news = read("news.json");
        shorts = read("shorts.json");
        history = read("history.json");
        websites = read("websites.json");
        goods = read("goods.json");
        config = read("config.json");
        weather = read("weather.json");
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts on a free port with the data of stubs/server/data (or -Dapi.server.data). */
    public static ApiServer start() throws IOException {
        return start(defaultDataDir(), 0);
    }

    public static ApiServer start(Path dataDir, int port) throws IOException {
        return new ApiServer(dataDir, port);
    }

    /** Base URL to hand to the app, with a trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path dir = args.length > 1 ? Paths.get(args[1]) : defaultDataDir();
        ApiServer server = start(dir, port);
        System.out.println("Sample API server at " + server.baseUrl() + " (data: " + dir.toAbsolutePath() + ")");
    }

    private static Path defaultDataDir() {
        String prop = System.getProperty("api.server.data");
        if (prop != null && !prop.isEmpty()) {
            return Paths.get(prop);
        }
        // The working directory of a Maven run is the project root; look upwards from it.
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/server/data");
            if (Files.isDirectory(candidate)) {
                return candidate;
            }
            dir = dir.getParent();
        }
        return Paths.get("stubs/server/data");
    }

    private JsonObject read(String name) throws IOException {
        String text = new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/api-v2/") && "POST".equals(method)) {
                JsonObject body = parseBody(ex.getRequestBody());
                User user = usersByToken.get(header(ex, TOKEN_HEADER));
                JsonObject answer = new JsonObject();
                try {
                    JsonElement data = api(path.substring("/api-v2/".length()), body, user, header(ex, TOKEN_HEADER));
                    answer.addProperty("code", 0);
                    answer.addProperty("msg", "ok");
                    if (data != null) {
                        answer.add("data", data);
                    }
                } catch (ApiError e) {
                    answer.addProperty("code", e.code);
                    answer.addProperty("msg", e.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8",
                        gson.toJson(answer).replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8));
            } else if ((path.startsWith("/shell/") || path.equals("/dbid")) && "POST".equals(method)) {
                // ads: the given config (or none), no bid
                byte[] request = readAll(ex.getRequestBody());
                if (path.equals("/dbid")) {
                    bidBodies.add(new String(request, StandardCharsets.UTF_8));
                }
                String answer = path.equals("/shell/dinit") && adConfig != null ? adConfig : "{}";
                adRequests.add(path);
                send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/uploads/") && "PUT".equals(method)) {
                String key = path.substring(1);
                String auth = header(ex, "Authorization");
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
                if (token == null || !key.equals(uploadTokens.get(token))) {
                    send(ex, 403, "text/plain", "bad upload token".getBytes(StandardCharsets.UTF_8));
                } else {
                    uploads.put(key, readAll(ex.getRequestBody()));
                    send(ex, 200, "text/plain", new byte[0]);
                }
            } else if (path.startsWith("/static/") && "GET".equals(method)) {
                Path file = dataDir.resolve("static").resolve(path.substring("/static/".length())).normalize();
                if (file.startsWith(dataDir.resolve("static")) && Files.isRegularFile(file)) {
                    String type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
                    send(ex, 200, type, Files.readAllBytes(file));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/pages/news/") && "GET".equals(method)) {
                JsonObject item = findNews(parseLong(path.substring("/pages/news/".length())));
                if (item == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(str(item, "headline"))
                            + "</title></head><body><h1>" + escape(str(item, "headline")) + "</h1><p>"
                            + escape(str(item, "content")) + "</p></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/pages/media/") && "GET".equals(method)) {
                String html = mediaPage(parseLong(path.substring("/pages/media/".length())));
                if (html == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String header(HttpExchange ex, String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static JsonObject parseBody(InputStream in) throws IOException {
        String text = new String(readAll(in), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement el = JsonParser.parseString(text);
        return el.isJsonObject() ? el.getAsJsonObject() : el.isJsonArray() ? obj("items", el) : new JsonObject();
    }

    // ---------------------------------------------------------------- endpoints

    private JsonElement api(String route, JsonObject body, User user, String token) throws ApiError {
        switch (route) {
            // news
            case "article/topNews/list":
            case "article/topNews/listV2":
                // large: 1 asks for a large page, twice the usual size.
                return page(byLong(items(news), "publish_time", true), str(body, "token"),
                        lng(body, "large") == 1 ? 2 * NEWS_PAGE : NEWS_PAGE, "items");
            case "article/searchByCategoryV2": {
                long category = lng(body, "category_id");
                return newsPage(items(news), it -> category == 0 || lng(it, "category_id") == category, str(body, "token"));
            }
            case "article/topNews/recommend":
                return recommend(items(news), ids(body, "filter_news_ids"), NEWS_PAGE);
            case "article/newsInfo/detail":
                return info(findNews(lng(body, "news_id")));
            case "article/googleHotWords":
                return obj("items", localized(config, "hot_words", body));
            case "theLink/request":
                return theLink(str(body, "request_link").isEmpty() ? str(body, "af_link") : str(body, "request_link"));
            // today in history
            case "article/historyToday/list":
                return page(byLong(items(history), "date_index", true), str(body, "token"), NEWS_PAGE, "items");
            case "article/historyToday/past": {
                long max = lng(body, "date_index_max");
                List<JsonObject> older = filter(byLong(items(history), "date_index", true), it -> lng(it, "date_index") < max);
                return obj("items", array(older.subList(0, Math.min(NEWS_PAGE, older.size()))));
            }
            case "article/historyToday/detail":
                return info(find(items(history), lng(body, "news_id")));
            case "article/historyToday/current":
                return info(historyOf(LocalDate.now()));
            // short videos
            case "article/shortVideo/list":
                return page(byLong(items(shorts), "publish_time", true), str(body, "token"), SHORTS_PAGE, "items");
            case "article/shortVideo/recommend":
                return recommend(items(shorts), ids(body, "filter_news_ids"), SHORTS_PAGE);
            case "article/shortVideo/mediaHomepage":
                return mediaHomepage(lng(body, "media_id"), str(body, "token"));
            // websites and configuration
            case "system/navigateWebsite/home": {
                JsonObject data = new JsonObject();
                data.add("category_list", localized(websites, "category_list", body));
                data.add("groups", localized(websites, "groups", body));
                return data;
            }
            case "system/promotionPosition/fetch":
                return obj("list", localized(websites, "promotion", body));
            case "system/downloadWebsite/fetch":
                return obj("websites", localized(websites, "download_websites", body));
            case "system/wholeConfig":
                return localized(config, "whole_config", body);
            case "system/domainWhiteList/fetch":
                return domains(config.getAsJsonArray("domain_white_list"), lng(body, "start_time"));
            case "system/adbWhiteList/fetch":
                return domains(config.getAsJsonArray("adb_white_list"), lng(body, "start_time"));
            case "ads/getDotBlacklist":
                return localized(config, "dot_blacklist", body);
            // session
            case "app/install":
                return enter(user, (int) lng(body, "user_type"));
            case "sign/otherLogin":
                return otherLogin(body);
            case "sign/logout":
                need(user);
                usersByToken.remove(token);
                return result("ok");
            case "sign/fcmToken":
                need(user).fcmToken = str(body, "fcm_token");
                return result("ok");
            // VIP
            case "pay/queryPayGoods":
                return obj("items", localized(goods, "items", body));
            case "pay/getUserPower":
                return obj("user_power_info", power(need(user)));
            case "pay/checkGooglePay":
                return checkPay(need(user), body);
            // weather
            case "climate/atStart":
                return climateAtStart(city(body));
            case "climate/particulars":
                return particulars(city(body));
            case "climate/warning":
                return warning(city(body));
            case "climate/backgroundImages":
                return obj("results", localized(weather, "backgrounds", body));
            // user sync
            case "clientUser/shortcutBookmark/add":
                upsert(need(user).shortcuts, body.getAsJsonArray("list"), "id");
                return result("ok");
            case "clientUser/shortcutBookmark/fetch":
                return syncPage(need(user).shortcuts, "update_time", body);
            case "clientUser/bookmark/add":
                upsert(need(user).bookmarks, body.getAsJsonArray("list"), "uuid");
                return result("ok");
            case "clientUser/bookmark/fetchV2":
                return syncPage(need(user).bookmarks, "update_time", body);
            case "clientUser/browsingHistory/add":
                return addBrowsing(need(user), body);
            case "clientUser/browsingHistory/fetchV2":
                return syncPage(need(user).browsing, "create_time", body);
            case "clientUser/searchHistory/add":
                upsert(need(user).searches, body.getAsJsonArray("list"), "name");
                return result("ok");
            case "clientUser/searchHistory/fetch": {
                long since = lng(body, "start_time");
                return obj("sets", array(filter(byLong(need(user).searches, "create_time", true), it -> lng(it, "create_time") > since)));
            }
            // reports and feedback
            case "clientUser/adviceSubmit":
                if (str(body, "content").trim().isEmpty()) {
                    throw new ApiError(1, "empty feedback");
                }
                feedback.add(body);
                return result("ok");
            case "clientUser/report/errorUrl":
                reportedUrls.add(str(body, "url"));
                return obj("url", body.get("url"));
            case "clientUser/report/adbError":
                reportedUrls.add(str(body, "url"));
                return result("ok");
            case "report/events":
                body.getAsJsonArray("items").forEach(e -> events.add(e.getAsJsonObject()));
                return result("ok");
            case "report/batch":
                return result("ok");
            // uploads
            case "gcs/createToken":
                return uploadToken(body);
            case "gcs/done":
                return uploadDone(body);
            default:
                throw new ApiError(404, "no such api: " + route);
        }
    }

    /**
     * A section of a data file in the language the request asks for (LanguageBody's "lang"): the
     * file's by_language entry for that language when it has the section, else the file's own.
     */
    private static JsonElement localized(JsonObject file, String key, JsonObject request) {
        JsonObject byLanguage = file.getAsJsonObject("by_language");
        JsonObject own = byLanguage == null ? null : byLanguage.getAsJsonObject(str(request, "lang"));
        return own != null && own.has(key) ? own.get(key) : file.get(key);
    }

    // ---------------------------------------------------------------- news

    /** A page of newest-first news: the token is the offset of the page, empty after the last. */
    private JsonObject newsPage(List<JsonObject> all, Predicate<JsonObject> keep, String token) {
        return page(filter(byLong(all, "publish_time", true), keep), token, NEWS_PAGE, "items");
    }

    private static JsonObject page(List<JsonObject> list, String token, int size, String key) {
        int from = (int) Math.min(Math.max(parseLong(token), 0), list.size());
        int to = Math.min(from + size, list.size());
        JsonObject data = obj(key, array(list.subList(from, to)));
        data.addProperty("token", to < list.size() ? String.valueOf(to) : "");
        return data;
    }

    private JsonObject recommend(List<JsonObject> all, Set<Long> seen, int size) {
        List<JsonObject> fresh = filter(byLong(all, "publish_time", true), it -> !seen.contains(lng(it, "news_id")));
        JsonObject data = obj("items", array(fresh.subList(0, Math.min(size, fresh.size()))));
        data.addProperty("token", "");
        return data;
    }

    private JsonObject theLink(String link) throws ApiError {
        // browser: a link to one of the app's tools (.../tools/clean, process, download, weather) is the
        // deep-link sheet's teaser of that tool (item types 3 to 6).
        int tool = List.of("clean", "process", "download", "weather").indexOf(link.substring(link.lastIndexOf('/') + 1));
        if (link.contains("/tools/") && tool >= 0) {
            JsonObject data = new JsonObject();
            data.addProperty("item_type", tool + 3);
            return data;
        }
        for (List<JsonObject> list : List.of(items(news), items(shorts), items(history))) {
            for (JsonObject it : list) {
                String own = str(it, "link_path").replace("{base}", baseUrl);
                if (!link.isEmpty() && (own.equals(link) || link.endsWith("/news/" + lng(it, "news_id")))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("item_type", 1);
                    data.add("news_item", it);
                    return data;
                }
            }
        }
        throw new ApiError(404, "no news for link");
    }

    private JsonObject mediaHomepage(long mediaId, String token) throws ApiError {
        JsonObject media = null;
        for (JsonElement m : shorts.getAsJsonArray("media")) {
            if (lng(m.getAsJsonObject(), "media") == mediaId) {
                media = m.getAsJsonObject();
            }
        }
        if (media == null) {
            throw new ApiError(404, "no such media");
        }
        JsonObject data = page(filter(byLong(items(shorts), "publish_time", true), it -> lng(it, "media_id") == mediaId),
                token, SHORTS_PAGE, "items");
        data.add("media_info", media);
        return data;
    }

    /** The home page of a channel (home_url): its name, about text and its clips, newest first. */
    private String mediaPage(long mediaId) {
        for (JsonObject media : list(shorts.getAsJsonArray("media"))) {
            if (lng(media, "media") == mediaId) {
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                        .append(escape(str(media, "name"))).append("</title></head><body><h1>").append(escape(str(media, "name")))
                        .append("</h1><p>").append(escape(str(media, "about"))).append("</p><ul>");
                for (JsonObject clip : filter(byLong(items(shorts), "publish_time", true), it -> lng(it, "media_id") == mediaId)) {
                    html.append("<li><a href=\"").append(baseUrl).append("pages/news/").append(lng(clip, "news_id")).append("\">")
                            .append(escape(str(clip, "headline"))).append("</a></li>");
                }
                return html.append("</ul></body></html>").toString();
            }
        }
        return null;
    }

    /** The entry of this day of the year, else the next one after it (wrapping at the year's end). */
    private JsonObject historyOf(LocalDate day) {
        int today = day.getMonthValue() * 100 + day.getDayOfMonth();
        JsonObject best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (JsonObject it : items(history)) {
            int monthDay = (int) (lng(it, "date_index") % 10000);
            int distance = Math.floorMod(monthDay - today, 1300);
            if (distance < bestDistance || (distance == bestDistance && lng(it, "date_index") > lng(best, "date_index"))) {
                best = it;
                bestDistance = distance;
            }
        }
        return best;
    }

    private JsonObject findNews(long id) {
        JsonObject found = find(items(news), id);
        if (found == null) {
            found = find(items(shorts), id);
        }
        return found != null ? found : find(items(history), id);
    }

    private static JsonObject info(JsonObject item) throws ApiError {
        if (item == null) {
            throw new ApiError(404, "no such news");
        }
        return obj("info", item);
    }

    // ---------------------------------------------------------------- config

    /**
     * Domains updated after startTime, oldest first. next_start_time is the update time of the
     * page's last entry, or startTime itself when nothing is newer: the app stops when it gets back
     * the start time it sent, or no domains.
     */
    private static JsonObject domains(JsonArray all, long startTime) {
        List<JsonObject> newer = filter(byLong(list(all), "update_time", false), it -> lng(it, "update_time") > startTime);
        List<JsonObject> chunk = newer.subList(0, Math.min(DOMAIN_PAGE, newer.size()));
        JsonObject data = obj("domains", array(chunk));
        data.addProperty("next_start_time", chunk.isEmpty() ? startTime : lng(chunk.get(chunk.size() - 1), "update_time"));
        return data;
    }

    // ---------------------------------------------------------------- session and VIP

    private JsonObject enter(User known, int userType) {
        User user = known;
        if (user == null) {
            user = newUser();
        } else {
            user.newUserFlag = 0;
        }
        user.userType = userType;
        return session(user, token(user));
    }

    private JsonObject otherLogin(JsonObject body) throws ApiError {
        String accountId = str(body, "account_id");
        if (accountId.isEmpty() || str(body, "access_token").isEmpty()) {
            throw new ApiError(401, "account id and access token are required");
        }
        String key = lng(body, "account_type") + ":" + accountId;
        User user = usersByAccount.get(key);
        if (user == null) {
            user = newUser();
            usersByAccount.put(key, user);
        } else {
            user.newUserFlag = 0;
        }
        user.userType = 1;
        user.accountId = accountId;
        user.accessToken = str(body, "access_token");
        user.accountName = str(body, "account_name");
        user.accountPhoto = str(body, "account_photo");
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        return session(user, token);
    }

    private User newUser() {
        User user = new User();
        user.id = nextUserId++;
        upsert(user.shortcuts, websites.getAsJsonArray("default_shortcuts"), "id");
        return user;
    }

    private String token(User user) {
        for (Map.Entry<String, User> e : usersByToken.entrySet()) {
            if (e.getValue() == user) {
                return e.getKey();
            }
        }
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        return token;
    }

    private static JsonObject session(User user, String token) {
        JsonObject info = new JsonObject();
        info.addProperty("id", user.id);
        info.addProperty("user_type", user.userType);
        info.addProperty("new_user_flag", user.newUserFlag);
        info.addProperty("fcm_token", user.fcmToken);
        info.addProperty("third_account_id", user.accountId);
        info.addProperty("third_account_name", user.accountName);
        info.addProperty("third_account_photo", user.accountPhoto);
        info.addProperty("third_token", user.accessToken);
        info.addProperty("third_email", "");
        JsonObject more = new JsonObject();
        more.add("user_shortcut_bookmark", array(user.shortcuts));
        more.add("user_search_history", array(byLong(user.searches, "create_time", true)));
        JsonObject data = new JsonObject();
        data.add("user", info);
        data.add("more", more);
        data.addProperty("user_token", token);
        return data;
    }

    private static User need(User user) throws ApiError {
        if (user == null) {
            throw new ApiError(401, "no session: call app/install first");
        }
        return user;
    }

    private static JsonObject power(User user) {
        long now = System.currentTimeMillis();
        boolean vip = user.vipExpire > now;
        JsonObject p = new JsonObject();
        p.addProperty("vip_flag", vip ? 1 : 0);
        p.addProperty("vip_expire_time", user.vipExpire);
        p.addProperty("vip_left_second", vip ? (user.vipExpire - now) / 1000 : 0);
        p.addProperty("sub_status", vip ? 1 : 0);
        p.addProperty("try_flag", user.triedVip ? 1 : 0);
        p.addProperty("life_time_flag", 0);
        if (user.vipGoods != null) {
            p.addProperty("goods_id", user.vipGoods);
        }
        return p;
    }

    /** Grants the goods' months (30 days each, trial days on the first purchase) from now or the current expiry. */
    private JsonObject checkPay(User user, JsonObject order) throws ApiError {
        JsonObject item = null;
        for (JsonElement g : goods.getAsJsonArray("items")) {
            if (str(g.getAsJsonObject(), "goods_id").equals(str(order, "goods_id"))) {
                item = g.getAsJsonObject();
            }
        }
        if (item == null) {
            throw new ApiError(404, "no such goods");
        }
        if (str(order, "pay_token").isEmpty() || str(order, "order_id").isEmpty()) {
            throw new ApiError(400, "pay_token and order_id are required");
        }
        long days = 30 * lng(item, "month_type") + (user.triedVip ? 0 : lng(item, "trial_day"));
        user.vipExpire = Math.max(System.currentTimeMillis(), user.vipExpire) + days * DAY_MS;
        user.vipGoods = str(item, "goods_id");
        user.triedVip = true;
        return result("success");
    }

    // ---------------------------------------------------------------- weather

    /** The city of region_id when given, else the one nearest to latitude/longitude. */
    private JsonObject city(JsonObject region) {
        long regionId = lng(region, "region_id");
        double lat = dbl(region, "latitude");
        double lon = dbl(region, "longitude");
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject c : list(weather.getAsJsonArray("cities"))) {
            if (regionId != 0 && lng(c, "id") == regionId) {
                return c;
            }
            double d = Math.pow(dbl(c, "lat") - lat, 2) + Math.pow(dbl(c, "lon") - lon, 2);
            if (d < bestDistance) {
                best = c;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Conditions of the city at a time: temperatures swing with the hour and drift by day. */
    private static JsonObject conditions(JsonObject city, long epochSeconds, boolean daily) {
        long local = epochSeconds + lng(city, "timezone");
        long day = Math.floorDiv(local, 86400);
        double hour = Math.floorMod(local, 86400) / 3600.0;
        double base = dbl(city, "base_temp") + 2 * Math.sin(day);
        double temp = daily ? base : base + 4 * Math.sin((hour - 9) / 24 * 2 * Math.PI);
        JsonArray descriptions = city.getAsJsonArray("desc");
        String desc = descriptions.get(Math.floorMod(day, descriptions.size())).getAsString();
        JsonObject w = new JsonObject();
        w.addProperty("id", 800);
        w.addProperty("main", desc);
        w.addProperty("description", desc);
        JsonObject main = new JsonObject();
        main.addProperty("temp", round1(temp));
        main.addProperty("feels_like", round1(temp - 1));
        main.addProperty("dewpoint", round1(temp - 6));
        main.addProperty("temp_min", round1(base - 4));
        main.addProperty("temp_max", round1(base + 4));
        main.addProperty("pressure", 1013);
        main.addProperty("humidity", desc.contains("rain") || desc.contains("storm") ? 85 : 55);
        main.addProperty("aqi", 1);
        JsonObject wind = new JsonObject();
        wind.addProperty("speed", round1(3 + Math.abs(Math.cos(day))));
        wind.addProperty("deg", Math.floorMod(day * 45, 360));
        long midnight = day * 86400 - lng(city, "timezone");
        JsonObject sys = new JsonObject();
        sys.addProperty("sunrise", midnight + 6 * 3600);
        sys.addProperty("sunset", midnight + 19 * 3600);
        JsonObject air = new JsonObject();
        air.addProperty("pm2_5", 8.0);
        air.addProperty("pm10", 12.0);
        JsonObject c = new JsonObject();
        c.addProperty("dt", epochSeconds);
        c.add("weather", w);
        c.add("main", main);
        c.add("wind", wind);
        c.add("sys", sys);
        c.add("components", air);
        c.addProperty("pop", desc.contains("rain") || desc.contains("storm") ? 0.7 : 0.1);
        c.addProperty("visibility", 9000);
        c.addProperty("uvi", round1(Math.max(0, 6 * Math.sin((hour - 6) / 13 * Math.PI))));
        c.addProperty("timezoneOffset", lng(city, "timezone"));
        return c;
    }

    private static void locate(JsonObject data, JsonObject city) {
        JsonObject location = new JsonObject();
        location.addProperty("city", str(city, "city"));
        location.addProperty("lat", dbl(city, "lat"));
        location.addProperty("lon", dbl(city, "lon"));
        data.add("location", location);
        data.addProperty("location_id", lng(city, "id"));
        data.addProperty("location_version", lng(city, "version"));
        data.addProperty("timezone", lng(city, "timezone"));
    }

    private JsonObject climateAtStart(JsonObject city) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject current = conditions(city, now, false);
        JsonObject sys = current.getAsJsonObject("sys");
        boolean night = now < lng(sys, "sunrise") || now > lng(sys, "sunset");
        String desc = str(current.getAsJsonObject("weather"), "description");
        JsonObject data = new JsonObject();
        data.add("current", current);
        // The image of the condition for this time of day, else the condition's first image.
        for (JsonObject bg : list(weather.getAsJsonArray("backgrounds"))) {
            boolean sameTime = (lng(bg, "night_resource") == 1) == night;
            if (str(bg, "weather_code").equals(desc) && (sameTime || !data.has("bg_image"))) {
                data.addProperty("bg_image", bg.getAsJsonArray("images").get(0).getAsString());
            }
        }
        locate(data, city);
        return data;
    }

    private JsonObject particulars(JsonObject city) {
        long now = System.currentTimeMillis() / 1000;
        JsonArray hours = new JsonArray();
        for (int i = 0; i < 24; i++) {
            hours.add(conditions(city, now - now % 3600 + i * 3600L, false));
        }
        JsonArray days = new JsonArray();
        for (int i = 0; i < 7; i++) {
            days.add(conditions(city, now + i * 86400L, true));
        }
        JsonObject data = new JsonObject();
        data.add("current", conditions(city, now, false));
        data.add("hours_list", hours);
        data.add("days_list", days);
        locate(data, city);
        return data;
    }

    private static JsonObject warning(JsonObject city) {
        JsonArray alerts = new JsonArray();
        int n = 0;
        for (JsonElement text : city.getAsJsonArray("alerts")) {
            JsonObject a = new JsonObject();
            a.addProperty("detail_key", "alert-" + lng(city, "id") + "-" + (++n));
            a.addProperty("headline_text", text.getAsString());
            alerts.add(a);
        }
        JsonObject data = obj("alerts", alerts);
        locate(data, city);
        data.remove("timezone");
        return data;
    }

    // ---------------------------------------------------------------- user sync

    /** Adds or replaces entries by key, stamping update_time when the entry has none. */
    private static void upsert(List<JsonObject> store, JsonArray incoming, String key) {
        if (incoming == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : incoming) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (!item.has("update_time")) {
                item.addProperty("update_time", now);
            }
            store.removeIf(old -> str(old, key).equals(str(item, key)));
            store.add(item);
        }
    }

    private static JsonObject addBrowsing(User user, JsonObject record) {
        if (lng(record, "clean_flag") == 1) {
            long cleanTime = lng(record, "clean_time");
            user.browsing.removeIf(it -> lng(it, "create_time") <= cleanTime);
        }
        upsert(user.browsing, record.getAsJsonArray("list"), "uuid");
        return result("ok");
    }

    /** Entries changed after start_time, oldest first, SYNC_PAGE per page_no (from 1). */
    private static JsonObject syncPage(List<JsonObject> store, String timeKey, JsonObject request) {
        long since = lng(request, "start_time");
        int pageNo = (int) Math.max(1, lng(request, "page_no"));
        List<JsonObject> newer = filter(byLong(store, timeKey, false), it -> lng(it, timeKey) > since);
        int from = Math.min((pageNo - 1) * SYNC_PAGE, newer.size());
        int to = Math.min(from + SYNC_PAGE, newer.size());
        JsonObject data = obj("sets", array(newer.subList(from, to)));
        if (to < newer.size()) {
            data.addProperty("next_page_no", pageNo + 1);
        }
        return data;
    }

    // ---------------------------------------------------------------- uploads

    private JsonObject uploadToken(JsonObject info) throws ApiError {
        String hash = str(info, "file_hash");
        if (hash.isEmpty()) {
            throw new ApiError(400, "file_hash is required");
        }
        String name = str(info, "file_name").replaceAll("[^A-Za-z0-9._-]", "_");
        String key = "uploads/" + hash + "/" + (name.isEmpty() ? "file" : name);
        String token = UUID.randomUUID().toString();
        uploadTokens.put(token, key);
        JsonObject data = new JsonObject();
        data.addProperty("bucket", "sample-uploads");
        data.addProperty("exist", uploads.containsKey(key) ? 1 : 0);
        data.addProperty("server_time", (int) (System.currentTimeMillis() / 1000));
        data.addProperty("file_path", key);
        data.addProperty("expire", System.currentTimeMillis() / 1000 + 3600);
        data.addProperty("host", "{base}");
        data.addProperty("token", token);
        return data;
    }

    private JsonObject uploadDone(JsonObject list) throws ApiError {
        JsonArray content = list.getAsJsonArray("content");
        for (JsonObject entry : list(content == null ? new JsonArray() : content)) {
            if (!uploads.containsKey(str(entry, "path"))) {
                throw new ApiError(404, "not uploaded: " + str(entry, "path"));
            }
        }
        return result("ok");
    }

    // ---------------------------------------------------------------- JSON helpers

    private static List<JsonObject> items(JsonObject holder) {
        return list(holder.getAsJsonArray("items"));
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject result(String value) {
        JsonObject o = new JsonObject();
        o.addProperty("result", value);
        return o;
    }

    private static List<JsonObject> filter(List<JsonObject> items, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : items) {
            if (keep.test(it)) {
                out.add(it);
            }
        }
        return out;
    }

    private static List<JsonObject> byLong(List<JsonObject> items, String key, boolean descending) {
        List<JsonObject> out = new ArrayList<>(items);
        Comparator<JsonObject> order = Comparator.comparingLong(it -> lng(it, key));
        out.sort(descending ? order.reversed() : order);
        return out;
    }

    private static JsonObject find(List<JsonObject> items, long id) {
        for (JsonObject it : items) {
            if (lng(it, "news_id") == id) {
                return it;
            }
        }
        return null;
    }

    private static Set<Long> ids(JsonObject o, String key) {
        Set<Long> out = new HashSet<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement id : e.getAsJsonArray()) {
                if (!id.isJsonNull()) {
                    out.add(id.getAsLong());
                }
            }
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long lng(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    private static double dbl(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static long parseLong(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
