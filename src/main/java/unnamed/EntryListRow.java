package unnamed;

import com.melrenor.api.object.EntryListItem;

/**
 * Holds one entry list item together with the author, date, favorite count and entry id shown for
 * it.
 */
public final class EntryListRow {
    final EntryListItem item;
    public String author;
    public String date;
    public int favoriteCount;
    public int entryId;

    public EntryListRow(EntryListItem entry, String author, String date, int favoriteCount, int entryId) {
        item = entry;
        this.author = author;
        this.date = date;
        this.favoriteCount = favoriteCount;
        this.entryId = entryId;
    }
}
