package com.melrenor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilTest {

    @Test
    public void siteLinksGiveTheListNameAndKeepTheUrl() {
        Pair<String, String> topic = UrlUtil.getDataFromUrl("https://eksisozluk.com/cay-saati--42?p=2");
        assertEquals("cay saati", topic.first);
        assertEquals("https://eksisozluk.com/cay-saati--42?p=2", topic.second);

        assertEquals("#123", UrlUtil.getDataFromUrl("https://eksisozluk.com/entry/123").first);
        assertNull(UrlUtil.getDataFromUrl("https://example.org/nothing").first);
    }

    @Test
    public void shortenersAreKnownByHost() {
        assertTrue(UrlUtil.isShortener("http://bit.ly/abc"));
        assertFalse(UrlUtil.isShortener("https://eksisozluk.com/bit.ly/abc"));
    }

    @Test
    public void pageUrlSetsOrReplacesThePage() {
        assertEquals("https://eksisozluk.com/a--1?p=3", UrlUtil.getPageUrl("https://eksisozluk.com/a--1", 3));
        assertEquals("https://eksisozluk.com/a--1?p=4", UrlUtil.getPageUrl("https://eksisozluk.com/a--1?p=2", 4));
        assertEquals("https://eksisozluk.com/a--1", UrlUtil.getCleanUrl("https://eksisozluk.com/a--1?p=2"));
    }
}
