/*
 * Pairs a user id with a nickname.
 */
package com.melrenor.api.object;

public class SuserItem {
	public String id;
	public String nick;

	public SuserItem(String id, String nick) {
		this.id = id;
		this.nick = nick;
	}
	
}
