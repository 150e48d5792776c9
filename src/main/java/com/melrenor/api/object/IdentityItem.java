/*
 * Pairs an identity name with its URL.
 */
package com.melrenor.api.object;

public class IdentityItem {
	public String name;
	public String url;
	
	public IdentityItem(String name, String url) {
		this.name = name;
		this.url = url;
	}
}
