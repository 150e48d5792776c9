/*
 * Event carrying one page of TopicListItem results with their URL and an epoch value. The
 * three-argument constructor describes a lone page: currentPage and pageCount are 1 and
 * hasNextPage is false.
 */
package com.melrenor.events;

import com.melrenor.api.object.TopicListItem;

import java.util.List;

public class TopicListEvent {

    public List<TopicListItem> results;
    public String url;
    public long epoch;
    public int currentPage, pageCount;
    public boolean hasNextPage;

    public TopicListEvent(List<TopicListItem> results, String url, long epoch) {
        this.results = results;
        this.url = url;
        this.epoch = epoch;
        this.currentPage = 1;
        this.pageCount = 1;
        this.hasNextPage = false;
    }

    /**
     * Sets every field directly, so hasNextPage can differ from what currentPage and pageCount
     * alone imply.
     */
    public TopicListEvent(List<TopicListItem> results, String url, long epoch, int currentPage, int pageCount, boolean hasNextPage) {
        this.results = results;
        this.url = url;
        this.epoch = epoch;
        this.currentPage = currentPage;
        this.pageCount = pageCount;
        this.hasNextPage = hasNextPage;
    }

}
