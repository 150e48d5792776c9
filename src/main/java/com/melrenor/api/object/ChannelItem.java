/*
 * Holds a channel name, URL and login flag, plus a list comparison.
 */
package com.melrenor.api.object;

import java.util.List;

public class ChannelItem {
	public String name;
	public String url;
	public boolean requiresLogin;

	public ChannelItem(String name, String url) {
		this.name = name;
		this.url = url;
	}
	
	public ChannelItem(String name, String url, boolean requiresLogin) {
		this(name, url);
		this.requiresLogin = requiresLogin;
	}
	
	/**
	 * True only when sizes match and each index holds the same instance, compared by reference;
	 * two empty lists give true.
	 */
	public static boolean isListEqual(List<ChannelItem> listA, List<ChannelItem> listB) {
		boolean r = false;
		int listASize = listA.size();
		
		if(listB.size() == listASize) {
			for(int i = 0; i < listASize; i++)
				if(listA.get(i) != listB.get(i))
					return false;
			r = true;
		}
				
		return r;
	}	
}
