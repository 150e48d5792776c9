/*
 * Reads one 0-based page of archived topics and wraps it with paging data for the archive list.
 * The event reports the page as 1-based and flags whether more pages follow.
 */
package com.melrenor.api.spicerequest;

import com.melrenor.db.Topic;
import com.melrenor.events.ArchiveTopicListEvent;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.List;

public class ArchiveTopicListSpiceRequest extends SpiceRequest<ArchiveTopicListEvent> {

    private int page;

    public ArchiveTopicListSpiceRequest() {
        super(ArchiveTopicListEvent.class);
        this.page = 0;

    }

    public ArchiveTopicListSpiceRequest(int page) {
        super(ArchiveTopicListEvent.class);
        this.page = page;

    }

    @Override
    public ArchiveTopicListEvent loadDataFromNetwork() {
        ArchiveTopicListEvent archiveTopicListEvent;

        final int topicPageCount;
        final boolean morePage;
        final int currentPage;
        List<Topic> topics;

        topicPageCount = Topic.getPageCount();
        currentPage = page + 1;
        // With 3 pages, page 1 gives currentPage 2 and morePage true, while page 2 gives 3 and
        // false. An empty archive always gives false.
        morePage = topicPageCount != 0 && topicPageCount != currentPage;

        topics = Topic.getPage(page);

        archiveTopicListEvent = new ArchiveTopicListEvent(
                topics,
                currentPage,
                topicPageCount,
                morePage
        );

        return archiveTopicListEvent;
    }
}
