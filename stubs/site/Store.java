/*
 * Keeps users, topics, entries, message threads, channels, sessions and short links in in-memory
 * maps and lists, with counters that hand out ids. load reads a UTF-8 JSON file with Gson and adds
 * users and channels before topics and messages, because entries and messages look up their
 * authors by nick and throw when one is missing. Several list methods take entries through
 * visible, which hides hidden entries from everyone but their author, then group them by topic in
 * topicRows and sort them. Page lists are cut with pageCount, clamp and slice at ten items a page.
 */
package site;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the site, for tests and the start command: its data and rules, kept in memory.
 * Users, topics and entries (favourites, votes), drafts, tracked topics, message threads,
 * relations, channels and short links; every list a page shows is computed here from them.
 */
public class Store {

    /** Items on one page of a topic, an index or the message box. */
    static final int PAGE_SIZE = 10;

    static final Locale TR = new Locale("tr", "TR");

    /**
     * The statistics page: each group, then key and caption of each of its lists.
     */
    static final String[][] STATISTICS = {
            {"entry'ler", "en-cok-favorilenen", "en çok favorilenen entry'ler", "en-begenilen", "en beğenilen entry'ler"},
            {"başlıklar", "en-kalabalik", "en çok entry girilen başlıklar", "en-cok-takip", "en çok takip edilen başlıklar"},
            {"yazarlar", "en-aktif-yazarlar", "en çok entry giren yazarlar", "en-cok-favorilenen-yazarlar", "en çok favorilenen yazarlar"}};

    static class User {
        int id;
        String nick, password;
        Set<User> buddies = new LinkedHashSet<>();
        Set<User> blocked = new LinkedHashSet<>();
        // topic title key -> draft text
        Map<String, String> drafts = new HashMap<>();
        // tracked topic -> id of the last entry the user has seen in it
        Map<Topic, Integer> tracked = new LinkedHashMap<>();
    }

    static class Topic {
        int id;
        String title;
        Set<String> channels = new LinkedHashSet<>();
        List<Entry> entries = new ArrayList<>();
    }

    static class Entry {
        int id;
        Topic topic;
        User author;
        String body;
        long date, edited;
        boolean hidden;
        Set<User> favorites = new LinkedHashSet<>();
        Map<User, Integer> votes = new HashMap<>();

        int score() {
            int score = 0;
            for (int vote : votes.values()) score += vote;
            return score;
        }
    }

    static class MessageThread {
        int id;
        User first, second;
        List<Message> messages = new ArrayList<>();

        User partner(User user) {
            return user == first ? second : first;
        }

        boolean unreadFor(User user) {
            for (Message m : messages) if (m.from != user && !m.read) return true;
            return false;
        }

        Message last() {
            return messages.get(messages.size() - 1);
        }
    }

    static class Message {
        int id;
        User from;
        String body;
        long date;
        boolean read;
    }

    static class Channel {
        String name, href;
        boolean auth;
    }

    static class Session {
        String id, token;
        User user;
    }

    /** One row of a topic index: a topic (text and count) or a statistics row (caption, value, detail). */
    static class Row {
        String href, text, count, caption, value, detail;
        boolean empty;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Integer, Topic> topics = new LinkedHashMap<>();
    final Map<Integer, Entry> entries = new HashMap<>();
    final Map<Integer, MessageThread> threads = new LinkedHashMap<>();
    final List<Channel> channels = new ArrayList<>();
    final Map<String, String> shortLinks = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    int nextUser = 1, nextTopic = 1, nextEntry = 1, nextThread = 1, nextMessage = 1;
    final SecureRandom random = new SecureRandom();

    // ---- data

    static String key(String s) {
        return s.trim().replaceAll("\\s+", " ").toLowerCase(TR);
    }

    User addUser(String nick, String password) {
        if (users.containsKey(key(nick))) throw new IllegalArgumentException("nick taken: " + nick);
        User u = new User();
        u.id = nextUser++;
        u.nick = nick.trim();
        u.password = password;
        users.put(key(nick), u);
        return u;
    }

    User user(String nick) {
        return nick == null ? null : users.get(key(nick));
    }

    /** The user a profile address names: the nick with its spaces written as dashes. */
    User userBySlug(String slug) {
        for (User u : users.values()) if (key(u.nick.replace(' ', '-')).equals(key(slug))) return u;
        return null;
    }

    Topic topicByTitle(String title) {
        for (Topic t : topics.values()) if (key(t.title).equals(key(title))) return t;
        return null;
    }

    Topic addTopic(String title) {
        Topic t = topicByTitle(title);
        if (t == null) {
            t = new Topic();
            t.id = nextTopic++;
            t.title = title.trim().replaceAll("\\s+", " ");
            topics.put(t.id, t);
        }
        return t;
    }

    Entry addEntry(Topic t, User author, String body, long date) {
        Entry e = new Entry();
        e.id = nextEntry++;
        e.topic = t;
        e.author = author;
        e.body = body.replace("\r\n", "\n").trim();
        e.date = date;
        t.entries.add(e);
        entries.put(e.id, e);
        return e;
    }

    void removeEntry(Entry e) {
        e.topic.entries.remove(e);
        entries.remove(e.id);
    }

    MessageThread thread(User a, User b) {
        for (MessageThread t : threads.values()) {
            if ((t.first == a && t.second == b) || (t.first == b && t.second == a)) return t;
        }
        MessageThread t = new MessageThread();
        t.id = nextThread++;
        t.first = a;
        t.second = b;
        threads.put(t.id, t);
        return t;
    }

    Message addMessage(MessageThread t, User from, String body, long date) {
        Message m = new Message();
        m.id = nextMessage++;
        m.from = from;
        m.body = body.replace("\r\n", "\n").trim();
        m.date = date;
        // who writes in a thread has read what came before
        for (Message before : t.messages) if (before.from != from) before.read = true;
        t.messages.add(m);
        return m;
    }

    Session login(User u) {
        Session s = new Session();
        s.id = randomHex(16);
        s.token = randomHex(24);
        s.user = u;
        sessions.put(s.id, s);
        return s;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Reads the starting data: users, channels, topics with entries, messages and short links. */
    void load(String file) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        long now = System.currentTimeMillis();
        for (JsonElement el : array(data, "users")) {
            JsonObject o = el.getAsJsonObject();
            addUser(o.get("nick").getAsString(), o.get("password").getAsString());
        }
        for (JsonElement el : array(data, "channels")) {
            JsonObject o = el.getAsJsonObject();
            addChannel(o.get("name").getAsString(), o.get("href").getAsString(), o.get("auth").getAsBoolean());
        }
        // "minutesAgo" dates an entry or message relative to the start, so the day's lists have content
        for (JsonElement el : array(data, "topics")) {
            JsonObject o = el.getAsJsonObject();
            Topic t = addTopic(o.get("title").getAsString());
            for (JsonElement c : array(o, "channels")) t.channels.add(c.getAsString());
            for (JsonElement e : array(o, "entries")) {
                JsonObject eo = e.getAsJsonObject();
                addEntry(t, existing(eo.get("author").getAsString()), eo.get("body").getAsString(),
                        now - eo.get("minutesAgo").getAsLong() * 60000L);
            }
        }
        for (JsonElement el : array(data, "messages")) {
            JsonObject o = el.getAsJsonObject();
            User from = existing(o.get("from").getAsString());
            addMessage(thread(from, existing(o.get("to").getAsString())), from, o.get("body").getAsString(),
                    now - o.get("minutesAgo").getAsLong() * 60000L);
        }
        for (JsonElement el : array(data, "shortLinks")) {
            JsonObject o = el.getAsJsonObject();
            shortLinks.put(o.get("short").getAsString(), o.get("long").getAsString());
        }
    }

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    User existing(String nick) {
        User u = user(nick);
        if (u == null) throw new IllegalArgumentException("no such user: " + nick);
        return u;
    }

    void addChannel(String name, String href, boolean auth) {
        Channel c = new Channel();
        c.name = name;
        c.href = href;
        c.auth = auth;
        channels.add(c);
    }

    // ---- rules

    /** A topic's address: its title as a slug, then its id. */
    static String path(Topic t) {
        String slug = Normalizer.normalize(t.title.toLowerCase(TR).replace('ı', 'i'), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").replaceAll("[^a-z0-9]+", "-").replaceAll("^-+|-+$", "");
        return "/" + (slug.isEmpty() ? "baslik" : slug) + "--" + t.id;
    }

    /** Hidden entries are seen by their author only. */
    List<Entry> visible(Topic t, User viewer) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : t.entries) if (!e.hidden || e.author == viewer) list.add(e);
        return list;
    }

    List<Entry> visibleEntries(User viewer) {
        List<Entry> list = new ArrayList<>();
        for (Topic t : topics.values()) list.addAll(visible(t, viewer));
        return list;
    }

    static int pageCount(int items) {
        return Math.max(1, (items + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /** The page asked for, kept within 1 and the page count. */
    static int clamp(int page, int items) {
        return Math.max(1, Math.min(page, pageCount(items)));
    }

    static <T> List<T> slice(List<T> list, int page) {
        int from = (page - 1) * PAGE_SIZE;
        return list.subList(Math.min(from, list.size()), Math.min(from + PAGE_SIZE, list.size()));
    }

    /** The topic page an entry is on, in the list of all its entries. */
    static int pageOf(List<Entry> all, Entry e) {
        return all.indexOf(e) / PAGE_SIZE + 1;
    }

    /** Entries of a tracked topic that came after what the user has seen, others' only. */
    List<Entry> newEntries(User u, Topic t) {
        List<Entry> list = new ArrayList<>();
        Integer seen = u.tracked.get(t);
        if (seen != null) {
            for (Entry e : visible(t, u)) if (e.id > seen && e.author != u) list.add(e);
        }
        return list;
    }

    void markSeen(User u, Topic t, List<Entry> shown) {
        Integer seen = u.tracked.get(t);
        if (seen == null) return;
        for (Entry e : shown) seen = Math.max(seen, e.id);
        u.tracked.put(t, seen);
    }

    void track(User u, Topic t, boolean track) {
        if (!track) {
            u.tracked.remove(t);
        } else if (!u.tracked.containsKey(t)) {
            int last = 0;
            for (Entry e : t.entries) last = Math.max(last, e.id);
            u.tracked.put(t, last);
        }
    }

    boolean hasNewEvents(User u) {
        for (Topic t : u.tracked.keySet()) if (!newEntries(u, t).isEmpty()) return true;
        return false;
    }

    boolean hasUnreadMessages(User u) {
        for (MessageThread t : threadsOf(u)) if (t.unreadFor(u)) return true;
        return false;
    }

    /** A user's threads, latest message first. */
    List<MessageThread> threadsOf(User u) {
        List<MessageThread> list = new ArrayList<>();
        for (MessageThread t : threads.values()) {
            if ((t.first == u || t.second == u) && !t.messages.isEmpty()) list.add(t);
        }
        list.sort(Comparator.comparingLong((MessageThread t) -> -t.last().date).thenComparingInt(t -> -t.last().id));
        return list;
    }

    // ---- topic indexes

    static Entry latest(List<Entry> list) {
        Entry latest = list.get(0);
        for (Entry e : list) if (e.date > latest.date || (e.date == latest.date && e.id > latest.id)) latest = e;
        return latest;
    }

    /**
     * Groups entries by topic into rows that count them. Order "Count": most first, "Topic": by
     * title, otherwise ("Date"): latest entry first.
     */
    List<Row> topicRows(Collection<Entry> selected, String order) {
        Map<Topic, List<Entry>> groups = new LinkedHashMap<>();
        for (Entry e : selected) groups.computeIfAbsent(e.topic, k -> new ArrayList<>()).add(e);
        List<Map.Entry<Topic, List<Entry>>> list = new ArrayList<>(groups.entrySet());
        Comparator<Map.Entry<Topic, List<Entry>>> byDate = Comparator
                .comparingLong((Map.Entry<Topic, List<Entry>> g) -> -latest(g.getValue()).date)
                .thenComparingInt(g -> -latest(g.getValue()).id);
        if ("Count".equals(order)) {
            list.sort(Comparator.<Map.Entry<Topic, List<Entry>>>comparingInt(g -> -g.getValue().size()).thenComparing(byDate));
        } else if ("Topic".equals(order)) {
            list.sort(Comparator.comparing(g -> key(g.getKey().title)));
        } else {
            list.sort(byDate);
        }
        List<Row> rows = new ArrayList<>();
        for (Map.Entry<Topic, List<Entry>> g : list) rows.add(topicRow(g.getKey(), g.getValue().size()));
        return rows;
    }

    static Row topicRow(Topic t, int count) {
        Row r = new Row();
        r.href = path(t);
        r.text = t.title;
        r.count = String.valueOf(count);
        return r;
    }

    List<Entry> since(long from, User viewer) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : visibleEntries(viewer)) if (e.date >= from) list.add(e);
        return list;
    }

    static long startOfToday() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The agenda: topics written in over the last day, busiest first. */
    List<Row> feed(User viewer) {
        return topicRows(since(System.currentTimeMillis() - 86400000L, viewer), "Count");
    }

    /** Today's topics, latest entry first, counting today's entries. */
    List<Row> today(User viewer) {
        return topicRows(since(startOfToday(), viewer), "Date");
    }

    List<Row> channel(String name, User viewer) {
        List<Entry> list = new ArrayList<>();
        for (Topic t : topics.values()) {
            if (t.channels.contains(name)) list.addAll(visible(t, viewer));
        }
        return topicRows(list, "Date");
    }

    /** Topics the user's buddies wrote in today. */
    List<Row> buddyTopics(User viewer) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : since(startOfToday(), viewer)) if (viewer.buddies.contains(e.author)) list.add(e);
        return topicRows(list, "Date");
    }

    /**
     * Tracked topics: those with new entries (counted) first, the others as empty rows.
     */
    List<Row> events(User u) {
        List<Row> rows = new ArrayList<>();
        List<Row> empty = new ArrayList<>();
        for (Topic t : u.tracked.keySet()) {
            int count = newEntries(u, t).size();
            Row r = topicRow(t, count);
            if (count > 0) {
                r.href += "?a=new";
                rows.add(r);
            } else {
                r.empty = true;
                empty.add(r);
            }
        }
        rows.addAll(empty);
        return rows;
    }

    /** Search over entries: keywords in the title or body, author, dates, nice ones only. */
    List<Row> search(String keywords, String author, LocalDate from, LocalDate to, boolean niceOnly, String order,
                     User viewer) {
        List<Entry> list = new ArrayList<>();
        String words = keywords == null ? "" : key(keywords);
        User writer = author == null || author.trim().isEmpty() ? null : user(author);
        if (writer == null && author != null && !author.trim().isEmpty()) return new ArrayList<>();
        ZoneId zone = ZoneId.systemDefault();
        for (Entry e : visibleEntries(viewer)) {
            if (!words.isEmpty() && !key(e.topic.title).contains(words) && !key(e.body).contains(words)) continue;
            if (writer != null && e.author != writer) continue;
            if (from != null && e.date < from.atStartOfDay(zone).toInstant().toEpochMilli()) continue;
            if (to != null && e.date >= to.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli()) continue;
            if (niceOnly && e.score() <= 0) continue;
            list.add(e);
        }
        return topicRows(list, order);
    }

    /** A profile's lists: the user's latest entries, the entries they liked, their best ones. */
    List<Row> userEntries(User u, String kind, User viewer) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : visibleEntries(viewer)) {
            if (kind.equals("favorileri") ? e.favorites.contains(u) : e.author == u) list.add(e);
        }
        if (kind.equals("en-begenilenleri")) {
            list.removeIf(e -> e.score() <= 0);
            list.sort(Comparator.comparingInt(e -> -e.score()));
        } else {
            list.sort(Comparator.comparingLong((Entry e) -> -e.date).thenComparingInt(e -> -e.id));
        }
        List<Row> rows = new ArrayList<>();
        for (Entry e : list) {
            Row r = topicRow(e.topic, kind.equals("en-begenilenleri") ? e.score() : e.favorites.size());
            r.href = "/entry/" + e.id;
            rows.add(r);
        }
        return rows;
    }

    /** One list of the statistics page, or null for an unknown key. */
    List<Row> statistic(String key, User viewer) {
        List<Entry> all = visibleEntries(viewer);
        List<Row> rows = new ArrayList<>();
        switch (key) {
            case "en-cok-favorilenen":
            case "en-begenilen": {
                boolean favorites = key.equals("en-cok-favorilenen");
                all.removeIf(e -> (favorites ? e.favorites.size() : e.score()) <= 0);
                all.sort(Comparator.comparingInt(e -> -(favorites ? e.favorites.size() : e.score())));
                for (Entry e : all) {
                    rows.add(statRow("/entry/" + e.id, e.topic.title, favorites ? e.favorites.size() : e.score(), e.author.nick));
                }
                return rows;
            }
            case "en-kalabalik":
            case "en-cok-takip": {
                List<Topic> list = new ArrayList<>(topics.values());
                Map<Topic, Integer> counts = new HashMap<>();
                for (Topic t : list) {
                    int count = 0;
                    if (key.equals("en-kalabalik")) {
                        count = visible(t, viewer).size();
                    } else {
                        for (User u : users.values()) if (u.tracked.containsKey(t)) count++;
                    }
                    counts.put(t, count);
                }
                list.removeIf(t -> counts.get(t) <= 0);
                list.sort(Comparator.comparingInt(t -> -counts.get(t)));
                for (Topic t : list) rows.add(topicRow(t, counts.get(t)));
                return rows;
            }
            case "en-aktif-yazarlar":
            case "en-cok-favorilenen-yazarlar": {
                Map<User, List<Entry>> written = new LinkedHashMap<>();
                Map<User, Integer> counts = new HashMap<>();
                for (Entry e : all) {
                    written.computeIfAbsent(e.author, k -> new ArrayList<>()).add(e);
                    counts.merge(e.author, key.equals("en-aktif-yazarlar") ? 1 : e.favorites.size(), Integer::sum);
                }
                List<User> list = new ArrayList<>(written.keySet());
                list.removeIf(u -> counts.get(u) <= 0);
                list.sort(Comparator.comparingInt(u -> -counts.get(u)));
                for (User u : list) {
                    Entry last = latest(written.get(u));
                    rows.add(statRow("/entry/" + last.id, u.nick, counts.get(u), last.topic.title));
                }
                return rows;
            }
            default:
                return null;
        }
    }

    static Row statRow(String href, String caption, int value, String detail) {
        Row r = new Row();
        r.href = href;
        r.caption = caption;
        r.value = String.valueOf(value);
        r.detail = detail;
        return r;
    }

    static String statisticName(String key) {
        for (String[] group : STATISTICS) {
            for (int i = 1; i < group.length; i += 2) if (group[i].equals(key)) return group[i + 1];
        }
        return null;
    }
}
