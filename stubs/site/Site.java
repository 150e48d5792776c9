package site;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import site.Store.Entry;
import site.Store.MessageThread;
import site.Store.Row;
import site.Store.Session;
import site.Store.Topic;
import site.Store.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_INTERNAL_ERROR;
import static java.net.HttpURLConnection.HTTP_MOVED_TEMP;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;

/**
 * Stand-in for the site, for tests and the start command: one HTTPS server on 127.0.0.1:443
 * answering the three hosts the app calls (the site, the channel list, the link expander), which
 * the JVM's hosts file (stubs/site/hosts) maps to this machine. Every reply is computed from the
 * Store. Its certificate is made with keytool at the first start, in the keystore named by the
 * system property "site.keystore" (default target/site.p12), which clients use as trust store.
 *
 * Start alone (gson on the class path): java -cp target/classes:$(cat cp.txt) site.Site stubs/site/data.json
 */
public class Site {

    static final String HOST = "eksisozluk.com";
    static final String BASE = "https://" + HOST;
    static final String COOKIE = "session";
    static final Pattern TOPIC_PATH = Pattern.compile("/(.+)--(\\d+)");

    final Store store;
    final Pages pages;
    HttpsServer server;
    ExecutorService executor;

    /** One request as the routes see it: query and form parameters, and the session if any. */
    static class Req {
        String method, path, host;
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        Session session;
        User user;

        String query(String name) {
            return query.get(name);
        }

        int page() {
            try {
                return Integer.parseInt(query.getOrDefault("p", "1"));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
    }

    static class Resp {
        int status = HTTP_OK;
        String type = "text/html; charset=utf-8";
        String body = "";
        Map<String, String> headers = new LinkedHashMap<>();
    }

    Site(Store store) {
        this.store = store;
        this.pages = new Pages(store);
    }

    /** Starts the site on an empty store, or on the data file when one is given. */
    public static Site start(String dataFile) throws Exception {
        Store store = new Store();
        if (dataFile != null) store.load(dataFile);
        Site site = new Site(store);
        site.listen();
        return site;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : null);
        System.out.println("site: https://" + HOST + " (and channels.example, api.longurl.org) on 127.0.0.1:443");
    }

    // ---- the Java API for tests

    public int addUser(String nick, String password) {
        synchronized (store) {
            return store.addUser(nick, password).id;
        }
    }

    /** Adds a topic (or finds one by its title) with an entry by author for each body. */
    public int addTopic(String title, String author, String... bodies) {
        synchronized (store) {
            Topic t = store.addTopic(title);
            for (String body : bodies) store.addEntry(t, store.existing(author), body, System.currentTimeMillis());
            return t.id;
        }
    }

    public int addEntry(int topicId, String author, String body) {
        synchronized (store) {
            return store.addEntry(store.topics.get(topicId), store.existing(author), body, System.currentTimeMillis()).id;
        }
    }

    /** Sends a message from one user to another; gives the id of their thread. */
    public int addMessage(String from, String to, String body) {
        synchronized (store) {
            MessageThread t = store.thread(store.existing(from), store.existing(to));
            store.addMessage(t, store.existing(from), body, System.currentTimeMillis());
            return t.id;
        }
    }

    public void addChannel(String name, String href, boolean auth) {
        synchronized (store) {
            store.addChannel(name, href, auth);
        }
    }

    public void addShortLink(String shortUrl, String longUrl) {
        synchronized (store) {
            store.shortLinks.put(shortUrl, longUrl);
        }
    }

    /** An entry's votes added up, or null when the site has no such entry. */
    public Integer score(int entryId) {
        synchronized (store) {
            Entry e = store.entries.get(entryId);
            return e == null ? null : e.score();
        }
    }

    /** Logs a user in as the login form does; gives the session cookie ("session=...") to send. */
    public String login(String nick) {
        synchronized (store) {
            return COOKIE + "=" + store.login(store.existing(nick)).id;
        }
    }

    // ---- server

    void listen() throws Exception {
        String keystore = System.getProperty("site.keystore", "target/site.p12");
        File file = new File(keystore);
        if (!file.exists()) makeKeystore(file);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    static void makeKeystore(File file) throws Exception {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "site", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-storetype", "PKCS12",
                "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST + ",dns:channels.example,dns:api.longurl.org",
                "-keystore", file.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (p.waitFor() != 0) throw new IOException("keytool failed to make " + file);
    }

    void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            r.path = uri.getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null ? HOST : host.replaceAll(":\\d+$", "").toLowerCase();
            parse(uri.getRawQuery(), r.query);
            if (r.method.equals("POST")) {
                try (InputStream in = ex.getRequestBody()) {
                    parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), r.form);
                }
            }
            synchronized (store) {
                r.session = store.sessions.get(cookie(ex.getRequestHeaders()));
                r.user = r.session == null ? null : r.session.user;
                resp = route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = new Resp();
            resp.status = HTTP_INTERNAL_ERROR;
            resp.type = "text/plain; charset=utf-8";
            resp.body = String.valueOf(e);
        }
        Headers headers = ex.getResponseHeaders();
        headers.set("Content-Type", resp.type);
        for (Map.Entry<String, String> h : resp.headers.entrySet()) headers.add(h.getKey(), h.getValue());
        byte[] bytes = resp.body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(resp.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static String cookie(Headers headers) {
        List<String> all = headers.get("Cookie");
        if (all == null) return null;
        for (String header : all) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) return kv[1];
            }
        }
        return null;
    }

    static Resp html(int status, String body) {
        Resp resp = new Resp();
        resp.status = status;
        resp.body = body;
        return resp;
    }

    static Resp json(int status, Object json) {
        Resp resp = html(status, json.toString());
        resp.type = "application/json; charset=utf-8";
        return resp;
    }

    static Resp result(boolean success) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        return json(success ? HTTP_OK : HTTP_BAD_REQUEST, o);
    }

    static Resp redirect(String path) {
        Resp resp = new Resp();
        resp.status = HTTP_MOVED_TEMP;
        resp.headers.put("Location", path.startsWith("https://") ? path : BASE + path);
        return resp;
    }

    /** Where a guest goes for a page or action that needs a login. */
    static Resp toLogin(Req r) {
        return redirect("/giris?returnUrl=" + Pages.enc(r.method.equals("GET") ? r.path : "/"));
    }

    Resp notFound(Req r) {
        return html(HTTP_NOT_FOUND, pages.notFound(r.user));
    }

    // ---- routes

    Resp route(Req r) {
        if (r.host.equals("channels.example")) {
            if (!r.path.equals("/channels.json")) return notFound(r);
            JsonArray array = new JsonArray();
            for (Store.Channel c : store.channels) {
                JsonObject o = new JsonObject();
                o.addProperty("name", c.name);
                o.addProperty("href", c.href);
                o.addProperty("auth", c.auth);
                array.add(o);
            }
            return json(HTTP_OK, array);
        }
        if (r.host.equals("api.longurl.org")) {
            if (!r.path.equals("/v2/expand")) return notFound(r);
            // a link it can't expand gets an error without "long-url"
            String longUrl = store.shortLinks.get(r.query("url"));
            JsonObject o = new JsonObject();
            if (longUrl == null) {
                o.addProperty("error", "could not expand " + r.query("url"));
                return json(HTTP_BAD_REQUEST, o);
            }
            o.addProperty("long-url", longUrl);
            return json(HTTP_OK, o);
        }
        return r.method.equals("POST") ? post(r) : get(r);
    }

    Resp get(Req r) {
        String p = r.path;
        Matcher m;
        if (p.equals("/")) {
            String q = r.query("q");
            if (q == null) return index(r, "gündem", store.feed(r.user), r.page(), "/?p=");
            Topic t = store.topicByTitle(q);
            if (t != null) return redirect(Store.path(t) + (r.query.containsKey("p") ? "?p=" + r.page() : ""));
            // a title without a topic has an address of its own, as a topic has: the app reads a
            // topic's page at its address without the query
            return redirect("/baslik/" + Pages.enc(q.trim()));
        }
        if (p.startsWith("/baslik/")) {
            // a title without a topic: an empty page that offers to write its first entry
            String title = p.substring("/baslik/".length());
            Topic t = store.topicByTitle(title);
            if (t != null) return redirect(Store.path(t));
            return html(HTTP_OK, pages.topic(r.session, null, title, new ArrayList<>(), new ArrayList<>(), 1, 1, null));
        }
        if (p.equals("/giris")) {
            return r.user != null ? redirect("/") : html(HTTP_OK, pages.login(null, r.query.getOrDefault("returnUrl", "/")));
        }
        if (p.equals("/index/feedrefresh")) return index(r, "gündem", store.feed(r.user), r.page(), p + "?p=");
        if ((m = Pattern.compile("/basliklar/bugun(?:/(\\d+))?").matcher(p)).matches()) {
            return index(r, "bugün", store.today(r.user), m.group(1) == null ? 1 : Integer.parseInt(m.group(1)),
                    "/basliklar/bugun/");
        }
        if (p.startsWith("/basliklar/kanal/")) {
            String name = p.substring("/basliklar/kanal/".length());
            return index(r, name, store.channel(name, r.user), r.page(), p + "?p=");
        }
        if (p.equals("/basliklar/badi")) {
            return r.user == null ? toLogin(r) : index(r, "badiler", store.buddyTopics(r.user), r.page(), p + "?p=");
        }
        if (p.equals("/basliklar/olay")) {
            if (r.user == null) return toLogin(r);
            List<Row> rows = store.events(r.user);
            return html(HTTP_OK, pages.events(r.user, rows, Store.clamp(r.page(), rows.size())));
        }
        if (p.equals("/basliklar/ara")) return search(r);
        if ((m = Pattern.compile("/basliklar/(son-entryleri|favorileri|en-begenilenleri)/([^/]+)").matcher(p)).matches()) {
            User u = store.userBySlug(m.group(2));
            if (u == null) return notFound(r);
            return index(r, u.nick + " - " + m.group(1), store.userEntries(u, m.group(1), r.user), r.page(), p + "?p=");
        }
        if (p.equals("/istatistik")) return html(HTTP_OK, pages.statistics(r.user));
        if (p.startsWith("/istatistik/")) {
            String key = p.substring("/istatistik/".length());
            List<Row> rows = store.statistic(key, r.user);
            return rows == null ? notFound(r) : index(r, Store.statisticName(key), rows, r.page(), p + "?p=");
        }
        if (p.equals("/autocomplete/query")) return autocomplete(r);
        if ((m = Pattern.compile("/entry/(\\d+)").matcher(p)).matches()) {
            Entry e = store.entries.get(Integer.parseInt(m.group(1)));
            if (e == null || (e.hidden && e.author != r.user)) return notFound(r);
            List<Entry> all = store.visible(e.topic, r.user);
            List<Entry> shown = new ArrayList<>();
            shown.add(e);
            return html(HTTP_OK, pages.topic(r.session, e.topic, e.topic.title, all, shown, 1, 1,
                    Store.path(e.topic) + "?p=" + Store.pageOf(all, e)));
        }
        if ((m = Pattern.compile("/entry/duzelt/(\\d+)").matcher(p)).matches()) {
            if (r.user == null) return toLogin(r);
            Entry e = store.entries.get(Integer.parseInt(m.group(1)));
            if (e == null || e.author != r.user) return notFound(r);
            return html(HTTP_OK, pages.edit(r.session, e));
        }
        if ((m = Pattern.compile("/biri/([^/]+)").matcher(p)).matches()) {
            User u = store.userBySlug(m.group(1));
            return u == null ? notFound(r) : html(HTTP_OK, pages.profile(r.user, u));
        }
        if (p.equals("/badi-engellenmis")) {
            return r.user == null ? toLogin(r) : html(HTTP_OK, pages.relations(r.user));
        }
        if (p.equals("/mesaj") || p.equals("/mesaj/")) {
            if (r.user == null) return toLogin(r);
            List<MessageThread> threads = store.threadsOf(r.user);
            return html(HTTP_OK, pages.messageBox(r.user, threads, Store.clamp(r.page(), threads.size())));
        }
        if ((m = Pattern.compile("/mesaj/(\\d+)").matcher(p)).matches()) {
            if (r.user == null) return toLogin(r);
            MessageThread t = store.threads.get(Integer.parseInt(m.group(1)));
            if (t == null || (t.first != r.user && t.second != r.user)) return notFound(r);
            // reading a thread reads the messages sent to the reader
            for (Store.Message msg : t.messages) if (msg.from != r.user) msg.read = true;
            return html(HTTP_OK, pages.thread(r.session, t));
        }
        if ((m = TOPIC_PATH.matcher(p)).matches()) {
            Topic t = store.topics.get(Integer.parseInt(m.group(2)));
            return t == null ? notFound(r) : topic(r, t);
        }
        return notFound(r);
    }

    Resp index(Req r, String title, List<Row> rows, int page, String nextPrefix) {
        int current = Store.clamp(page, rows.size());
        return html(HTTP_OK, pages.index(r.user, title, rows, current, nextPrefix + (current + 1)));
    }

    /**
     * A topic's entries, all of them or those a filter picks: the best ones (a=nice), the
     * viewer's buddies' (a=buddy), by keywords or author (a=find, a=search), the new ones of a
     * tracked topic (a=new) or one day's (day=MM/dd/yyyy ...). A filtered view links to the whole.
     */
    Resp topic(Req r, Topic t) {
        List<Entry> all = store.visible(t, r.user);
        List<Entry> shown = new ArrayList<>();
        String a = r.query.getOrDefault("a", "");
        String day = r.query("day");
        String showAll = Store.path(t);
        if (a.equals("nice")) {
            shown.addAll(all);
            shown.sort(Comparator.comparingInt((Entry e) -> -e.score()).thenComparingInt(e -> -e.favorites.size()));
        } else if (a.equals("buddy")) {
            for (Entry e : all) if (r.user != null && r.user.buddies.contains(e.author)) shown.add(e);
        } else if (a.equals("find") || a.equals("search")) {
            String words = Store.key(r.query.getOrDefault("keywords", ""));
            String author = r.query.getOrDefault("author", "").trim();
            for (Entry e : all) {
                if (!Store.key(e.body).contains(words)) continue;
                if (!author.isEmpty() && !Store.key(e.author.nick).equals(Store.key(author))) continue;
                shown.add(e);
            }
        } else if (a.equals("new") && r.user != null) {
            shown.addAll(store.newEntries(r.user, t));
            if (!shown.isEmpty()) showAll += "?p=" + Store.pageOf(all, shown.get(0));
        } else if (day != null) {
            LocalDate date = parseDate(day.length() >= 10 ? day.substring(6, 10) + "-" + day.substring(0, 2) + "-"
                    + day.substring(3, 5) : "");
            for (Entry e : all) {
                if (date != null && Pages.isoDate(e.date).startsWith(date.toString())) shown.add(e);
            }
        } else {
            shown = all;
            showAll = null;
        }
        int pageCount = Store.pageCount(shown.size());
        int page = Store.clamp(r.page(), shown.size());
        List<Entry> onPage = new ArrayList<>(Store.slice(shown, page));
        if (r.user != null) {
            // the whole topic's pages mark what they show as seen; the new ones' view does so at its end
            if (showAll == null) store.markSeen(r.user, t, onPage);
            if (a.equals("new") && page == pageCount) store.markSeen(r.user, t, all);
        }
        return html(HTTP_OK, pages.topic(r.session, t, t.title, all, onPage, page, pageCount, showAll));
    }

    static LocalDate parseDate(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : LocalDate.parse(s.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The search form's parameters as its address carries them. */
    Resp search(Req r) {
        List<Row> rows = store.search(r.query("searchForm.Keywords"), r.query("searchForm.Author"),
                parseDate(r.query("searchForm.When.From")), parseDate(r.query("searchForm.When.To")),
                "true".equals(r.query("searchForm.NiceOnly")), r.query.getOrDefault("searchForm.SortOrder", "Date"),
                r.user);
        int page = Store.clamp(r.page(), rows.size());
        Map<String, String> next = new LinkedHashMap<>(r.query);
        next.remove("_");
        next.put("p", String.valueOf(page + 1));
        StringBuilder href = new StringBuilder(r.path);
        char sep = '?';
        for (Map.Entry<String, String> q : next.entrySet()) {
            href.append(sep).append(Pages.enc(q.getKey())).append('=').append(Pages.enc(q.getValue()));
            sep = '&';
        }
        return html(HTTP_OK, pages.index(r.user, "arama", rows, page, href.toString()));
    }

    /** Titles that contain the query (those starting with it first) and nicks that contain it. */
    Resp autocomplete(Req r) {
        String q = Store.key(r.query.getOrDefault("q", ""));
        List<String> titles = new ArrayList<>();
        List<String> nicks = new ArrayList<>();
        if (!q.isEmpty()) {
            for (Topic t : store.topics.values()) if (Store.key(t.title).contains(q)) titles.add(t.title);
            titles.sort(Comparator.comparing((String s) -> !Store.key(s).startsWith(q)).thenComparing(Store::key));
            for (User u : store.users.values()) if (Store.key(u.nick).contains(q)) nicks.add(u.nick);
        }
        JsonObject o = new JsonObject();
        o.addProperty("Query", r.query.getOrDefault("q", ""));
        o.add("Titles", strings(titles));
        o.add("Nicks", strings(nicks));
        return json(HTTP_OK, o);
    }

    static JsonArray strings(List<String> list) {
        JsonArray array = new JsonArray();
        for (String s : list.subList(0, Math.min(10, list.size()))) array.add(s);
        return array;
    }

    Resp post(Req r) {
        String p = r.path;
        Matcher m;
        if (p.equals("/giris")) {
            User u = store.user(r.form.get("UserName"));
            if (u == null || !u.password.equals(r.form.get("Password"))) {
                return html(HTTP_OK, pages.login("nick ya da şifre yanlış", r.form.getOrDefault("ReturnUrl", "/")));
            }
            Session s = store.login(u);
            String back = r.form.getOrDefault("ReturnUrl", "/");
            Resp resp = redirect(back.startsWith("/") && !back.startsWith("/giris") && !back.startsWith("//") ? back : "/");
            resp.headers.put("Set-Cookie", COOKIE + "=" + s.id + "; Path=/; Secure; HttpOnly");
            return resp;
        }
        if (p.equals("/terk")) {
            if (r.session != null) store.sessions.remove(r.session.id);
            Resp resp = redirect("/");
            resp.headers.put("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
            return resp;
        }
        if (r.user == null) return toLogin(r);
        if (p.equals("/entry/ekle")) {
            String title = r.form.getOrDefault("Title", "").trim();
            String content = r.form.getOrDefault("Content", "").trim();
            if (!tokenOk(r) || title.isEmpty() || content.isEmpty()) return html(HTTP_BAD_REQUEST, pages.notFound(r.user));
            Entry e = store.addEntry(store.addTopic(title), r.user, content, System.currentTimeMillis());
            e.hidden = "true".equals(r.form.get("AddAsHidden"));
            r.user.drafts.remove(Store.key(title));
            return redirect("/entry/" + e.id);
        }
        if ((m = Pattern.compile("/entry/duzelt/(\\d+)").matcher(p)).matches()) {
            Entry e = store.entries.get(Integer.parseInt(m.group(1)));
            String content = r.form.getOrDefault("Content", "").trim();
            if (e == null || e.author != r.user || !tokenOk(r) || content.isEmpty()) return html(HTTP_BAD_REQUEST, pages.notFound(r.user));
            e.body = content.replace("\r\n", "\n");
            e.edited = System.currentTimeMillis();
            return redirect("/entry/" + e.id);
        }
        if (p.equals("/entry/favori")) {
            Entry e = entry(r, r.form.get("entryId"));
            if (e == null || e.author == r.user) return result(false);
            if (!e.favorites.remove(r.user)) e.favorites.add(r.user);
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.addProperty("count", e.favorites.size());
            return json(HTTP_OK, o);
        }
        if (p.equals("/entry/sil")) {
            Entry e = entry(r, r.form.get("id"));
            if (e == null || e.author != r.user) return result(false);
            store.removeEntry(e);
            return result(true);
        }
        if (p.equals("/entry/oyla")) {
            Entry e = entry(r, r.form.get("id"));
            String rate = r.form.getOrDefault("rate", "");
            if (e == null || e.author == r.user || !(rate.equals("1") || rate.equals("-1"))) return result(false);
            e.votes.put(r.user, Integer.parseInt(rate));
            return result(true);
        }
        if (p.equals("/baslik/takip")) {
            Topic t = null;
            try {
                t = store.topics.get(Integer.parseInt(r.form.getOrDefault("id", "")));
            } catch (NumberFormatException e) {
                // no such topic
            }
            if (t == null) return result(false);
            store.track(r.user, t, "1".equals(r.form.get("track")));
            return result(true);
        }
        if (p.endsWith("/savedraft")) {
            String title = r.form.getOrDefault("title", "").trim();
            if (title.isEmpty()) return result(false);
            String content = r.form.getOrDefault("content", "");
            if (content.trim().isEmpty()) {
                r.user.drafts.remove(Store.key(title));
            } else {
                r.user.drafts.put(Store.key(title), content.replace("\r\n", "\n"));
            }
            return result(true);
        }
        if ((m = Pattern.compile("/biri/([^/]+)/togglerelation").matcher(p)).matches()) {
            User u = store.userBySlug(m.group(1));
            String relation = r.form.getOrDefault("r", r.query.getOrDefault("r", ""));
            if (u == null || u == r.user || !(relation.equals("buddy") || relation.equals("blocked"))) {
                return result(false);
            }
            Set<User> set = relation.equals("buddy") ? r.user.buddies : r.user.blocked;
            boolean added = set.add(u);
            if (!added) set.remove(u);
            JsonObject o = new JsonObject();
            o.addProperty("result", added ? "Added" : "Removed");
            return json(HTTP_OK, o);
        }
        if (p.equals("/mesaj/yolla") || p.equals("/mesaj/sendajax")) return message(r);
        return notFound(r);
    }

    boolean tokenOk(Req r) {
        return r.session.token.equals(r.form.get("__RequestVerificationToken"));
    }

    Entry entry(Req r, String id) {
        try {
            Entry e = store.entries.get(Integer.parseInt(id == null ? "" : id));
            return e == null || (e.hidden && e.author != r.user) ? null : e;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Sends a message: to a thread (yolla, then back to the thread) or to a nick (sendajax, which
     * answers in JSON). A user who blocked the sender gets nothing.
     */
    Resp message(Req r) {
        User to = store.user(r.form.get("To"));
        String text = r.form.getOrDefault("Message", "").trim();
        boolean ajax = r.path.equals("/mesaj/sendajax");
        if (to == null || to == r.user || to.blocked.contains(r.user) || text.isEmpty() || !tokenOk(r)) {
            return ajax ? result(false) : html(HTTP_BAD_REQUEST, pages.notFound(r.user));
        }
        MessageThread t;
        if (ajax) {
            t = store.thread(r.user, to);
        } else {
            try {
                t = store.threads.get(Integer.parseInt(r.form.getOrDefault("ThreadId", "")));
            } catch (NumberFormatException e) {
                t = null;
            }
            if (t == null || t.partner(r.user) != to || (t.first != r.user && t.second != r.user)) {
                return html(HTTP_BAD_REQUEST, pages.notFound(r.user));
            }
        }
        store.addMessage(t, r.user, text, System.currentTimeMillis());
        if (!ajax) return redirect("/mesaj/" + t.id);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("threadId", t.id);
        return json(HTTP_OK, o);
    }
}
