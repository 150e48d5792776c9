/*
 * Shows a user's highlight HTML with clickable links, plus buddy and block checkboxes. The view
 * first renders the HTML passed as the "html" argument. It is then refreshed whenever an
 * IdentityEvent arrives on the bus. displayHighlight rebuilds the HTML's spans on a plain-text
 * copy, turning links whose URL does not start with "http" into CallbackSpans. onIdentity also
 * stores nick and userId, sets both checkboxes from infoMap and reveals the marks layout.
 */
package com.melrenor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melrenor.bus.BusProvider;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.events.IdentityEvent;
import com.melrenor.fragment.base.BaseFragment;
import com.melrenor.object.CallbackSpan;
import com.squareup.otto.Subscribe;

import org.melrenor.R;

import unnamed.IdentityBlockClickListener;
import unnamed.IdentityBuddyClickListener;

public class IdentityHighlightFragment extends BaseFragment
{
	View rootView;
	/**
	 * Public and updated by each IdentityEvent, so code outside the class can read the current
	 * nick.
	 */
	public String nick;
	String userId;
	String infoHtml;
	
	public static IdentityHighlightFragment newInstance(String html)
	{
		IdentityHighlightFragment fragment = new IdentityHighlightFragment();
		Bundle args = new Bundle();
		args.putString("html", html);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		BusProvider.getInstance().post(new FragmentAttachEvent(
				IdentityHighlightFragment.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null)
			infoHtml = args.getString("html");
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onDestroy()
	{
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_identity_highlight, null);

		CheckBox butBuddy = (CheckBox) rootView.findViewById(R.id.butBuddy);
		CheckBox butBlock = (CheckBox) rootView.findViewById(R.id.butBlock);

		// Both listeners get this fragment, so they can reach its fields, such as the public nick.
		butBuddy.setOnClickListener(new IdentityBuddyClickListener(this));
		butBlock.setOnClickListener(new IdentityBlockClickListener(this));
		
		displayHighlight(infoHtml);

		return rootView;
	}
	
	private void displayHighlight(String html)
	{
		TextView textHighlight = (TextView) rootView.findViewById(R.id.textHighlight);
		Spanned spanned = Html.fromHtml(html);
		// Only the text is copied here; the loop below adds the spans back one by one.
		SpannableString spannedUrl = new SpannableString(spanned.toString());
		// Asking for Object.class returns every span type, so styling spans are carried over
		// unchanged along with links.
		Object[] spans = spanned.getSpans(0, spanned.length(), Object.class);
		
		for (Object span : spans)
		{
			int start = spanned.getSpanStart(span);
			int end = spanned.getSpanEnd(span);
			int flags = spanned.getSpanFlags(span);
			// Example: for "see <a href='/u'>abc</a>" the link span runs from 4 to 7, so quote is
			// "abc".
			String quote = String.valueOf(spanned.subSequence(start, end));
			
			if (span instanceof URLSpan)
			{
				URLSpan urlSpan = (URLSpan) span;
				// The "http" prefix also covers "https"; other URLs, such as "/u", become a
				// CallbackSpan that holds the URL and the link text.
				if (!urlSpan.getURL().startsWith("http"))
					span = new CallbackSpan(urlSpan.getURL(), quote);
			}
			
			// The span keeps its original start, end and flags, so the layout matches the source
			// HTML.
			spannedUrl.setSpan(span, start, end, flags);
		}
		
		// Without LinkMovementMethod, taps on the clickable spans would not fire.
		textHighlight.setMovementMethod(LinkMovementMethod.getInstance());
		textHighlight.setText(spannedUrl);
		textHighlight.invalidate();
	}

	@Subscribe
	public void onIdentity(IdentityEvent result)
	{
		nick = result.nick;
		userId = result.userId;

		((TextView) rootView.findViewById(R.id.textNick)).setText(nick);
		((TextView) rootView.findViewById(R.id.textStat)).setText(Html.fromHtml(result.statHtml));
		
		// Saved so that a later onCreateView shows the newest HTML rather than the original
		// argument.
		infoHtml = result.infoHtml;
		displayHighlight(result.infoHtml);

		// A flag is true only when its key is present with the exact value "true"; a missing key
		// or any other value gives false.
		boolean buddy = result.infoMap.containsKey("badi") ? result.infoMap.get("badi").equals("true") : false;
		boolean blocked = result.infoMap.containsKey("engellenmiş") ? result.infoMap.get("engellenmiş").equals("true") : false;

		CheckBox butBuddy = (CheckBox) rootView.findViewById(R.id.butBuddy);
		CheckBox butBlock = (CheckBox) rootView.findViewById(R.id.butBlock);
		
		butBuddy.setChecked(buddy);
		butBlock.setChecked(blocked);

		// The marks layout only becomes visible once identity data has arrived.
		rootView.findViewById(R.id.layoutSuserMarks).setVisibility(View.VISIBLE);
	}
}
