/*
 * Builds one page of a topic's archived entries from the local database classes. Stored Entry rows
 * are converted into list items with getEntryObject. The event pairs them with the topic's total
 * entry page count so the caller can page through the topic.
 */
package com.melrenor.api.spicerequest;

import com.melrenor.api.object.EntryListItem;
import com.melrenor.db.Entry;
import com.melrenor.events.EntryListEvent;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.ArrayList;
import java.util.List;

public class ArchiveEntryListSpiceRequest extends SpiceRequest<EntryListEvent> {

    private String topicId;
    private String topicTitle;
    private int page;
    private boolean dynamic;

    /**
     * page is 1-based in this request; dynamic is passed through to the event untouched.
     */
    public ArchiveEntryListSpiceRequest(String topicId, String topicTitle, int page) {
        super(EntryListEvent.class);
        this.topicId = topicId;
        this.topicTitle = topicTitle;
        this.page = page;
        // dynamic stays false unless the four-argument constructor sets it.
        this.dynamic = false;
    }

    public ArchiveEntryListSpiceRequest(String topicId, String topicTitle, int page, boolean dynamic) {
        this(topicId, topicTitle, page);
        this.dynamic = dynamic;
    }

    @Override
    public EntryListEvent loadDataFromNetwork() {
        EntryListEvent entryListEvent;

        final int entryPageCount;
        final List<EntryListItem> entries;

        entryPageCount = Entry.getPageCountForTopic(topicId);
        // Storage pages are 0-based, so requested page 1 reads storage page 0 and page 3 reads
        // storage page 2.
        List<Entry> entryList = Entry.getPage(topicId, page - 1);
        entries = new ArrayList<>(entryList.size());
        for (Entry entry : entryList) {
            entries.add(entry.getEntryObject());
        }

        // Only topic id, title, entries, page, page count and dynamic come from this request;
        // every other argument is a fixed false, empty string or null.
        entryListEvent = new EntryListEvent(
                topicId,
                topicTitle,
                false,
                "", // idUrl is empty
                entries,
                "",
                "",
                null,
                page,
                entryPageCount,
                dynamic
        );

        return entryListEvent;
    }
}
