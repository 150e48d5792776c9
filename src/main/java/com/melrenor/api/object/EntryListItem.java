/*
 * Models one entry parsed from HTML. The constructor stores the raw fields, derives the link from
 * the id, turns the flag string into permission booleans and builds a styled SpannableString from
 * the body. Setters fill the dates, favorite count and topic details afterwards, and favCount and
 * the topic fields are null until they are called. The spannable is transient, so readObject
 * rebuilds it from body after Java deserialization.
 */
package com.melrenor.api.object;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.URLSpan;

import com.melrenor.constant.MelrenorConstants;
import com.melrenor.object.CallbackSpan;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

import unnamed.EntryListAnchor;

public class EntryListItem implements Serializable {
	public String author;
	public String id;
	public String rank;
	public String body;
	public String datePublished;
	public String link;
	public String favCount;
	public boolean isFavorite;
	public String messageRequestToken;
	public String dateModified;
	public String dateShortForm;
	public String topicTitle;
	public String topicId;
	public String topicLink;	
	public boolean canVote;
	public boolean canEdit;
	public boolean canDelete;
	public boolean canMessage;

	/**
	 * Display form of body; not serialized, and built by buildBodySpannable in the constructor and
	 * again in readObject.
	 */
	public transient SpannableString bodySpannable;
	/**
	 * Lazily matches any br tag up to its first closing bracket, self-closing or not.
	 */
	public static Pattern patternBr = Pattern.compile("<br.*?/?>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	public static Pattern patternSup = Pattern.compile("<sup.*?>(.+?)</sup>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	/**
	 * Group 1 is the href and group 2 the link text of an anchor; group 3 is the text of a mark
	 * element.
	 */
	public static Pattern patternLink = Pattern.compile("(?:<a.*?href=\"(.+?)\".*?>(.+?)</a>)|(?:<mark>(.+?)</mark>)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);


	public EntryListItem(String id, String rank, String body,
			String author, String datePublished, String flags, String token, boolean isFavorite) {
		this(id, rank, body, author, datePublished, flags, token);
		this.isFavorite = isFavorite;
	}

	public EntryListItem(String id, String rank, String body,
			String author, String datePublished, String flags, String token) {
		this.id = id;
		this.rank = rank;
		this.body = body;
		this.author = author;
		this.datePublished = datePublished;
		this.link = "https://eksisozluk.com/entry/" + this.id;
		this.isFavorite = false;
		this.dateModified = "";
		this.dateShortForm = "";
		// Body is parsed only here; later changes to body do not refresh the spannable.
		this.bodySpannable = buildBodySpannable(body);
		this.messageRequestToken = token;
		// flags must be non-null, since applyFlags splits it.
		this.applyFlags(flags);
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

	public void setTopicInfo(String topicId, String topicTitle, String topicLink) {
		this.topicId = topicId;
		this.topicTitle = topicTitle;
		this.topicLink = topicLink;
	}

	/**
	 * Strips raw newlines so only br tags become line breaks, keeps sup contents without the tag,
	 * then swaps each anchor or mark tag for its text and records where that text lands. Example:
	 * see <a href="/?q=z">z</a> becomes see z, with an anchor from 4 to 5 whose url does not start
	 * with http, so it gets a callback span.
	 */
	private SpannableString buildBodySpannable(String source) {
		// html escapesi al
		String html = StringEscapeUtils.unescapeHtml(source).replace("\n", "");
		// <br/>'ları çevir
		Matcher tagMatcher = patternBr.matcher(html);
		html = tagMatcher.replaceAll("\n");
		// <sup>'ları kaldır
		tagMatcher = patternSup.matcher(html);
		html = tagMatcher.replaceAll("$1");
		// <a>nchor/<m>ark taglarını bul
		List<EntryListAnchor> anchorList = new ArrayList<EntryListAnchor>();
		// replace and backtrack loop
		int loopPos = 0;
		Matcher linkMatcher = EntryListItem.patternLink.matcher(html);
		// The matcher keeps scanning the string it was built on, while indexOf searches the
		// rewritten html from loopPos, so offsets refer to text with earlier tags already removed.
		while (linkMatcher.find()) {

			String tag = linkMatcher.group();

			String name, url;

			if(tag.startsWith("<m")) {
				url = "<mark>";
				name = linkMatcher.group(3);
			}
			else { 
				url = linkMatcher.group(1);
				name = linkMatcher.group(2);
			}
			int pos = html.indexOf(tag, loopPos);
			if (pos != -1) {
				// Only this copy of the tag is swapped, so a later repeat of it gets a span of its
				// own.
				html = html.substring(0, pos) + name + html.substring(pos + tag.length());
				anchorList.add(new EntryListAnchor(this, url, name, pos, pos + name.length()));
				// Moving past pos keeps the next search from landing on this same spot again.
				loopPos = pos + 1;
			}
		}

		SpannableString spannable = new SpannableString(new SpannedString(html));

		for (EntryListAnchor anchor : anchorList) {
			// Anchors whose url is "<mark>" get only the mark style. Other non-http targets get a
			// callback and internal style; http targets get a URLSpan and external style.
			if(anchor.url.equals("<mark>")) { 
				spannable.setSpan(MelrenorConstants.getMarkSpan(), anchor.start, anchor.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
			else if(!anchor.url.startsWith("http")) {
				// Entry et
				spannable.setSpan(new CallbackSpan(anchor.url, anchor.name), anchor.start, anchor.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				spannable.setSpan(MelrenorConstants.getInternalRefAppearance(), anchor.start, anchor.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
			else {
				spannable.setSpan(new URLSpan(anchor.url), anchor.start, anchor.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				spannable.setSpan(MelrenorConstants.getExternalRefAppearance(), anchor.start, anchor.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}


		}

		return spannable;
	}

	/**
	 * Splits on single spaces and sets one permission per known token; unknown or empty tokens are
	 * ignored. Example: vote msg sets canVote and canMessage and leaves canEdit and canDelete
	 * false.
	 */
	private void applyFlags(String flags) {
		for (String currentFlag : flags.split(" ")) {
			switch (currentFlag) {
			case "vote":
				this.canVote = true;
				break;
			case "edit":
				this.canEdit = true;
				break;
			case "deleteself":
				this.canDelete = true;
				break;
			case "msg":
				canMessage = true;
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Default reading restores the non-transient fields, then the spannable is rebuilt; without
	 * this step bodySpannable would be null after loading from a cache file.
	 */
	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException{
		in.defaultReadObject();
		this.bodySpannable = buildBodySpannable(this.body);
	}
}
