package unnamed;

import com.melrenor.api.object.EntryListItem;

/**
 * Holds one link or mark tag found in an entry body: its target ("<mark>" for a mark), its text,
 * and where its span starts and ends.
 */
public final class EntryListAnchor {
    final EntryListItem item;
    public String url;
    public String name;
    public int start;
    public int end;

    public EntryListAnchor(EntryListItem entry, String url, String name, int start, int end) {
        item = entry;
        this.url = url;
        this.name = name;
        this.start = start;
        this.end = end;
    }
}
