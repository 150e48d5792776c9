/*
 * Models one message in a conversation: its type, raw HTML body and publish date, with a short
 * date form set later. The constructor builds a styled SpannableString from the body, and because
 * that field is transient, readObject rebuilds it after deserialization.
 */
package com.melrenor.api.object;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.URLSpan;

import com.melrenor.constant.MelrenorConstants;
import com.melrenor.object.CallbackSpan;
import com.melrenor.object.MessageType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

import unnamed.MessageListAnchor;

public class MessageListItem implements Serializable {
	public MessageType type;
	public String body;
	public String datePublished;
	public String dateShortForm;
	public transient SpannableString bodySpannable;
	public static Pattern patternBr = Pattern.compile("<br.*?/?>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	public static Pattern patternSup = Pattern.compile("<sup.*?>(.+?)</sup>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	/**
	 * Group 1 is the href and group 2 the anchor text; group 3 is the text of a mark element, used
	 * when the tag starts with <m.
	 */
	public static Pattern patternLink = Pattern.compile("(?:<a.*?href=\"(.+?)\".*?>(.+?)</a>)|(?:<mark>(.+?)</mark>)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);


	public MessageListItem(MessageType type, String body, String datePublished) {
		this.type = type;
		this.body = body;
		this.datePublished = datePublished;
		this.dateShortForm = "";
		bodySpannable = buildBodySpannable(body);
	}

	public void setDateShortForm(String dateShortForm) {
		this.dateShortForm = dateShortForm;
	}

	/**
	 * Unescapes entities, drops raw newlines so only br tags break lines, unwraps sup, then
	 * replaces each anchor or mark tag with its text and records its start and end. Example:
	 * a<br>b becomes a, a newline, then b.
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
		List<MessageListAnchor> anchorList = new ArrayList<MessageListAnchor>();
		// replace and backtrack loop
		int loopPos = 0;
		Matcher linkMatcher = MessageListItem.patternLink.matcher(html);
		// find runs over the string the matcher was built on, not over the rewritten html.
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
			// Offsets are found in the already shrunk html, so spans line up with the visible
			// text. Only this copy of a repeated tag is replaced; each repeat gets its own span.
			int pos = html.indexOf(tag, loopPos);
			if (pos != -1) {
				html = html.substring(0, pos) + name + html.substring(pos + tag.length());
				anchorList.add(new MessageListAnchor(this, url, name, pos, pos + name.length()));
				loopPos = pos + 1;
			}
		}

		SpannableString spannable = new SpannableString(new SpannedString(html));

		// Mark anchors get the mark style, non-http targets get a callback span plus the
		// internal-reference style, and http targets get a URLSpan with no extra appearance span.
		for (MessageListAnchor anchor : anchorList) {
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
			}


		}

		return spannable;
	}

	/**
	 * Restores the serialized fields, then rebuilds the transient spannable from body so it is not
	 * null after loading.
	 */
	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException{
		in.defaultReadObject();
		this.bodySpannable = buildBodySpannable(this.body);
	}
}
