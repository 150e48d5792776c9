/*
 * Unit tests of UrlUtil's string functions. They cover turning site links into a list name and
 * address, recognising link shorteners by host, setting or dropping the page parameter, merging
 * encoded query parameters, and building slugs. Robolectric supplies android.net.Uri and Pair; no
 * fake site is needed.
 */
package com.melrenor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilTest {

    @Test
    public void siteLinksGiveTheListNameAndKeepTheUrl() {
        // The name comes from the slug before "--id", with dashes turned into spaces; the address
        // is returned whole, query included.
        Pair<String, String> topic = UrlUtil.getDataFromUrl("https://eksisozluk.com/cay-saati--42?p=2");
        assertEquals("cay saati", topic.first);
        assertEquals("https://eksisozluk.com/cay-saati--42?p=2", topic.second);

        // Entry links give "#" followed by the entry id.
        assertEquals("#123", UrlUtil.getDataFromUrl("https://eksisozluk.com/entry/123").first);
        // Addresses on other hosts give no list name.
        assertNull(UrlUtil.getDataFromUrl("https://example.org/nothing").first);
    }

    @Test
    public void shortenersAreKnownByHost() {
        assertTrue(UrlUtil.isShortener("http://bit.ly/abc"));
        // "bit.ly" counts only as the host, not as a path segment on another site.
        assertFalse(UrlUtil.isShortener("https://eksisozluk.com/bit.ly/abc"));
    }

    @Test
    public void pageUrlSetsOrReplacesThePage() {
        assertEquals("https://eksisozluk.com/a--1?p=3", UrlUtil.getPageUrl("https://eksisozluk.com/a--1", 3));
        // An existing p value is replaced, not duplicated.
        assertEquals("https://eksisozluk.com/a--1?p=4", UrlUtil.getPageUrl("https://eksisozluk.com/a--1?p=2", 4));
        assertEquals("https://eksisozluk.com/a--1", UrlUtil.getCleanUrl("https://eksisozluk.com/a--1?p=2"));
    }

    /** The find dialog's addresses: parameters join the query, replace their own, and are encoded. */
    @Test
    public void paramUrlMergesEncodedParameters() {
        Map<String, String> nice = new HashMap<>();
        nice.put("a", "nice");
        assertEquals("https://eksisozluk.com/a--1?a=nice", UrlUtil.getParamUrl("https://eksisozluk.com/a--1", nice));
        assertEquals("https://eksisozluk.com/a--1?a=nice", UrlUtil.getParamUrl("https://eksisozluk.com/a--1?a=buddy", nice));
        // An empty map leaves the address without a "?".
        assertEquals("https://eksisozluk.com/a--1", UrlUtil.getParamUrl("https://eksisozluk.com/a--1", new HashMap<String, String>()));

        Map<String, String> links = new HashMap<>();
        links.put("keywords", "http://");
        String url = UrlUtil.getParamUrl("https://eksisozluk.com/a--1?a=find", links);
        assertTrue(url, url.startsWith("https://eksisozluk.com/a--1?"));
        // The a=find parameter already in the query survives the merge.
        assertEquals("find", UrlUtil.getQueryMap(Uri.parse(url).getEncodedQuery()).get("a"));
        assertTrue(url, url.contains("keywords=http%3A%2F%2F"));
        assertEquals("http://", UrlUtil.getQueryMap(Uri.parse(url).getEncodedQuery()).get("keywords"));

        // With a repeated key the last value wins (a=2), and a key without "=" maps to an empty
        // string.
        Map<String, String> query = UrlUtil.getQueryMap("a=1&b&a=2");
        assertEquals("2", query.get("a"));
        assertEquals("", query.get("b"));
    }

    /** Cache keys: accents go, spaces become dashes, and a capital I stays i in Turkish too. */
    @Test
    public void slugIsPlainLowerCaseAscii() {
        Locale locale = Locale.getDefault();
        // Under a Turkish default locale, String.toLowerCase turns 'I' into dotless 'ı'; the
        // checks show toSlug still produces 'i'.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals("cay-saati", UrlUtil.toSlug("Çay Saati"));
            assertEquals("isik-p2", UrlUtil.toSlug("IŞIK p=2"));
        } finally {
            // Restores the default locale so later tests don't run under Turkish.
            Locale.setDefault(locale);
        }
    }
}
