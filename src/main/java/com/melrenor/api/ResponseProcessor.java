/*
 * Turns raw server responses into the event objects, maps and EditedEntry that the rest of the app
 * consumes. Most inputs are HTML page text parsed with Jsoup; one is a Gson JsonArray. Each public
 * method returns null when its input is null. Otherwise it selects elements by CSS selector and
 * copies their attributes and text into item lists. Several methods share one pager-reading step:
 * the first matching pager's data-currentpage and data-pagecount become the page numbers. The two
 * static regex patterns pull request verification tokens out of raw page text, and processLogin
 * also writes the logged-in nick into MelrenorApplication.
 */
package com.melrenor.api;

import android.util.Log;

import com.melrenor.MelrenorApplication;
import com.melrenor.api.object.ChannelItem;
import com.melrenor.api.object.EntryListItem;
import com.melrenor.api.object.IdentityItem;
import com.melrenor.api.object.MessageBoxItem;
import com.melrenor.api.object.MessageListItem;
import com.melrenor.api.object.SuserItem;
import com.melrenor.api.object.TopicListItem;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.ChannelListEvent;
import com.melrenor.events.EntryListEvent;
import com.melrenor.events.EntryListShowAllEvent;
import com.melrenor.events.IdentityEvent;
import com.melrenor.events.LoginEvent;
import com.melrenor.events.LoginEventType;
import com.melrenor.events.MessageBoxEvent;
import com.melrenor.events.MessageListEvent;
import com.melrenor.events.PeriodicEvent;
import com.melrenor.events.StatisticsEvent;
import com.melrenor.events.TopicListEvent;
import com.melrenor.object.EditedEntry;
import com.melrenor.object.MessageType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.select.Elements;

/**
 * All members are static, so every processor is called without an instance and keeps no state
 * between calls apart from the two compiled patterns.
 */
public class ResponseProcessor {

    /**
     * Case-insensitive match for a form whose action starts with "/entry/duzelt", followed by the
     * first __RequestVerificationToken input after it; group 1 captures the value. Without DOTALL,
     * "." stops at line breaks, so the form tag, its action and the input must sit on one line of
     * the raw text for find() to succeed.
     */
    static Pattern editTokenPattern = Pattern.compile(
                    "<form.+?action=\"/entry/duzelt.+?<input name=\"__RequestVerificationToken\".*?value=\"(\\S+)\"", Pattern.CASE_INSENSITIVE);

    /**
     * Same shape as editTokenPattern but for the form whose action starts with "/mesaj/yolla";
     * processMessageList falls back to a null token when this does not match.
     */
    static Pattern messageTokenPattern = Pattern
            .compile("<form.+?action=\"/mesaj/yolla.+?<input name=\"__RequestVerificationToken\".*?value=\"(\\S+)\"", Pattern.CASE_INSENSITIVE);

    /**
     * Builds one TopicListItem per anchor directly inside an li of a list carrying both topic-list
     * and partial classes, then attaches page numbers and the quick-index flag. Page numbers come
     * out as 0 of 0 when there are no items and no pager, 1 of 1 when there are items but no
     * pager, and otherwise as the pager's values.
     */
    public static TopicListEvent processTopicIndex(final String content, final String path, final long epoch) {
        TopicListEvent event;

        if (content == null) {
            Log.v("NO", "can't get index data");
            event = null;
        } else {
            List<TopicListItem> items = new ArrayList<>();
            Document d = Jsoup.parse(content);
            Elements indexItems = d.select(".topic-list.partial > li > a");
            for (Element indexItem : indexItems) {
                String url = indexItem.attr("href");

                Elements children = indexItem.children();
                String head = indexItem.ownText();

                // ownText() ignores text inside child elements, so a plain anchor such as <a
                // href="/t">topic<small>12</small></a> gives head "topic" and count "12". An
                // anchor with no child at all gets the count "1".
                if (!head.equals("")) {
                    if (!children.isEmpty()) {
                        String count = children.get(0).text();
                        items.add(new TopicListItem(head, count, url));
                    } else {
                        items.add(new TopicListItem(head, "1", url));
                    }
                } else {
                    // Anchors with no text of their own use the second layout, where caption,
                    // value and the element with id detail are separate children. Any of the three
                    // left absent stays "", and a later child with the same role overwrites an
                    // earlier one.
                    String count = "";
                    String detail = "";
                    for (Element child : indexItem.children()) {
                        if (child.hasClass("caption")) {
                            head = child.ownText();
                        } else if (child.hasClass("value")) {
                            count = child.ownText();
                        } else if (child.id().equals("detail")) {
                            detail = child.ownText();
                        }
                    }
                    items.add(new TopicListItem(head, count, url, detail));
                }
            }

            // Zero marks an index with no items and no pager, and showQuick below depends on that
            // zero.
            int currentPage = 0;
            int pageCount = 0;
            if (!items.isEmpty()) {
                currentPage = pageCount = 1;
            }

            Elements pagers = d.select(".pager");
            if (pagers != null && !pagers.isEmpty()) {
                Element pager = pagers.get(0);

                String currentPageStr = pager.attr("data-currentpage");
                String pageCountStr = pager.attr("data-pagecount");

                // attr() yields "" for a missing attribute, so a pager without numeric
                // data-currentpage or data-pagecount makes Integer.valueOf throw
                // NumberFormatException out of this method.
                currentPage = Integer.valueOf(currentPageStr);
                pageCount = Integer.valueOf(pageCountStr);
            }

            Elements quickIndexLinks = d.select("#quick-index-continue-link");

            // The quick-index flag needs both the #quick-index-continue-link element and a nonzero
            // current page, so an empty index without a pager never shows it.
            boolean showQuick = quickIndexLinks != null && !quickIndexLinks.isEmpty() && currentPage != 0;

            event = new TopicListEvent(items, path, epoch, currentPage, pageCount, showQuick);
        }

        return event;
    }

    /**
     * Each array element must be a JSON object holding name, href and auth. A missing key makes
     * o.get return null and the getAs call throw, and a non-object element makes getAsJsonObject
     * throw.
     */
    public static ChannelListEvent processChannelList(final JsonArray array) {
        ChannelListEvent event;

        if (array == null) {
            Log.v("NO", "can't get channel data");
            event = null;
        } else {
            List<ChannelItem> items = new ArrayList<>();

            for (JsonElement jsonElement: array) {
                JsonObject o = jsonElement.getAsJsonObject();
                items.add(new ChannelItem(
                        o.get("name").getAsString(),
                        o.get("href").getAsString(),
                        o.get("auth").getAsBoolean()));
            }

            event = new ChannelListEvent(items);
        }

        return event;
    }

    /**
     * Parses a topic page into entries plus topic metadata, pagination, the show-all link, the
     * tracking state and the draft text. The queryUrl, query and isDynamicPagination arguments are
     * passed through to the event unchanged.
     */
    public static EntryListEvent processEntryList(final String content,
                                                  final String queryUrl,
                                                  final String query,
                                                  final boolean isDynamicPagination) {
        final EntryListEvent event;

        if (content == null) {
            Log.v("NO", "can't get index data");
            event = null;
        } else {
            List<EntryListItem> items = new ArrayList<>();

            String topicId = "";
            String topicTitle = "";
            String topicUrl = "";

            Document d = Jsoup.parse(content);

            // Topic id, title and url stay "" when #title or its itemprop=url link is missing, and
            // every item built below then carries those empty values.
            Element topicTitleEl = d.getElementById("title");
            if (topicTitleEl != null) {
                topicId = topicTitleEl.attr("data-id");
                topicTitle = topicTitleEl.attr("data-title");
                Element urlInputEl = topicTitleEl.select("a[itemprop=url]").first();
                if (urlInputEl != null) {
                    topicUrl = urlInputEl.attr("href");
                }
            }

            Elements contentItems = d.select("#entry-list > li");
            String requestVerificationToken = null;
            // The token from the message send form is read once and shared by every entry on the
            // page; it is null when the form or its input is absent.
            Element tokenEl = d.select("#message-send-form > input[name=__RequestVerificationToken]").first();
            if (tokenEl != null) {
                requestVerificationToken = tokenEl.attr("value");
            }

            for (Element e : contentItems) {
                Element contentDiv = e.select(".content").first();
                // List items without a .content descendant are skipped, so the item count can be
                // lower than the number of li elements.
                if (contentDiv != null) {
                    String entryId = e.attr("data-id");
                    String rank = e.attr("value");
                    String flags = e.attr("data-flags");
                    // Only the exact string "true" marks a favorite; a missing attribute reads as
                    // "" and gives false.
                    boolean isFavorite = e.attr("data-isfavorite").equals("true");
                    String favoriteCount = e.attr("data-favorite-count");

                    String contentHtml = contentDiv.html();

                    Element authorElement = e.select(".entry-author").first();
                    String author = authorElement != null ? authorElement.text() : "";

                    Element dateElement = e.select(".entry-date").first();
                    String date = dateElement != null ? dateElement.text() : "";

                    EntryListItem item = new EntryListItem(entryId, rank, contentHtml, author, date, flags, requestVerificationToken, isFavorite);
                    // The same date text goes to the constructor and to setDateShortForm, and it
                    // is "" when the entry has no .entry-date element.
                    item.setDateShortForm(date);
                    item.setFavoriteCount(favoriteCount);
                    item.setTopicInfo(topicId, topicTitle, topicUrl);

                    items.add(item);
                }
            }

            // Unlike the topic index, pages default to 1 of 1 even with no entries, and only a
            // pager inside #topic is read.
            int currentPage = 1;
            int pageCount = 1;
            Elements pagers = d.select("#topic .pager");
            if (pagers != null && !pagers.isEmpty()) {
                Element pager = pagers.get(0);

                String currentPageStr = pager.attr("data-currentpage");
                String pageCountStr = pager.attr("data-pagecount");

                currentPage = Integer.valueOf(currentPageStr);
                pageCount = Integer.valueOf(pageCountStr);
            }

            String showAllUrl = "";
            Elements showAllLinks = d.select(".showall");
            if (showAllLinks != null && !showAllLinks.isEmpty()) {
                Element showAllLink = showAllLinks.get(0);
                showAllUrl = showAllLink.attr("href");
            }

            Element trackTopicLink = d.getElementById("track-topic-link");
            // Tracking is true only when the link exists and its data-tracked attribute is exactly
            // "1".
            boolean tracked = trackTopicLink != null && trackTopicLink.attr("data-tracked").equals("1");

            Element newEntryTextArea = d.select("form[action=/entry/ekle] #editbox").first();
            // A null draft means the new-entry form's edit box is absent, while "" means the box
            // exists but holds no text.
            String draft = newEntryTextArea != null ? newEntryTextArea.ownText() : null;

            event = new EntryListEvent(topicId, topicTitle, tracked, queryUrl, items, query, showAllUrl, draft, currentPage, pageCount, isDynamicPagination);
        }

        return event;
    }

    /**
     * Reads only the pager inside #topic, the topic id and the tracking flag from a show-all page.
     * No entries are parsed, and pages default to 1 of 1 as in processEntryList.
     */
    public static EntryListShowAllEvent processEntryListShowAll(final String content, final String query) {
        final EntryListShowAllEvent event;
        if (content == null) {
            Log.v("NO", "can't get index data");
            event = null;
        } else {
            int currentPage = 1,
                    pageCount = 1;

            Document d = Jsoup.parse(content);
            Elements pagers = d.select("#topic .pager");
            if (pagers != null && !pagers.isEmpty()) {
                Element pager = pagers.get(0);

                String currentPageStr = pager.attr("data-currentpage");
                String pageCountStr = pager.attr("data-pagecount");

                currentPage = Integer.valueOf(currentPageStr);
                pageCount = Integer.valueOf(pageCountStr);
            }

            String topicId = "";
            Element topicTitleEl = d.getElementById("title");
            if (topicTitleEl != null) {
                topicId = topicTitleEl.attr("data-id");
            }

            boolean tracked = false;
            Element trackTopicLink = d.getElementById("track-topic-link");
            if (trackTopicLink != null) {
                tracked = trackTopicLink.attr("data-tracked").equals("1");
            }

            event = new EntryListShowAllEvent(topicId, tracked, query, currentPage, pageCount);
        }
        return event;
    }

    /**
     * Login counts as successful when #top-navigation holds a link whose href starts with
     * "/biri/"; the title attribute of the first such link becomes the nick. The application-wide
     * logged-in state is updated on both outcomes.
     */
    public static LoginEvent processLogin(final String content) {
        LoginEvent event;

        if (content == null) {
            Log.v("NO", "can't get channel data");
            event = null;
        } else {
            String login = "";
            boolean success = false;
            if (content != null) {
                Document document = Jsoup.parse(content);
                Elements nickEl = document.select("#top-navigation a[href^=/biri/]");
                if (nickEl.isEmpty()) {
                    Log.v("NO", "wrong login");
                    // The logged-in nick is reset to "" on failure, so an earlier login does not
                    // survive a response that lacks the profile link.
                    MelrenorApplication.setLoggedIn("");
                } else {
                    login = nickEl.get(0).attr("title");
                    Log.v("YES", "logged in: " + login);
                    success = true;
                    MelrenorApplication.setLoggedIn(login);
                }
            } else {
                Log.v("NO", "can't login");
            }

            event = new LoginEvent(LoginEventType.LOGIN, success, login);
        }
        return event;
    }

    /**
     * Collects a profile page's nick, user id, relation flags, profile card links and statistics
     * HTML. It removes the parts it has already read from the document, so identityHtml holds the
     * rest of #content-body without them. The order matters: the relation buttons are read before
     * .profile-buttons is removed, and the stats are cut out before #content-body is serialized.
     */
    public static IdentityEvent processIdentity(final String content) {
        IdentityEvent event;

        String nick = "";
        String userId = "";
        // Keys are "userId" plus each relation link's data-name, mapped to "true" or "false". For
        // example, a link with class "relation-link active" and data-name "a" adds "a" → "true".
        Map<String, String> ids = new HashMap<>();

        if (content == null) {
            Log.v("NO", "can't get channel data");
            event = null;
        } else {
            List<IdentityItem> identityItems = new ArrayList<>();
            Document d = Jsoup.parse(content);
            Element titleEl = d.select("#user-profile-title").first();
            if (titleEl != null) {
                nick = titleEl.attr("data-nick");
                // Removing the title element keeps it out of identityHtml, which is serialized
                // from the same document later.
                titleEl.remove();
            }

            Element userIdEl = d.select("#who").first();
            if (userIdEl != null) {
                userId = userIdEl.attr("value");
                ids.put("userId", userId);
            }

            // Links with an empty data-name are skipped, and a repeated name keeps the state of
            // the last link with that name.
            Elements profileButtons = d.select("div.profile-buttons > .relation-link");
            for (Element link : profileButtons) {
                String name = link.attr("data-name");
                String isActive = String.valueOf(link.hasClass("active"));
                if (name.length() != 0) {
                    ids.put(name, isActive);
                }
            }

            Elements profileLinks = d.select("#profile-cards h3 > a");
            for (Element link : profileLinks) {
                String url = link.attr("href");
                String head = link.ownText();
                if (url != null && head != null) {
                    identityItems.add(new IdentityItem(head, url));
                }
            }

            String userStats = "";
            Elements userStatsElements = d.select("#user-badges, #user-entry-stats");
            for (Element element : userStatsElements) {
                // Inner HTML of #user-badges and #user-entry-stats is joined in document order,
                // and each element is removed so it does not appear in identityHtml as well.
                userStats += element.html();
                element.remove();
            }
            // A separator follows every closing li, including the last one. For example,
            // "<li>a</li><li>b</li>" becomes "<li>a</li> &nbsp; &middot; &nbsp; <li>b</li> &nbsp;
            // &middot; &nbsp; ".
            userStats = userStats.replace("</li>", "</li> &nbsp; &middot; &nbsp; ");

            Elements identityData = d.select("#content-body");

            String identityHtml = "";

            Element buttons = d.select(".profile-buttons").first();
            if (buttons != null) {
                buttons.remove();
            }

            // identityHtml stays "" when the page has no #content-body; the profile cards are
            // stripped because they were already read into identityItems.
            if (!identityData.isEmpty()) {
                Element identity = identityData.get(0);
                for (Element element : identity.select("#profile-cards")) {
                    element.remove();
                }
                identityHtml = identity.html();
            }

            event = new IdentityEvent(nick, userId, ids, identityHtml, userStats, identityItems);
        }

        return event;
    }

    /**
     * Builds the same id and relation map as processIdentity without the rest of the profile.
     * Non-null content always yields a map, which is empty when neither #who nor any relation link
     * is found.
     */
    public static Map<String, String> processSimpleIdentity(final String content) {
        Map<String, String> ids;

        if (content == null) {
            Log.v("NO", "can't get identity data");
            ids = null;
        } else {
            ids = new HashMap<>();

            Document d = Jsoup.parse(content);
            Element userIdEl = d.select("#who").first();
            if (userIdEl != null) {
                String userId = userIdEl.attr("value");
                ids.put("userId", userId);
            }

            Elements profileButtons = d.select("div.profile-buttons > .relation-link");
            for (Element link : profileButtons) {
                String name = link.attr("data-name");
                String isActive = String.valueOf(link.hasClass("active"));
                if (name.length() != 0) {
                    ids.put(name, isActive);
                }
            }
        }

        return ids;
    }

    /**
     * For non-null content, the result always holds exactly two inner maps, under "buddy" and
     * "blocked", keyed by nick. A link goes to "buddy" when its href contains "buddy" and to
     * "blocked" otherwise; a repeated nick in one group keeps its last link.
     */
    public static Map<String, Map<String, SuserItem>> processBuddyInfo(final String content) {
        Map<String, Map<String, SuserItem>> buddies;

        if (content == null) {
            Log.v("NO", "can't get identity data");
            buddies = null;
        } else {
            buddies = new HashMap<>();
            Map<String, SuserItem> buddyItems = new HashMap<>();
            Map<String, SuserItem> blockedItems = new HashMap<>();

            Document d = Jsoup.parse(content);
            Elements links = d.select(".relation-list a[data-nick]");
            for (Element link : links) {
                SuserItem item = new SuserItem(link.attr("data-userid"), link.attr("data-nick"));
                if (link.attr("href").contains("buddy")) {
                    buddyItems.put(item.nick, item);
                } else {
                    blockedItems.put(item.nick, item);
                }
            }

            buddies.put("buddy", buddyItems);
            buddies.put("blocked", blockedItems);
        }

        return buddies;
    }

    /**
     * Pairs the n-th .index-list with the n-th h3 in the document to name each section. A page
     * with fewer h3 elements than lists makes pageTitle.get throw IndexOutOfBoundsException, and
     * two sections with the same heading leave only the later list.
     */
    public static StatisticsEvent processStatistics(final String content) {
        final StatisticsEvent event;

        if (content == null) {
            Log.v("NO", "can't get index data");
            event = null;
        } else {
            Map<String, List<IdentityItem>> items = new HashMap<>();

            Document d = Jsoup.parse(content);
            Elements pageTitle = d.select("h3");
            int index = 0;
            for (Element indexItem : d.select(".index-list")) {
                String head = pageTitle.get(index).ownText();

                Elements itemLinks = indexItem.select("a");

                List<IdentityItem> value = new ArrayList<>();
                for (Element link : itemLinks) {
                    String name = link.ownText();
                    String url = link.attr("href");
                    value.add(new IdentityItem(name, url));
                    items.put(head, value);
                }
                // A section without any links still gets its heading as a key, mapped to an empty
                // list.
                if (value.isEmpty()) {
                    items.put(head, new ArrayList<IdentityItem>());
                }
                index++;
            }

            event = new StatisticsEvent(items);
        }

        return event;
    }

    /**
     * Delegates with showOnlyUnread false, so every article in #threads is listed.
     */
    public static MessageBoxEvent processMessageBoxThread(final String content,
                                                          final String url) {
        return processMessageBoxThread(content, url, false);
    }

    /**
     * Delegates with showOnlyUnread true, so only articles with the unread class are listed.
     */
    public static MessageBoxEvent processUnreadMessageBoxThread(final String content, final String url) {
        return processMessageBoxThread(content, url, true);
    }

    /**
     * Builds one MessageBoxItem per article in the first #threads element. From each article's
     * children, the threadId input gives the id and the anchor gives the link. The anchor's H2
     * gives the target and count, its P gives the snippet, and the first time element's datetime
     * gives the date. An item is added only once an id has been found.
     */
    public static MessageBoxEvent processMessageBoxThread(final String content,
                                                          final String url,
                                                          final boolean showOnlyUnread) {

        MessageBoxEvent event;
        if (content == null) {
            Log.v("NO", "can't get index data");
            event = null;
        } else {
            List<MessageBoxItem> items = new ArrayList<>();
            Document d = Jsoup.parse(content);

            Elements threads = d.select("#threads");
            if (!threads.isEmpty()) {
                Element thread = threads.get(0);

                Elements articles;
                if (showOnlyUnread) {
                    articles = thread.select("article.unread");
                } else {
                    articles = thread.select("article");
                }

                String id = null;
                String link = "";
                String target = "";
                String count = "";
                String snippet = "";
                String date = "";

                for (Element element : articles) {
                    for (Element inputOrLink : element.children()) {
                        if ((inputOrLink.hasAttr("name"))
                                && (inputOrLink.attr("name").equals("threadId"))) {
                            id = inputOrLink.attr("value");
                        } else if (inputOrLink.tag() == Tag.valueOf("A")) {
                            link = inputOrLink.attr("href");
                            for (Element child : inputOrLink.children()) {
                                Tag tag = child.tag();
                                if (tag == Tag.valueOf("H2")) {
                                    target = child.ownText();
                                    // The count is the first child of the H2. An H2 without
                                    // children makes child(0) throw IndexOutOfBoundsException.
                                    count = child.child(0).text();
                                } else if (tag == Tag.valueOf("P")) {
                                    snippet = child.text();
                                }
                            }
                        }
                    }

                    Elements timeEl = element.select("time");
                    if (!timeEl.isEmpty()) {
                        date = timeEl.get(0).attr("datetime");
                    }

                    if (id != null) {
                        items.add(new MessageBoxItem(id, link, target, count, snippet, date));
                    }
                }
            }

            int currentPage = 1,
                    pageCount = 1;

            // Pages default to 1 of 1, and the first .pager anywhere in the document overrides
            // them.
            Elements pagers = d.select(".pager");
            if (pagers != null && !pagers.isEmpty()) {
                Element pager = pagers.get(0);

                String currentPageStr = pager.attr("data-currentpage");
                String pageCountStr = pager.attr("data-pagecount");

                currentPage = Integer.valueOf(currentPageStr);
                pageCount = Integer.valueOf(pageCountStr);
            }

            event = new MessageBoxEvent(items, url, currentPage, pageCount);
        }

        return event;
    }

    /**
     * Returns an EditedEntry only when the edit-form token regex matches the raw text and both
     * #editbox and an element named Title exist; otherwise the result is null. The token is taken
     * by regex before parsing, so it comes from the raw text and not from the Jsoup tree.
     */
    public static EditedEntry processEditReadEntry(final String content, final String entryId) {
        EditedEntry entry = null;

        if (content == null) {
            Log.v("NO", "can't get index data");
        } else {
            Matcher tokenMatcher = editTokenPattern.matcher(content);

            String reqToken;
            if (tokenMatcher.find()) {
                reqToken = tokenMatcher.group(1);
                Log.v("TOKEN", "request verification token found");

                Document d = Jsoup.parse(content);

                Element entryTextEl = d.getElementById("editbox");
                Element topicTitleEl = d.select("[name=Title]").first();

                if (entryTextEl != null && topicTitleEl != null) {
                    // The value passed as inputStartTime is the current time formatted with
                    // MelrenorConstants.DF_TURKEY.
                    String inputStartTime = MelrenorConstants.DF_TURKEY.format(new Date());
                    // val() gives the title input's value and, for the edit box textarea, its text
                    // content.
                    String title = topicTitleEl.val();
                    String entryText = entryTextEl.val();
                    entry = new EditedEntry(entryId, title, inputStartTime, entryText, reqToken);
                }

            }
        }

        return entry;
    }

    /**
     * Delegates with unreadEventsOnly false, so empty index items are kept and flagged.
     */
    public static TopicListEvent processEventIndex(final String content, final String path,
                                                   final long epoch) {
        return processEventIndex(content, path, epoch, false);
    }

    /**
     * Delegates with unreadEventsOnly true.
     */
    public static TopicListEvent processUnreadEventIndex(final String content, final String path,
                                                         final long epoch) {
        return processEventIndex(content, path, epoch, true);
    }

    /**
     * Anchors are taken from .topic-list elements, but only where their li sits under a parent
     * without the partial class. In the unread variant, empty-index-item anchors are excluded, so
     * isEmpty is always false there.
     */
    public static TopicListEvent processEventIndex(final String content, final String path,
                                                   final long epoch, boolean unreadEventsOnly) {
        TopicListEvent event;

        if (content == null) {
            Log.v("NO", "can't get index data");
            event = null;
        } else {
            List<TopicListItem> items = new ArrayList<>();
            Document d = Jsoup.parse(content);

            Elements indexItems;
            if (unreadEventsOnly) {
                indexItems = d.select(".topic-list").select(":not(.partial) > li > a:not(.empty-index-item)");
            } else {
                indexItems = d.select(".topic-list").select(":not(.partial) > li > a");
            }

            for (Element indexItem : indexItems) {
                String url = indexItem.attr("href");

                Elements children = indexItem.children();
                String head = indexItem.ownText();
                // The flag is passed into each TopicListItem so callers can tell empty index
                // entries from ones with content.
                boolean isEmpty = indexItem.hasClass("empty-index-item");

                // Same two anchor layouts as processTopicIndex: an anchor with its own text uses
                // its first child as the count, or "1" without children, and an anchor without its
                // own text reads caption, value and detail children.
                if (!head.equals("")) {

                    if (!children.isEmpty()) {
                        String count = children.get(0).text();
                        items.add(new TopicListItem(head, count, url, isEmpty));
                    } else {
                        items.add(new TopicListItem(head, "1", url, isEmpty));
                    }

                } else {
                    String count = "";
                    String detail = "";
                    for (Element child : indexItem.children()) {
                        if (child.hasClass("caption")) {
                            head = child.ownText();
                        } else if (child.hasClass("value")) {
                            count = child.ownText();
                        } else if (child.id().equals("detail")) {
                            detail = child.ownText();
                        }
                    }
                    items.add(new TopicListItem(head, count, url, detail, isEmpty));
                }
            }

            // Unlike processTopicIndex, pages start at 1 of 1 even when no items were found.
            int currentPage = 1,
                    pageCount = 1;

            boolean showQuick = false;

            // Only a pager inside div.content is read. The quick flag is set only while pages
            // remain, so 2 of 5 gives true and 5 of 5 gives false.
            Elements pagers = d.select("div.content .pager");
            if (pagers != null && !pagers.isEmpty()) {
                Element pager = pagers.get(0);
                String currentPageStr = pager.attr("data-currentpage");
                String pageCountStr = pager.attr("data-pagecount");
                currentPage = Integer.valueOf(currentPageStr);
                pageCount = Integer.valueOf(pageCountStr);
                if (currentPage < pageCount) {
                    showQuick = true;
                }
            }

            event = new TopicListEvent(items, path, epoch, currentPage, pageCount, showQuick);
        }

        return event;
    }

    /**
     * Builds a conversation from the first #message-thread element, keeping its articles in
     * document order in a LinkedList, together with the partner nick and the send token. An
     * article with the incoming class becomes INCOMING and any other article becomes OUTGOING. The
     * token is null when messageTokenPattern does not match.
     */
    public static MessageListEvent processMessageList(final String content) {
        MessageListEvent event = null;

        if (content == null) {
            Log.v("NO", "can't get message data");
        } else {
            String reqToken;
            Matcher tokenMatcher = messageTokenPattern.matcher(content);
            if (tokenMatcher.find()) {
                reqToken = tokenMatcher.group(1);
                Log.v("TOKEN", "request verification token found");
            } else {
                reqToken = null;
            }

            LinkedList<MessageListItem> messageList = new LinkedList<>();
            Document d = Jsoup.parse(content);

            Elements messageThreads = d.select("#message-thread");
            if (!messageThreads.isEmpty()) {
                Element messageDiv = messageThreads.get(0);

                Elements messages = messageDiv.select("article");

                String time = "";
                String body = "";

                for (Element message : messages) {
                    MessageType type = (message.hasClass("incoming")) ? MessageType.INCOMING
                            : MessageType.OUTGOING;

                    // The body is the inner HTML of the article's first p, so markup inside the
                    // message is kept; the time is the datetime attribute of its first time
                    // element.
                    Element bodyEl = message.select("p").first();
                    if (bodyEl != null) {
                        body = bodyEl.html();
                    }

                    Element timeEl = message.select("time").first();
                    if (timeEl != null) {
                        time = timeEl.attr("datetime");
                    }

                    messageList.add(new MessageListItem(type, body, time));
                }
            }

            Element nickEl = d.getElementById("To");
            // The partner nick is the value of the element with id To, or "" when the page has
            // none.
            String partnerNick = nickEl != null ? nickEl.attr("value") : "";

            event = new MessageListEvent(partnerNick, messageList, reqToken);
        }

        return event;
    }

    /**
     * Sets each flag when an anchor with the new-update class sits directly under li.messages or
     * li.tracked. Both flags are false when neither marker is present.
     */
    public static PeriodicEvent processNewEvents(final String content) {
        PeriodicEvent event;

        if (content == null) {
            Log.v("NO", "can't get channel data");
            event = null;
        } else {
            Document d = Jsoup.parse(content);
            boolean unreadMessages = d.select("li.messages > a.new-update").first() != null;

            boolean trackedEvents = d.select("li.tracked > a.new-update").first() != null;

            event = new PeriodicEvent(unreadMessages, trackedEvents);
        }
        return event;
    }
}
