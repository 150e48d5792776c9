package unnamed;

import com.melrenor.api.object.MessageListItem;

/**
 * Holds one link or mark tag found in a message body: its target ("<mark>" for a mark), its text,
 * and where its span starts and ends.
 */
public final class MessageListAnchor {
    final MessageListItem item;
    public String url;
    public String name;
    public int start;
    public int end;

    public MessageListAnchor(MessageListItem message, String url, String name, int start, int end) {
        item = message;
        this.url = url;
        this.name = name;
        this.start = start;
        this.end = end;
    }
}
