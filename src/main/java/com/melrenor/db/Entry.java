/*
 * Stores entries as ActiveAndroid rows keyed by the unique eid column, each linked to a Topic row
 * whose entrycount counts the stored entries pointing at it. Building an Entry from an
 * EntryListItem finds or creates that Topic, raises its count and saves it. The Entry itself is
 * not saved there, so the caller must save it. The static delete(String) lowers the count and
 * removes the Topic once it reaches zero, so the two are meant to be used in pairs. Static queries
 * look entries up by eid and page through a topic's entries twenty rows at a time by joining on
 * the topic column.
 */
package com.melrenor.db;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;
import com.melrenor.api.object.EntryListItem;

import java.util.ArrayList;
import java.util.List;

public class Entry extends Model {

    /**
     * Saving a second Entry with an eid already stored replaces the earlier row instead of
     * failing, because of the REPLACE conflict action.
     */
    @Column(name = "eid", unique = true, notNull = true, index = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String id;
    @Column
    public String rank;
    @Column
    public String body;
    @Column
    public String author;
    @Column
    public String datePublished;
    @Column
    public String dateModified;
    @Column
    public String dateShortForm;
    @Column
    public String favCount;
    @Column
    public String link;
    @Column
    public boolean isFavorite;
    /**
     * Stored as a reference to the Topic row. In the join clauses below, Topic.id is that table's
     * row id column, not the tid string held in Topic's Java field id.
     */
    @Column
    public Topic topic;


    /**
     * Rows per page for the limit and offset in getPage and for the page-count arithmetic.
     */
    private static int PAGE_SIZE = 20;

    public Entry() {
        super();
    }

    public Entry(String id, String rank, String body, String author, String datePublished, boolean isFavorite) {
        this(id, rank, body, author, datePublished);
        this.isFavorite = isFavorite;
    }

    /**
     * The link is built from a fixed prefix plus id. The two date strings start empty, and
     * favCount stays null until setFavoriteCount is called.
     */
    public Entry(String id, String rank, String body, String author, String datePublished) {
        super();
        this.id = id;
        this.rank = rank;
        this.body = body;
        this.author = author;
        this.datePublished = datePublished;
        this.link = "https://eksisozluk.com/entry/" + this.id;
        this.isFavorite = false;
        this.dateModified = "";
        this.dateShortForm = "";
    }

    /**
     * Every call raises the topic's entrycount by one and saves the Topic, even when an entry with
     * this eid is already stored.
     */
    public Entry(EntryListItem eo) {
        this(eo.id, eo.rank, eo.body, eo.author, eo.datePublished, eo.isFavorite);

        setDateModified(eo.dateModified);
        setDateShortForm(eo.dateShortForm);
        setFavoriteCount(eo.favCount);

        // reuse the stored topic if present and bump its entry count
        Topic t = Topic.getById(eo.topicId);
        // getById returns null when no row has this tid, so a new Topic with a count of 0 is
        // created and then counted up to 1.
        if (t == null)
            t = new Topic(eo.topicId, eo.topicTitle, eo.topicLink);
        t.entrycount++;
        t.save();
        this.topic = t;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public void setDateShortForm(String dateShortForm) {
        this.dateShortForm = dateShortForm;
    }

    public void setFavoriteCount(String favCount) {
        this.favCount = favCount;
    }

    /**
     * The linked topic is not copied; two empty strings go into the constructor's sixth and
     * seventh arguments.
     */
    public EntryListItem getEntryObject() {
        EntryListItem eo = new EntryListItem(this.id, this.rank, this.body, this.author, this.datePublished, "", "", this.isFavorite);
        eo.setDateModified(this.dateModified);
        eo.setDateShortForm(this.dateShortForm);
        eo.setFavoriteCount(this.favCount);
        return eo;
    }

    public static boolean exists(String id) {
        return new Select().from(Entry.class).where("eid = ?", id).limit(1).exists();
    }

    /**
     * Yields null when no row matches, as the null check in the EntryListItem constructor relies
     * on.
     */
    public static Entry getById(String id) {
        return new Select()
                .from(Entry.class)
                .where("eid = ?", id)
                .limit(1)
                .executeSingle();
    }

    /**
     * Counts the eid values of the rows whose topic joins to the Topic row with the given tid.
     */
    public static int getCountForTopic(String tid) {
        return new Select("Entry.eid")
                .from(Entry.class)
                .innerJoin(Topic.class)
                .on("Entry.topic=Topic.id")
                .where("Topic.tid = ? ", tid)
                .limit(PAGE_SIZE)
                .count();
    }

    /**
     * Rounded up, so a last page is never empty; for example, 45 rows give 3 pages and 40 rows 2.
     * A count of 0 gives 0 pages.
     */
    public static int getPageCountForTopic(String tid) {
        int count = getCountForTopic(tid);
        return (count + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /**
     * pageIndex is zero-based: the offset is pageIndex times 20, so page 0 holds rows 0 to 19 and
     * page 2 starts at row 40.
     */
    public static List<Entry> getPage(String tid, int pageIndex) {
        return new Select()
                .from(Entry.class)
                .innerJoin(Topic.class)
                .on("Entry.topic=Topic.id")
                .where("tid = ? ", tid)
                .limit(PAGE_SIZE)
                .offset(pageIndex * PAGE_SIZE)
                .execute();
    }

    public static List<String> getIdListForTopic(String tid) {
        // Builds the SQL text only, with one placeholder for tid, and runs it below as a raw query
        // binding tid to it.
        String query = new Select("Entry.eid")
                .from(Entry.class)
                .innerJoin(Topic.class)
                .on("Entry.topic=Topic.id")
                .where("tid = ? ", tid).toSql();

        Cursor c = Cache.openDatabase().rawQuery(query, new String[]{tid});
        List<String> ids = new ArrayList<>();
        while (c.moveToNext())
            ids.add(String.valueOf(c.getInt(0)));
        // Closes the cursor once all rows have been read.
        c.close();
        return ids;
    }

    /**
     * Looks up the entry and its topic before deleting the row, so the topic's count can be
     * updated afterwards.
     */
    public static void delete(String eid) {
        Entry e = Entry.getById(eid);
        Topic t = e.topic;
        e.delete();
        t.entrycount--;
        // A topic whose last stored entry was removed is deleted; otherwise the lowered count is
        // saved.
        if (t.entrycount == 0)
            t.delete();
        else
            t.save();
    }

}
