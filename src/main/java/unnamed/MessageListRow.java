package unnamed;

import com.melrenor.api.object.MessageListItem;

/**
 * Holds one message list item together with the sender, date, unread count and thread id shown for
 * it.
 */
public final class MessageListRow {
    final MessageListItem item;
    public String sender;
    public String date;
    public int unreadCount;
    public int threadId;

    public MessageListRow(MessageListItem message, String sender, String date, int unreadCount, int threadId) {
        item = message;
        this.sender = sender;
        this.date = date;
        this.unreadCount = unreadCount;
        this.threadId = threadId;
    }
}
