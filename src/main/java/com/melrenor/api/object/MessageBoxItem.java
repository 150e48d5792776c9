/*
 * Holds one message-box row: id, link, target, count, content preview and time, all as strings.
 */
package com.melrenor.api.object;

public class MessageBoxItem {
	public String id;
	public String link;
	public String target;
	public String count;
	public String content;
	public String time;
			
	/**
	 * Only the id is set; every other field stays null.
	 */
	public MessageBoxItem(String id) {
		this.id = id;
	}
	
	public MessageBoxItem(String id, String link, String target, String count, String content, String time) {
		this.id = id;
		this.link = link;
		this.target = target;
		this.count = count;
		this.content = content;
		this.time = time;
	}
}
