/*
 * Serializable event asking for a topic's full entry list, given its id, tracking flag and idUrl.
 */
package com.melrenor.events;

import java.io.Serializable;

public class EntryListShowAllEvent implements Serializable {

    public String topicId;
    public boolean isTracked;
    public String idUrl;
    public int currentPage, pageCount;

    /**
     * With no paging given, currentPage and pageCount default to 1.
     */
    public EntryListShowAllEvent(String topicId, boolean isTracked, String idUrl) {
        this.topicId = topicId;
        this.isTracked = isTracked;
        this.idUrl = idUrl;
        this.currentPage = 1;
        this.pageCount = 1;
    }

    /**
     * Does not chain to the other constructor, so any field added later must be set in both.
     */
    public EntryListShowAllEvent(String topicId, boolean isTracked, String idUrl, int currentPage, int pageCount) {
        this.topicId = topicId;
        this.isTracked = isTracked;
        this.idUrl = idUrl;
        this.currentPage = currentPage;
        this.pageCount = pageCount;
    }

}
