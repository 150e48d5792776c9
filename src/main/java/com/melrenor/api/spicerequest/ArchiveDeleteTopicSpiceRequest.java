/*
 * Removes a topic's archived entries one id at a time and returns an event that carries the topic.
 * The topic is read before the deletions so the event still has it; this loop deletes entries
 * only.
 */
package com.melrenor.api.spicerequest;

import com.melrenor.db.Entry;
import com.melrenor.db.Topic;
import com.melrenor.events.ArchiveDeleteTopicEvent;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.List;

public class ArchiveDeleteTopicSpiceRequest extends SpiceRequest<ArchiveDeleteTopicEvent> {

    private String topicId;

    public ArchiveDeleteTopicSpiceRequest(String topicId) {
        super(ArchiveDeleteTopicEvent.class);
        this.topicId = topicId;
    }

    @Override
    public ArchiveDeleteTopicEvent loadDataFromNetwork() {
        ArchiveDeleteTopicEvent archiveDeleteTopicEvent;

        Topic topic;

        topic = Topic.getById(topicId);
        List<String> entryId = Entry.getIdListForTopic(topicId);

        // Each entry is deleted separately. An empty id list leaves storage unchanged and still
        // produces the event.
        for (String id : entryId) {
            Entry.delete(id);
        }

        archiveDeleteTopicEvent = new ArchiveDeleteTopicEvent(topic);

        return archiveDeleteTopicEvent;

    }
}
