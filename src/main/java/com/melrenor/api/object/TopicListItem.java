/*
 * Describes a topic row with a name, count, link, optional detail and an empty flag.
 */
package com.melrenor.api.object;

public class TopicListItem {
	public String name;
	public String count;
	public String link;
	public String detail;
	public boolean isEmpty;
	

	/**
	 * All other constructors chain here, so isEmpty starts false and detail stays null unless it
	 * is given.
	 */
	public TopicListItem(String name, String count, String link) {
		this.name = name;
		this.count = count;
		this.link = link;
		this.isEmpty = false;
	}
	
	public TopicListItem(String name, String count, String link, String detail) {
		this(name, count, link);
		this.detail = detail;
	}
	
	public TopicListItem(String name, String count, String link, boolean isEmpty) {
		this(name, count, link);
		this.isEmpty = isEmpty;
	}
	
	public TopicListItem(String name, String count, String link, String detail, boolean isEmpty) {
		this(name, count, link, detail);
		this.isEmpty = isEmpty;
	}
}
