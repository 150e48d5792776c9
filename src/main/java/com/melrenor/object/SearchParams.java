/*
 * Mutable search request with keywords, author, date range strings, a nice-only flag and a sort
 * order. These default to empty strings, false and COUNT.
 */
package com.melrenor.object;

/**
 * Search method parameter class.
 *
 */
public class SearchParams {
    /* Variables */
    public String keywords = "";
    public String author = "";
    public String whenFrom = "";
    public String whenTo = "";
    public boolean niceOnly = false;
    public SearchSortOrder sortOrder = SearchSortOrder.COUNT;
    /**
     * Stays true only after the no-argument constructor. Both other constructors clear it even
     * when the keyword is empty, so new SearchParams("") reports not empty.
     */
    public boolean isEmpty = true;

    /**
     * Constructor.
     */
    public SearchParams() {}

    /**
     * Constructor with keywords.
     */
    public SearchParams(String key) {
        keywords = key;
        isEmpty = false;
    }

    /**
     * Constructor.
     */
    public SearchParams(String key, String name, String from, String to, boolean nice, SearchSortOrder order) {
        keywords = key;
        author = name;
        whenFrom = from;
        whenTo = to;
        niceOnly = nice;
        sortOrder = order;
        isEmpty = false;
    }

    /**
     * Is empty?
     */
    public boolean isEmpty() {
        return isEmpty;
    }
}
