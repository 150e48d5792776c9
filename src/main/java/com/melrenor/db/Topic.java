/*
 * Stores topics as ActiveAndroid rows keyed by the unique tid column. Entry keeps entrycount up to
 * date as entries are created from list items and deleted. Static helpers test for a topic and
 * fetch it by tid, and page through all topics fifty rows at a time.
 */
package com.melrenor.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.List;

public class Topic extends Model {

    /**
     * A second Topic saved with the same tid replaces the earlier row. Unlike Entry's eid, this
     * column is not declared notNull.
     */
    @Column(name = "tid", unique = true, index = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String id;

    @Column
    public String name;

    @Column
    public String link;

    @Column
    public int entrycount;

    /**
     * Rows per page for getPage and getPageCount.
     */
    private static int PAGE_SIZE = 50;

    public Topic() {
        super();
    }

    /**
     * The count starts at 0; Entry raises it when an entry joins this topic.
     */
    public Topic(String tid, String name, String link) {
        this();
        this.id = tid;
        this.name = name;
        this.link = link;
        this.entrycount = 0;
    }

    public static boolean exists(String tid) {
        return new Select()
                .from(Topic.class)
                .where("tid = ?", tid)
                .limit(1)
                .exists();
    }

    public static Topic getById(String id) {
        return new Select()
                .from(Topic.class)
                .where("tid = ?", id)
                .limit(1)
                .executeSingle();
    }

    public static int getCount() {
        return new Select("tid")
                .from(Topic.class)
                .count();
    }

    /**
     * Rounds up, so for example 120 topics give (120 + 49) / 50 = 3 pages and 0 topics give 0
     * pages.
     */
    public static int getPageCount() {
        int count = getCount();
        return (count + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /**
     * pageIndex is zero-based: page 1 starts at row 50. The query has no order clause, so the row
     * order is whatever the database returns.
     */
    public static List<Topic> getPage(int pageIndex) {
        return new Select()
                .from(Topic.class)
                .limit(PAGE_SIZE)
                .offset(pageIndex * PAGE_SIZE)
                .execute();
    }

}
