/*
 * Stands in for the app's HTTP API server (Tools.urlracine), which can't be had here. It answers,
 * on 127.0.0.1 only, the paths that DAO calls with the JSON fields that DAO reads, from data kept
 * in memory and seeded from seed.json. "{base}" in the data is served as baseUrl(); img/* answers
 * a plain placeholder PNG and site/* a tiny HTML page.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {

    /**
     * The largest number of rows that loadnews, loadnewssource and loadlivetv return in one
     * answer.
     */
    private static final int PAGE = 10;

    private final HttpServer server;
    /**
     * Written by the HTTP handler and read by test threads, so it is synchronized. Each entry is
     * the path, "?" and the decoded query or POST body.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * The seeded tables by name. Likes, shares, comments, accounts and posts change these JSON
     * objects in place, so later answers see the changes.
     */
    private final Map<String, List<JSONObject>> db = new HashMap<>();
    /**
     * Keyed by fcm token, holding the last banned-source string that token sent.
     */
    private final Map<String, String> banned = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    /**
     * Returned as plain text, unchanged, by getcountry.php.
     */
    private final String ipcountry;
    private final byte[] png;

    public ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/seed.json")) {
            JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // All nine tables must be in the seed. A missing one raises a JSONException, which is
            // rethrown as an IOException.
            for (String k : new String[]{"editions", "countries", "cats", "sources", "accounts", "news", "comments", "posts", "livetv"}) {
                List<JSONObject> l = new ArrayList<>();
                JSONArray a = seed.getJSONArray(k);
                for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
                db.put(k, l);
            }
            for (JSONObject n : db.get("news")) {
                // Ages in the seed become absolute dates in seconds when the server is built. For
                // example, minutes 5 becomes now minus 300, so relative times read as the seed
                // meant.
                n.put("date", now() - n.getLong("minutes") * 60);
                // Each news links back to this server's site/ page. {base} is filled in only when
                // a response is sent.
                n.put("linksource", "{base}site/news/" + n.getInt("id"));
            }
            for (JSONObject p : db.get("posts")) p.put("time_post", now() - p.getLong("minutes") * 60);
            ipcountry = seed.getString("ipcountry");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        // A 16 by 16 image of one colour. Pixel i sits at x = i % 16 and y = i / 16, so the 256
        // steps cover it all.
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, 0x4A90C8);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        png = b.toByteArray();
        // Port 0 lets the system pick a free port, which port() then reads back. A backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // One context takes every path. handle then tells images, pages and API calls apart.
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public List<String> requests() {
        // Copied under the list's own lock, because iterating a synchronized list needs it while
        // the handler may append.
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange x) throws IOException {
        // The leading slash is dropped so paths match the switch labels, such as
        // "v2/loadnews.php".
        String path = x.getRequestURI().getPath().substring(1);
        // A POST body and a GET query are parsed the same way, as form-encoded pairs.
        String q = "POST".equals(x.getRequestMethod())
                ? new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : x.getRequestURI().getRawQuery();
        // Missing keys read as "" rather than null, so answer can trim, parse and compare any
        // parameter. num("") gives 0.
        Map<String, String> p = new HashMap<String, String>() {
            @Override
            public String get(Object k) {
                return getOrDefault(k, "");
            }
        };
        // A pair without "=" gets an empty value. A repeated key keeps its last value.
        for (String kv : q == null ? new String[0] : q.split("&")) {
            String[] a = kv.split("=", 2);
            p.put(decode(a[0]), a.length > 1 ? decode(a[1]) : "");
        }
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            if (path.startsWith("img/")) {
                type = "image/png";
                body = png;
            } else if (path.startsWith("site/")) {
                type = "text/html; charset=utf-8";
                body = ("<html><body><h1>" + path + "</h1><p>Placeholder page.</p></body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                Object r;
                // Answers run under this object's lock. Screens.whileNextPageLoads locks the same
                // server object, which holds every API answer back until it lets go.
                synchronized (this) {
                    r = answer(path, p);
                }
                // An unknown path or id gives 404, with the body "null".
                if (r == null) code = 404;
                // Strings such as "ok" are sent as plain text. JSON objects and arrays keep the
                // JSON type.
                if (r instanceof String) type = "text/plain; charset=utf-8";
                // The JSON library writes "/" as "\/". That is undone first so that {base} and the
                // links are plain URLs.
                body = String.valueOf(r).replace("\\/", "/").replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any failure while answering becomes a 500 whose body is the exception text.
            code = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        // Logged only after the answer, so a request held by the lock shows up only once it is
        // answered. Images and pages are logged too.
        requests.add(path + "?" + (q == null ? "" : decode(q)));
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    private Object answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "v1/getLangues.php":
                return arr(db.get("editions").stream());
            case "v1/getCountries.php":
                // An edition that is missing or not a number counts as 0.
                return arr(db.get("countries").stream().filter(c -> c.optInt("country_langue") == num(p.get("edition"))));
            case "v2/loadnews.php": {
                // Both lists are read by their digits. For example, "12,0,30" gives {12, 0, 30},
                // and "" gives an empty set.
                Set<Integer> loaded = ints(p.get("loadednews")), ban = ints(p.get("bannedsources"));
                // An empty search matches every title, since every string contains "".
                String s = p.get("search").trim().toLowerCase(Locale.ROOT);
                // Filtering runs on the newest-first stream, so one answer holds the ten newest
                // news that are not yet loaded and not banned.
                return arr(news(p.get("ucountry"), p.get("ulangue"))
                        .filter(n -> !loaded.contains(n.optInt("id")) && !ban.contains(n.optInt("source"))
                                && n.optString("titre").toLowerCase(Locale.ROOT).contains(s))
                        .limit(PAGE).map(this::row));
            }
            case "v1/loadnewssource.php": {
                String src = p.get("id"), cat = p.get("cat");
                // Paging by id. A value of 0 or less gives the first page, and last=8 gives only
                // ids below 8.
                int last = num(p.get("last"));
                return arr(news(p.get("ucountry"), p.get("ulangue"))
                        .filter(n -> (none(src) || n.optInt("source") == num(src)) && (none(cat) || n.optInt("cat") == num(cat))
                                && (last <= 0 || n.optInt("id") < last))
                        .limit(PAGE).map(n -> {
                            JSONObject s = find("sources", n.optInt("source"));
                            // This list uses other field names than row(): title, img, ago, url,
                            // total_likes, and so on.
                            return o("id", n.opt("id"), "title", n.opt("titre"), "img", n.opt("photo"), "ago", n.opt("date"),
                                    "url", n.opt("linksource"), "total_likes", n.opt("tlike"), "total_comments", tcomment(n),
                                    "total_share", n.opt("tshare"), "sourcename", s.opt("sourcename"), "sourceimage", s.opt("logo"));
                        }));
            }
            case "v3/detailsnewsdata.php": {
                JSONObject n = find("news", num(p.get("id")));
                if (n == null) return null;
                JSONObject s = find("sources", n.optInt("source"));
                return o("id", n.opt("id"), "titre", n.opt("titre"), "photo", n.opt("photo"), "linksource", n.opt("linksource"),
                        "text_news", n.opt("text_news"), "date", n.opt("date"), "name", s.opt("sourcename"), "logo", s.opt("logo"));
            }
            case "v3/getRelatedJobs.php": {
                JSONObject n = find("news", num(p.get("id")));
                // An unknown id gives an empty list here, not a 404.
                if (n == null) return new JSONArray();
                // Up to four other news of the same country and language, newest first. The news
                // itself is left out by identity.
                return arr(news(n.optString("country"), n.optString("langue")).filter(m -> m != n).limit(4).map(this::row));
            }
            case "v3/getJobComments.php":
                return arr(db.get("comments").stream().filter(c -> c.optInt("news") == num(p.get("id")))
                        .sorted(Comparator.comparingInt(c -> -c.optInt("id"))).map(c -> {
                            JSONObject u = user(c.optString("email"), c.optString("name"));
                            return o("id", c.opt("id"), "texte", c.opt("texte"), "ago", c.opt("ago"), "name", c.opt("name"),
                                    "likes", c.opt("likes"), "dislikes", c.opt("dislikes"),
                                    "id_u", u.opt("id_u"), "username", u.opt("username"), "userphoto", u.opt("userphoto"));
                        }));
            case "v3/addComment.php": {
                // The new id is one above the highest in the table. The age is the text "now", as
                // the seed's comments are shown.
                JSONObject c = o("id", next("comments"), "news", num(p.get("news")), "email", p.get("email"), "name", p.get("user"),
                        "texte", p.get("comment"), "ago", "now", "likes", 0, "dislikes", 0);
                db.get("comments").add(c);
                return c;
            }
            case "v1/getcats.php":
                return arr(db.get("cats").stream());
            case "v1/getsources.php":
                return arr(db.get("sources").stream());
            case "v1/addUser.php":
                tokens.add(p.get("fcm"));
                return "ok";
            case "v1/updateBannedSources.php":
                banned.put(p.get("fcm"), p.get("banned"));
                return "ok";
            case "v1/likeNews.php":
            case "v1/shareNews.php": {
                JSONObject n = find("news", num(p.get("news")));
                if (n == null) return null;
                // Like paths add to tlike, and share paths add to tshare.
                String k = path.contains("like") ? "tlike" : "tshare";
                n.put(k, n.optInt(k) + 1);
                return "ok";
            }
            case "v2/likeComment.php": {
                JSONObject c = find("comments", num(p.get("comment")));
                if (c == null) return null;
                // Type 1 counts likes and any other type counts dislikes. A plus of 0 adds one and
                // any other value removes one, floored at 0: a count of 0 with plus=1 stays 0.
                String k = num(p.get("type")) == 1 ? "likes" : "dislikes";
                c.put(k, Math.max(0, c.optInt(k) + (num(p.get("plus")) == 0 ? 1 : -1)));
                return "ok";
            }
            case "v2/createAccount.php": {
                // Accounts are matched by email. A new email gets the next id. Name, photo and fcm
                // are overwritten on every call.
                JSONObject a = db.get("accounts").stream().filter(u -> u.optString("email").equals(p.get("useremail")))
                        .findFirst().orElse(null);
                if (a == null) db.get("accounts").add(a = o("id", next("accounts"), "email", p.get("useremail")));
                a.put("name", p.get("username"));
                a.put("photo", p.get("userphoto"));
                a.put("fcm", p.get("fcm"));
                return a;
            }
            case "v3/addNewPost.php": {
                JSONObject post = o("id", next("posts"), "email", p.get("email"), "country", num(p.get("country")),
                        "langue", num(p.get("langue")), "text_post", p.get("post"), "time_post", now());
                db.get("posts").add(post);
                return post;
            }
            case "v3/getPosts.php":
                return arr(db.get("posts").stream()
                        .filter(x -> x.optInt("country") == num(p.get("country")) && x.optInt("langue") == num(p.get("langue")))
                        .sorted(Comparator.comparingLong(x -> -x.optLong("time_post"))).map(x -> {
                            // A poster without an account shows under their email.
                            JSONObject u = user(x.optString("email"), x.optString("email"));
                            return o("text_post", x.opt("text_post"), "time_post", x.opt("time_post"), "id_u", u.opt("id_u"),
                                    "username", u.opt("username"), "userphoto", u.opt("userphoto"), "useremail", x.opt("email"));
                        }));
            case "getcountry.php":
                return ipcountry;
            case "loadlivetv.php":
                // Paged by id like loadnewssource. Newest channels come first, at most ten per
                // answer.
                return arr(db.get("livetv").stream().filter(t -> num(p.get("last")) <= 0 || t.optInt("id") < num(p.get("last")))
                        .sorted(Comparator.comparingInt(t -> -t.optInt("id"))).limit(PAGE)
                        .map(t -> o("id", t.opt("id"), "nameTV", t.opt("nameTV"), "photoTV", t.opt("photoTV"),
                                "descriptionTV", t.opt("descriptionTV"), "linksource", t.opt("linksource"))));
            case "detailslivetv.php": {
                JSONObject t = find("livetv", num(p.get("id")));
                if (t == null) return null;
                JSONArray c = t.getJSONArray("comments"), newest = new JSONArray();
                // A reversed copy puts the most recently added comment first and leaves the stored
                // order as it was.
                for (int i = c.length() - 1; i >= 0; i--) newest.put(c.get(i));
                return o("id", t.opt("id"), "nameTV", t.opt("nameTV"), "photoTV", t.opt("photoTV"),
                        "descriptionTV", t.opt("descriptionTV"), "texte", t.opt("texte"), "comments", newest);
            }
            case "addCommentlivetv.php": {
                JSONObject t = find("livetv", num(p.get("news")));
                if (t == null) return null;
                // Appended, so it is the newest and detailslivetv lists it first.
                t.getJSONArray("comments").put(o("texte", p.get("comment"), "ago", "now", "name", p.get("user")));
                return "ok";
            }
            default:
                return null;
        }
    }

    /** The news of that country and language, newest (highest id) first. */
    private Stream<JSONObject> news(String country, String langue) {
        // Values that are not numbers count as 0. Sorting by negated id gives the newest first.
        return db.get("news").stream().filter(n -> n.optInt("country") == num(country) && n.optInt("langue") == num(langue))
                .sorted(Comparator.comparingInt(n -> -n.optInt("id")));
    }

    /** A news row as loadnews and getRelatedJobs send it. */
    private JSONObject row(JSONObject n) {
        JSONObject s = find("sources", n.optInt("source"));
        return o("id", n.opt("id"), "titre", n.opt("titre"), "photo", n.opt("photo"), "date", n.opt("date"),
                "linksource", n.opt("linksource"), "tlike", n.opt("tlike"), "tcomment", tcomment(n), "tshare", n.opt("tshare"),
                "name", s.opt("sourcename"), "logo", s.opt("logo"), "idsource", s.opt("id"));
    }

    /**
     * Counted on each call, so a new comment shows in the next list answer.
     */
    private long tcomment(JSONObject n) {
        return db.get("comments").stream().filter(c -> c.optInt("news") == n.optInt("id")).count();
    }

    /** The account with that email as id_u, username and userphoto, or a guest under the given name. */
    private JSONObject user(String email, String name) {
        for (JSONObject a : db.get("accounts")) {
            // An empty email never matches an account, so it always gives a guest.
            if (!email.isEmpty() && a.optString("email").equals(email)) {
                return o("id_u", a.optString("id"), "username", a.opt("name"), "userphoto", a.opt("photo"));
            }
        }
        // A guest has id_u "0" and the placeholder image served under img/.
        return o("id_u", "0", "username", name, "userphoto", "{base}img/user.png");
    }

    private JSONObject find(String table, int id) {
        return db.get(table).stream().filter(x -> x.optInt("id") == id).findFirst().orElse(null);
    }

    private int next(String table) {
        // One above the highest id in the table, so an empty table gives 1.
        return db.get(table).stream().mapToInt(x -> x.optInt("id")).max().orElse(0) + 1;
    }

    private static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        try {
            // Arguments are key, value pairs. A null value leaves the key out, since org.json's
            // put removes a key given null.
            for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return j;
    }

    private static JSONArray arr(Stream<JSONObject> s) {
        JSONArray a = new JSONArray();
        s.forEach(a::put);
        return a;
    }

    private static Set<Integer> ints(String s) {
        Set<Integer> r = new HashSet<>();
        // Any run of non-digits separates numbers, and empty parts are skipped. So "null" gives an
        // empty set, and "-5" reads as 5.
        for (String x : s.split("[^0-9]+")) if (!x.isEmpty()) r.add(Integer.parseInt(x));
        return r;
    }

    private static int num(String s) {
        try {
            // Surrounding spaces are allowed. Anything else unparsable, such as "null" or "",
            // gives 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean none(String s) {
        return s.isEmpty() || s.equals("null");
    }

    private static String decode(String s) {
        try {
            // "+" becomes a space. A malformed % escape keeps the raw text rather than failing the
            // request.
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static long now() {
        // Seconds, the unit of the seeded news dates and post times.
        return System.currentTimeMillis() / 1000;
    }
}
