/*
 * Event carrying one page of stored topics with paging state. The one-argument constructor
 * describes a lone page: currentPage and pageCount are 1 and hasNextPage is false.
 */
package com.melrenor.events;

import com.melrenor.db.Topic;

import java.util.List;

public class ArchiveTopicListEvent {

    public List<Topic> results;
    public int currentPage, pageCount;
    public boolean hasNextPage;

    public ArchiveTopicListEvent(List<Topic> results) {
        this.results = results;
        this.currentPage = 1;
        this.pageCount = 1;
        this.hasNextPage = false;
    }

    public ArchiveTopicListEvent(List<Topic> results, int currentPage, int pageCount, boolean hasNextPage) {
        this.results = results;
        this.currentPage = currentPage;
        this.pageCount = pageCount;
        this.hasNextPage = hasNextPage;
    }

}
