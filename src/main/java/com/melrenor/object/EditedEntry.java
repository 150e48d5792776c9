/*
 * Holds an entry edit: entry id, topic name, input start time, new content and request token, all
 * strings.
 */
package com.melrenor.object;

public class EditedEntry {
    public String entryId;
    public String topicName;
    public String inputStartTime;
    public String content;
    public String requestToken;

    public EditedEntry(String id, String title, String startTime, String contentText, String token) {
        topicName = title;
        inputStartTime = startTime;
        content = contentText;
        requestToken = token;
        entryId = id;
    }
}
