/*
 * Serializable event carrying one page of a topic's entries with topic id, title, tracking flag
 * and several URL and draft strings. The constructors chain from eight to ten to eleven arguments,
 * and each longer one only overrides the fields it adds.
 */
package com.melrenor.events;

import com.melrenor.api.object.EntryListItem;

import java.io.Serializable;
import java.util.List;

public class EntryListEvent implements Serializable {

    public String topicId;
    public String topicTitle;
    public boolean isTracked;
    public String idUrl;
    public List<EntryListItem> results;
    public String url;
    public String showAllUrl;
    public String draft;
    public int currentPage, pageCount;
    /**
     * The initializer runs before any constructor body, so this stays false unless the
     * eleven-argument constructor sets it.
     */
    public boolean isDynamicPagination = false;

    /**
     * currentPage and pageCount start at 1, so a single page is assumed unless a longer
     * constructor replaces them.
     */
    public EntryListEvent(String topicId, String topicTitle, boolean isTracked, String idUrl, List<EntryListItem> results, String url, String showAllUrl, String draft) {
        this.topicId = topicId;
        this.topicTitle = topicTitle;
        this.isTracked = isTracked;
        this.idUrl = idUrl;
        this.results = results;
        this.url = url;
        this.currentPage = 1;
        this.pageCount = 1;
        this.showAllUrl = showAllUrl;
        this.draft = draft;
    }

    public EntryListEvent(String topicId, String topicTitle, boolean isTracked, String idUrl, List<EntryListItem> results, String url, String showAllUrl, String draft, int currentPage, int pageCount) {
        this(topicId, topicTitle, isTracked, idUrl, results, url, showAllUrl, draft);
        this.currentPage = currentPage;
        this.pageCount = pageCount;
    }

    public EntryListEvent(String topicId, String topicTitle, boolean isTracked, String idUrl, List<EntryListItem> results, String url, String showAllUrl, String draft, int currentPage, int pageCount, boolean isDynamicPagination) {
        this(topicId, topicTitle, isTracked, idUrl, results, url, showAllUrl, draft, currentPage, pageCount);
        this.isDynamicPagination = isDynamicPagination;
    }

}
