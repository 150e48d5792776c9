/*
 * Checks the static parsers of ResponseProcessor on markup and JSON written inline. They cover
 * topic index rows and their paging, the channel list, a topic page with its show-all variant, and
 * the statistics page. Each test calls one parser and reads the fields of the event it returns.
 * The TOPIC fixture is shared, so the entry-page and show-all tests read the same pager, tracking
 * link and entries. Null markup gives a null event for both processTopicIndex and
 * processEntryList.
 */
package com.melrenor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.melrenor.api.object.ChannelItem;
import com.melrenor.api.object.EntryListItem;
import com.melrenor.api.object.TopicListItem;
import com.melrenor.events.EntryListEvent;
import com.melrenor.events.EntryListShowAllEvent;
import com.melrenor.events.StatisticsEvent;
import com.melrenor.events.TopicListEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The parsing the reading jobs rest on, from pages written here in the site's markup. */
@RunWith(RobolectricTestRunner.class)
public class ResponseProcessorTest {

    // ---- topic indexes

    @Test
    public void indexRowsAreTopicsWithCountsOrStatisticsRows() {
        // Only lists with the "partial" class are read, so the last list is ignored and three
        // items come back, not four; the third row's caption, value and detail spans make it a
        // statistics row.
        TopicListEvent event = ResponseProcessor.processTopicIndex("<ul class=\"topic-list partial\">"
                + "<li><a href=\"/cay--1\">çay <small>5</small></a></li>"
                + "<li><a href=\"/kahve--2\">kahve</a></li>"
                + "<li><a href=\"/entry/3\"><span class=\"caption\">yazar</span><span class=\"value\">7</span>"
                + "<span id=\"detail\">çay</span></a></li></ul>"
                + "<ul class=\"topic-list\"><li><a href=\"/baska--4\">başka</a></li></ul>", "/basliklar/bugun", 42L);

        List<TopicListItem> items = event.results;
        assertEquals(3, items.size());
        assertEquals("çay", items.get(0).name);
        assertEquals("5", items.get(0).count);
        assertEquals("/cay--1", items.get(0).link);
        // a topic without its count element counts one entry
        assertEquals("1", items.get(1).count);
        assertEquals("yazar", items.get(2).name);
        assertEquals("7", items.get(2).count);
        assertEquals("çay", items.get(2).detail);
        // The URL and epoch passed in are carried through to the event unchanged.
        assertEquals("/basliklar/bugun", event.url);
        assertEquals(42L, event.epoch);

        assertNull(ResponseProcessor.processTopicIndex(null, "/basliklar/bugun", 0L));
    }

    @Test
    public void indexPagingComesFromThePagerOrElseFromTheRows() {
        String row = "<ul class=\"topic-list partial\"><li><a href=\"/cay--1\">çay</a></li></ul>";
        String more = "<a id=\"quick-index-continue-link\" href=\"/basliklar/bugun/3\">devamı</a>";

        TopicListEvent paged = ResponseProcessor.processTopicIndex(row
                + "<div class=\"pager\" data-currentpage=\"2\" data-pagecount=\"5\"></div>" + more, "/", 0L);
        assertEquals(2, paged.currentPage);
        assertEquals(5, paged.pageCount);
        assertTrue(paged.hasNextPage);

        // With no pager, a page of rows is page 1 of 1 with no next page.
        TopicListEvent single = ResponseProcessor.processTopicIndex(row, "/", 0L);
        assertEquals(1, single.currentPage);
        assertEquals(1, single.pageCount);
        assertFalse(single.hasNextPage);

        // an empty result is page 0 of 0 and offers no next page even with the link
        TopicListEvent empty = ResponseProcessor.processTopicIndex("<ul class=\"topic-list partial\"></ul>" + more, "/", 0L);
        assertEquals(0, empty.currentPage);
        assertEquals(0, empty.pageCount);
        assertFalse(empty.hasNextPage);
    }

    @Test
    public void channelsComeWithTheirAddressAndLogin() {
        // Array items map in order: name to name, href to url and auth to requiresLogin.
        List<ChannelItem> channels = ResponseProcessor.processChannelList(new JsonParser().parse(
                "[{\"name\":\"spor\",\"href\":\"/basliklar/kanal/spor\",\"auth\":false},"
                        + "{\"name\":\"badi\",\"href\":\"/basliklar/badi\",\"auth\":true}]").getAsJsonArray()).results;
        assertEquals(2, channels.size());
        assertEquals("spor", channels.get(0).name);
        assertEquals("/basliklar/kanal/spor", channels.get(0).url);
        assertFalse(channels.get(0).requiresLogin);
        assertTrue(channels.get(1).requiresLogin);
    }

    // ---- topics

    static final String TOPIC = "<div class=\"pager\" data-currentpage=\"9\" data-pagecount=\"9\"></div>"
            + "<div id=\"topic\"><h1 id=\"title\" data-id=\"7\" data-title=\"çay saati\">"
            + "<a href=\"/cay-saati--7\" itemprop=\"url\">çay saati</a></h1>"
            + "<a id=\"track-topic-link\" data-tracked=\"1\">takibi bırak</a>"
            + "<div class=\"pager\" data-currentpage=\"2\" data-pagecount=\"3\"></div>"
            + "<a class=\"showall\" href=\"/cay-saati--7?p=2\">tümünü göster</a>"
            + "<ol id=\"entry-list\">"
            + "<li data-id=\"11\" value=\"11\" data-flags=\"vote msg\" data-isfavorite=\"true\" data-favorite-count=\"4\">"
            + "<div class=\"content\">demli olsun</div>"
            + "<footer><a class=\"entry-date\">01.02.2024 10:00</a> <a class=\"entry-author\">yazar</a></footer></li>"
            + "<li data-id=\"12\" value=\"12\">silinmiş</li>"
            + "<li data-id=\"13\" value=\"13\" data-flags=\"edit deleteself\"><div class=\"content\">ince belli</div></li>"
            + "</ol></div>"
            + "<form action=\"/entry/ekle\"><textarea id=\"editbox\">taslak</textarea></form>"
            + "<form id=\"message-send-form\"><input name=\"__RequestVerificationToken\" value=\"t0k\" /></form>";

    @Test
    public void topicPageGivesItsEntriesPagingAndState() {
        EntryListEvent event = ResponseProcessor.processEntryList(TOPIC,
                "https://eksisozluk.com/cay-saati--7", "https://eksisozluk.com/cay-saati--7?p=2", false);

        assertEquals("7", event.topicId);
        assertEquals("çay saati", event.topicTitle);
        assertTrue(event.isTracked);
        // only the pager inside the topic counts
        assertEquals(2, event.currentPage);
        assertEquals(3, event.pageCount);
        assertEquals("/cay-saati--7?p=2", event.showAllUrl);
        assertEquals("taslak", event.draft);
        assertEquals("https://eksisozluk.com/cay-saati--7", event.idUrl);
        assertEquals("https://eksisozluk.com/cay-saati--7?p=2", event.url);

        // an item without content is no entry
        assertEquals(2, event.results.size());
        EntryListItem first = event.results.get(0);
        assertEquals("11", first.id);
        assertEquals("11", first.rank);
        assertEquals("yazar", first.author);
        assertEquals("01.02.2024 10:00", first.datePublished);
        assertEquals("4", first.favCount);
        assertTrue(first.isFavorite);
        // Flags "vote msg" allow voting but not editing, while entry 13's "edit deleteself" allows
        // editing and deleting.
        assertTrue(first.canVote);
        assertFalse(first.canEdit);
        // The token from the message form is copied onto each entry item.
        assertEquals("t0k", first.messageRequestToken);
        assertEquals("/cay-saati--7", first.topicLink);
        EntryListItem second = event.results.get(1);
        // An entry without a footer has an empty author rather than null.
        assertEquals("", second.author);
        assertTrue(second.canEdit && second.canDelete);
        assertFalse(second.isFavorite);
    }

    /** A guest's page of a title without a topic: no id, one page, no draft box nor token. */
    @Test
    public void bareTopicPageKeepsTheDefaults() {
        // The last argument true comes back as isDynamicPagination.
        EntryListEvent bare = ResponseProcessor.processEntryList("<div id=\"topic\"><ol id=\"entry-list\">"
                + "<li data-id=\"1\" value=\"1\"><div class=\"content\">ilk</div></li></ol></div>", "q", "u", true);
        assertEquals("", bare.topicId);
        assertEquals("", bare.topicTitle);
        assertFalse(bare.isTracked);
        assertEquals(1, bare.currentPage);
        assertEquals(1, bare.pageCount);
        assertEquals("", bare.showAllUrl);
        assertNull(bare.draft);
        assertNull(bare.results.get(0).messageRequestToken);
        assertTrue(bare.isDynamicPagination);

        // an empty draft box is an empty draft, not none
        assertEquals("", ResponseProcessor.processEntryList(
                "<form action=\"/entry/ekle\"><textarea id=\"editbox\"></textarea></form>", "q", "u", false).draft);
        assertNull(ResponseProcessor.processEntryList(null, "q", "u", false));
    }

    @Test
    public void showAllReadsTheWholeTopicsPagingAndState() {
        // This parser takes only the URL, which becomes idUrl, and reads the inner pager just as
        // the entry-page parser does.
        EntryListShowAllEvent event = ResponseProcessor.processEntryListShowAll(TOPIC, "https://eksisozluk.com/cay-saati--7?p=2");
        assertEquals("7", event.topicId);
        assertTrue(event.isTracked);
        assertEquals(2, event.currentPage);
        assertEquals(3, event.pageCount);
        assertEquals("https://eksisozluk.com/cay-saati--7?p=2", event.idUrl);
    }

    // ---- statistics

    @Test
    public void statisticsPairEachHeadingWithItsList() {
        // Each h3 heading keys the index list after it and the h1 is no key, so the map has two
        // entries; a heading with an empty list still gets its key.
        StatisticsEvent event = ResponseProcessor.processStatistics("<h1>istatistikler</h1>"
                + "<h3>başlıklar</h3><ul class=\"index-list\"><li><a href=\"/istatistik/en-kalabalik\">en kalabalık</a></li>"
                + "<li><a href=\"/istatistik/en-cok-takip\">en çok takip</a></li></ul>"
                + "<h3>yazarlar</h3><ul class=\"index-list\"></ul>");

        assertEquals(2, event.results.size());
        assertEquals(2, event.results.get("başlıklar").size());
        assertEquals("en kalabalık", event.results.get("başlıklar").get(0).name);
        assertEquals("/istatistik/en-kalabalik", event.results.get("başlıklar").get(0).url);
        assertTrue(event.results.get("yazarlar").isEmpty());
    }
}
