package site;

import site.Store.Entry;
import site.Store.Message;
import site.Store.MessageThread;
import site.Store.Row;
import site.Store.Session;
import site.Store.Topic;
import site.Store.User;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the site, for tests and the start command: the HTML of its pages, in the markup
 * the app's parser reads. Forms that carry a verification token keep the form tag and the token
 * input on one line.
 */
class Pages {

    /** A "(bkz: title)" reference, or a web address, in entry and message text. */
    static final Pattern MARKUP = Pattern.compile("\\(bkz: ([^)\\n]+)\\)|https?://[^\\s<>\"()]+");

    final Store store;

    Pages(Store store) {
        this.store = store;
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    static String date(long millis) {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(millis));
    }

    static String isoDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(millis));
    }

    /** Entry and message text as HTML: escaped, references and addresses as links, line breaks. */
    static String body(String text) {
        StringBuilder sb = new StringBuilder();
        Matcher m = MARKUP.matcher(text);
        int last = 0;
        while (m.find()) {
            sb.append(esc(text.substring(last, m.start())));
            if (m.group(1) != null) {
                sb.append("(bkz: <a href=\"/?q=").append(esc(enc(m.group(1)))).append("\">").append(esc(m.group(1)))
                        .append("</a>)");
            } else {
                sb.append("<a href=\"").append(esc(m.group())).append("\" rel=\"nofollow\">").append(esc(m.group()))
                        .append("</a>");
            }
            last = m.end();
        }
        sb.append(esc(text.substring(last)));
        return sb.toString().replace("\n", "<br/>");
    }

    /** Every page: the top navigation (the user's links, or the login link for a guest) and the content. */
    String layout(User viewer, String title, String content) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>\n<html lang=\"tr\"><head><meta charset=\"utf-8\"><title>").append(esc(title))
                .append("</title></head><body>\n<nav id=\"top-navigation\"><ul>\n");
        if (viewer != null) {
            sb.append("<li class=\"tracked\"><a href=\"/basliklar/olay\"")
                    .append(store.hasNewEvents(viewer) ? " class=\"new-update\"" : "").append(">olay</a></li>\n");
            sb.append("<li class=\"messages\"><a href=\"/mesaj\"")
                    .append(store.hasUnreadMessages(viewer) ? " class=\"new-update\"" : "").append(">mesaj</a></li>\n");
            sb.append("<li><a href=\"/biri/").append(esc(viewer.nick.replace(' ', '-'))).append("\" title=\"")
                    .append(esc(viewer.nick)).append("\">ben</a></li>\n");
        } else {
            sb.append("<li><a href=\"/giris\">giriş</a></li>\n");
        }
        sb.append("</ul></nav>\n<div id=\"content\" class=\"content\">\n").append(content)
                .append("\n</div>\n</body></html>\n");
        return sb.toString();
    }

    static String pager(int page, int pageCount) {
        return "<div class=\"pager\" data-currentpage=\"" + page + "\" data-pagecount=\"" + pageCount + "\"></div>\n";
    }

    /**
     * A topic index: rows under ".topic-list.partial", the pager, and a link to the next page
     * while there is one. nextHref is that link's address.
     */
    String index(User viewer, String title, List<Row> rows, int page, String nextHref) {
        int pageCount = Store.pageCount(rows.size());
        StringBuilder sb = new StringBuilder("<h1>").append(esc(title)).append("</h1>\n");
        sb.append("<ul class=\"topic-list partial\">\n");
        for (Row r : Store.slice(rows, page)) sb.append(row(r));
        sb.append("</ul>\n").append(pager(page, pageCount));
        if (page < pageCount) {
            sb.append("<a id=\"quick-index-continue-link\" href=\"").append(esc(nextHref)).append("\">devamı</a>\n");
        }
        return layout(viewer, title, sb.toString());
    }

    static String row(Row r) {
        StringBuilder sb = new StringBuilder("<li><a href=\"").append(esc(r.href)).append('"');
        if (r.empty) sb.append(" class=\"empty-index-item\"");
        sb.append('>');
        if (r.caption != null) {
            sb.append("<span class=\"caption\">").append(esc(r.caption)).append("</span><span class=\"value\">")
                    .append(esc(r.value)).append("</span><span id=\"detail\">").append(esc(r.detail)).append("</span>");
        } else {
            sb.append(esc(r.text)).append(" <small>").append(esc(r.count)).append("</small>");
        }
        return sb.append("</a></li>\n").toString();
    }

    /** Tracked topics: a list that is not partial, its pager inside the content block. */
    String events(User viewer, List<Row> rows, int page) {
        StringBuilder sb = new StringBuilder("<h1>olay</h1>\n<ul class=\"topic-list\">\n");
        for (Row r : Store.slice(rows, page)) sb.append(row(r));
        sb.append("</ul>\n").append(pager(page, Store.pageCount(rows.size())));
        return layout(viewer, "olay", sb.toString());
    }

    /**
     * A topic page. topic is null for a title without a topic yet, which still offers the entry
     * form. all is every entry the viewer sees (for the entries' numbers), shown those on this page.
     */
    String topic(Session session, Topic topic, String title, List<Entry> all, List<Entry> shown, int page,
                 int pageCount, String showAllHref) {
        User viewer = session == null ? null : session.user;
        String href = topic != null ? Store.path(topic) : "/?q=" + enc(title);
        StringBuilder sb = new StringBuilder("<div id=\"topic\">\n");
        sb.append("<h1 id=\"title\" data-id=\"").append(topic != null ? topic.id : "").append("\" data-title=\"")
                .append(esc(title)).append("\"><a href=\"").append(esc(href)).append("\" itemprop=\"url\">")
                .append(esc(title)).append("</a></h1>\n");
        if (viewer != null && topic != null) {
            boolean tracked = viewer.tracked.containsKey(topic);
            sb.append("<a id=\"track-topic-link\" href=\"/baslik/takip\" data-id=\"").append(topic.id)
                    .append("\" data-tracked=\"").append(tracked ? "1" : "0").append("\">")
                    .append(tracked ? "takibi bırak" : "takip et").append("</a>\n");
        }
        sb.append(pager(page, pageCount));
        if (showAllHref != null) {
            sb.append("<a class=\"showall\" href=\"").append(esc(showAllHref)).append("\">tümünü göster</a>\n");
        }
        sb.append("<ol id=\"entry-list\">\n");
        for (Entry e : shown) sb.append(entry(viewer, e, all.indexOf(e) + 1));
        sb.append("</ol>\n</div>\n");
        if (viewer != null) {
            String draft = viewer.drafts.get(Store.key(title));
            sb.append("<form action=\"/entry/ekle\" method=\"post\" id=\"entry-form\">")
                    .append(tokenInput(session)).append("<input name=\"Title\" type=\"hidden\" value=\"")
                    .append(esc(title)).append("\" /><input name=\"ReturnUrl\" type=\"hidden\" value=\"\" />\n")
                    .append("<textarea id=\"editbox\" name=\"Content\">").append(esc(draft))
                    .append("</textarea>\n<button type=\"submit\">yolla</button></form>\n");
            sb.append("<form id=\"message-send-form\" action=\"/mesaj/sendajax\" method=\"post\">")
                    .append(tokenInput(session)).append("<input name=\"To\" type=\"hidden\" value=\"\" />\n")
                    .append("<textarea name=\"Message\"></textarea><button type=\"submit\">gönder</button></form>\n");
        }
        return layout(viewer, title, sb.toString());
    }

    static String tokenInput(Session session) {
        return "<input name=\"__RequestVerificationToken\" type=\"hidden\" value=\"" + session.token + "\" />";
    }

    /**
     * One entry: its number in the topic as the item's value, and the actions the viewer may take
     * as flags (own entries: edit, delete; others': vote, message).
     */
    String entry(User viewer, Entry e, int number) {
        String flags = viewer == null ? "" : viewer == e.author ? "edit deleteself" : "vote msg";
        StringBuilder sb = new StringBuilder("<li data-id=\"").append(e.id).append("\" value=\"").append(number)
                .append("\" data-author=\"").append(esc(e.author.nick)).append("\" data-flags=\"").append(flags)
                .append("\" data-isfavorite=\"").append(viewer != null && e.favorites.contains(viewer))
                .append("\" data-favorite-count=\"").append(e.favorites.size()).append("\">");
        sb.append("<div class=\"content\">").append(body(e.body)).append("</div>");
        sb.append("<footer><a class=\"entry-date\" href=\"/entry/").append(e.id).append("\">").append(date(e.date));
        if (e.edited != 0) sb.append(" ~ ").append(date(e.edited));
        sb.append("</a> <a class=\"entry-author\" href=\"/biri/").append(esc(e.author.nick.replace(' ', '-')))
                .append("\">").append(esc(e.author.nick)).append("</a></footer></li>\n");
        return sb.toString();
    }

    String edit(Session session, Entry e) {
        String sb = "<h1>" + esc(e.topic.title) + "</h1>\n"
                + "<form action=\"/entry/duzelt/" + e.id + "\" method=\"post\" id=\"edit-form\">" + tokenInput(session)
                + "<input name=\"Title\" type=\"hidden\" value=\"" + esc(e.topic.title) + "\" />"
                + "<input name=\"ReturnUrl\" type=\"hidden\" value=\"\" />\n"
                + "<textarea id=\"editbox\" name=\"Content\">" + esc(e.body) + "</textarea>\n"
                + "<button type=\"submit\">kaydet</button></form>";
        return layout(session.user, e.topic.title, sb);
    }

    String login(String error, String returnUrl) {
        StringBuilder sb = new StringBuilder("<h1>giriş</h1>\n");
        if (error != null) sb.append("<p class=\"error\">").append(esc(error)).append("</p>\n");
        sb.append("<form action=\"/giris\" method=\"post\" id=\"login-form\">\n")
                .append("<input name=\"ReturnUrl\" type=\"hidden\" value=\"").append(esc(returnUrl)).append("\" />\n")
                .append("<label>nick <input name=\"UserName\" type=\"text\" /></label>\n")
                .append("<label>şifre <input name=\"Password\" type=\"password\" /></label>\n")
                .append("<button type=\"submit\">giriş</button>\n</form>");
        return layout(null, "giriş", sb.toString());
    }

    /**
     * A profile: title, user id, relation buttons (for another logged-in user), entry figures,
     * the cards with the user's lists, and the latest entry.
     */
    String profile(User viewer, User u) {
        String slug = esc(u.nick.replace(' ', '-'));
        List<Row> written = store.userEntries(u, "son-entryleri", viewer);
        int favorites = 0;
        for (Entry e : store.visibleEntries(viewer)) if (e.author == u) favorites += e.favorites.size();
        StringBuilder sb = new StringBuilder("<input type=\"hidden\" id=\"who\" value=\"").append(u.id)
                .append("\" />\n<div id=\"content-body\">\n");
        sb.append("<h1 id=\"user-profile-title\" data-nick=\"").append(esc(u.nick)).append("\">").append(esc(u.nick))
                .append("</h1>\n");
        if (viewer != null && viewer != u) {
            sb.append("<div class=\"profile-buttons\">")
                    .append(relationLink(slug, u, "buddy", "badi", viewer.buddies.contains(u)))
                    .append(relationLink(slug, u, "blocked", "engellenmiş", viewer.blocked.contains(u)))
                    .append("</div>\n");
        }
        sb.append("<ul id=\"user-entry-stats\"><li>").append(written.size()).append(" entry</li><li>").append(favorites)
                .append(" favori</li></ul>\n");
        sb.append("<div id=\"profile-cards\">\n")
                .append("<h3><a href=\"/basliklar/son-entryleri/").append(slug).append("\">son entry'leri</a></h3>\n")
                .append("<h3><a href=\"/basliklar/favorileri/").append(slug).append("\">favorileri</a></h3>\n")
                .append("<h3><a href=\"/basliklar/en-begenilenleri/").append(slug).append("\">en beğenilenleri</a></h3>\n")
                .append("</div>\n");
        if (!written.isEmpty()) {
            Row last = written.get(0);
            sb.append("<p>son entry: <a href=\"").append(esc(last.href)).append("\">").append(esc(last.text))
                    .append("</a></p>\n");
        } else {
            sb.append("<p>henüz entry yok.</p>\n");
        }
        sb.append("</div>");
        return layout(viewer, u.nick, sb.toString());
    }

    static String relationLink(String slug, User u, String relation, String name, boolean active) {
        return "<a class=\"relation-link" + (active ? " active" : "") + "\" data-name=\"" + name + "\" href=\"/biri/"
                + slug + "/togglerelation?id=" + u.id + "&amp;r=" + relation + "\">" + name + "</a>";
    }

    /** The viewer's buddies and blocked users; a buddy's link names the buddy relation. */
    String relations(User viewer) {
        StringBuilder sb = new StringBuilder("<h1>badiler</h1>\n<ul class=\"relation-list\" id=\"buddies\">\n");
        for (User u : viewer.buddies) sb.append(relationItem(u, "buddy"));
        sb.append("</ul>\n<h1>engellenmişler</h1>\n<ul class=\"relation-list\" id=\"blocked\">\n");
        for (User u : viewer.blocked) sb.append(relationItem(u, "blocked"));
        sb.append("</ul>");
        return layout(viewer, "badiler", sb.toString());
    }

    static String relationItem(User u, String relation) {
        return "<li><a href=\"/biri/" + esc(u.nick.replace(' ', '-')) + "/togglerelation?id=" + u.id + "&amp;r="
                + relation + "\" data-nick=\"" + esc(u.nick) + "\" data-userid=\"" + u.id + "\">" + esc(u.nick)
                + "</a></li>\n";
    }

    /** Each heading followed by its list of links to the statistics' topic indexes. */
    String statistics(User viewer) {
        StringBuilder sb = new StringBuilder("<h1>istatistikler</h1>\n");
        for (String[] group : Store.STATISTICS) {
            sb.append("<h3>").append(esc(group[0])).append("</h3>\n<ul class=\"index-list\">\n");
            for (int i = 1; i < group.length; i += 2) {
                sb.append("<li><a href=\"/istatistik/").append(group[i]).append("\">").append(esc(group[i + 1]))
                        .append("</a></li>\n");
            }
            sb.append("</ul>\n");
        }
        return layout(viewer, "istatistikler", sb.toString());
    }

    /** The message box: one article per thread, unread ones marked. */
    String messageBox(User viewer, List<MessageThread> all, int page) {
        StringBuilder sb = new StringBuilder("<h1>mesajlar</h1>\n<div id=\"threads\">\n");
        for (MessageThread t : Store.slice(all, page)) {
            Message last = t.last();
            String snippet = last.body.length() > 80 ? last.body.substring(0, 80) + "…" : last.body;
            sb.append("<article").append(t.unreadFor(viewer) ? " class=\"unread\"" : "").append(">")
                    .append("<input type=\"hidden\" name=\"threadId\" value=\"").append(t.id).append("\" />")
                    .append("<a href=\"/mesaj/").append(t.id).append("\"><h2>").append(esc(t.partner(viewer).nick))
                    .append(" <small>").append(t.messages.size()).append("</small></h2><p>")
                    .append(esc(snippet.replace('\n', ' '))).append("</p></a>")
                    .append("<footer><time datetime=\"").append(isoDate(last.date)).append("\">").append(date(last.date))
                    .append("</time></footer></article>\n");
        }
        sb.append("</div>\n").append(pager(page, Store.pageCount(all.size())));
        return layout(viewer, "mesajlar", sb.toString());
    }

    /** One thread, oldest message first, with the reply form. */
    String thread(Session session, MessageThread t) {
        User viewer = session.user;
        User partner = t.partner(viewer);
        StringBuilder sb = new StringBuilder("<h1>").append(esc(partner.nick)).append("</h1>\n");
        sb.append("<div id=\"message-thread\">\n");
        for (Message m : t.messages) {
            sb.append("<article class=\"").append(m.from == viewer ? "outgoing" : "incoming").append("\"><p>")
                    .append(body(m.body)).append("</p><footer><time datetime=\"").append(isoDate(m.date)).append("\">")
                    .append(date(m.date)).append("</time></footer></article>\n");
        }
        sb.append("</div>\n");
        sb.append("<form id=\"message-send-form\" action=\"/mesaj/yolla\" method=\"post\">").append(tokenInput(session))
                .append("<input id=\"To\" name=\"To\" type=\"hidden\" value=\"").append(esc(partner.nick))
                .append("\" /><input name=\"ThreadId\" type=\"hidden\" value=\"").append(t.id).append("\" />\n")
                .append("<textarea name=\"Message\"></textarea><button type=\"submit\">gönder</button></form>");
        return layout(viewer, partner.nick, sb.toString());
    }

    String notFound(User viewer) {
        return layout(viewer, "bulunamadı", "<h1>böyle bir şey yok</h1>");
    }
}
