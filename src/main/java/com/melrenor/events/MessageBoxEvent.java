package com.melrenor.events;

import com.melrenor.api.object.MessageBoxItem;

import java.util.List;

/**
 * Event carrying one page of MessageBoxItem results and the URL they came from. The two-argument
 * constructor sets currentPage and pageCount to 1.
 */
public class MessageBoxEvent {

    public List<MessageBoxItem> results;
    public String url;
    public int currentPage, pageCount;

    public MessageBoxEvent(List<MessageBoxItem> results, String url) {
        this.results = results;
        this.url = url;
        this.currentPage = 1;
        this.pageCount = 1;
    }

    /**
     * Sets all four fields directly instead of chaining, so any field added later must be set in
     * both constructors.
     */
    public MessageBoxEvent(List<MessageBoxItem> results, String url, int currentPage, int pageCount) {
        this.results = results;
        this.url = url;
        this.currentPage = currentPage;
        this.pageCount = pageCount;
    }

}
