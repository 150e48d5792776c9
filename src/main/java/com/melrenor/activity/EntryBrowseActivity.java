/*
 * Shows the entries of one topic. The topic arrives either as a URL (a view intent's data or
 * shared plain text) or as id, name and url extras. A URL is parsed locally, or first resolved by
 * a request when it is a shortener link. When the topic has loaded, onEntryList copies its id,
 * tracking flag, draft and show-all link into fields and sets isInited, which enables the title
 * button's topic menu. Those fields are saved across recreation and exposed through static
 * accessors to the separate menu listener classes.
 */
package com.melrenor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;
import android.util.Pair;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.melrenor.actionmode.EntryActionModeCallback;
import com.melrenor.api.spicerequest.EntryListShowAllSpiceRequest;
import com.melrenor.api.spicerequest.LongURLResolverSpiceRequest;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.EntryActionMenuClickEvent;
import com.melrenor.events.EntryListEvent;
import com.melrenor.events.EntryListShowAllEvent;
import com.melrenor.events.EntryLongClickEvent;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.events.QuickSearchEvent;
import com.melrenor.events.SuggestedTopicsEvent;
import com.melrenor.events.TopicListItemClickEvent;
import com.melrenor.fragment.EntryActionMenuDialogFragment;
import com.melrenor.fragment.EntryContentFragment;
import com.melrenor.fragment.TopicIndexContentFragment;
import com.melrenor.listener.OnEntryMenuItemSelectedListener;
import com.melrenor.object.SearchViewInfo;
import com.melrenor.util.UrlUtil;
import com.melrenor.view.CABTextView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;

import org.melrenor.R;

import unnamed.EntryBrowseActionModeCallback;
import unnamed.EntryBrowseMenuListener;
import unnamed.EntryBrowseRequestListener;
import unnamed.EntryMenuClickListener;

public class EntryBrowseActivity extends RootActivity implements RequestListener<EntryListShowAllEvent> {


	/**
	 * Starts as the activity title and is replaced by onFragmentAttach.
	 */
	private CharSequence title;
	private String entryListId;
	private String entryListUrl;
	private String entryListName;
	/**
	 * Relative path of the topic's show-all page. showAll appends it to the site base, and it is
	 * set to null once show-all succeeds.
	 */
	private String showAllUrl;
	private String topicId;
	private boolean isTracked;
	/**
	 * Draft text of the loaded topic, handed to the menu listener through getDraft.
	 */
	private String draft;
	private OnEntryMenuItemSelectedListener menuItemListener;
	private ActionMode actionMode;
	/**
	 * The URL that launched this activity, if any. onResume compares against it so the same URL is
	 * not resolved twice.
	 */
	private String externalUrl;

	/**
	 * Only set on Honeycomb and later; below that it stays null and onEntryLongClick does nothing.
	 */
	public EntryActionModeCallback mActionModeCallback;

	// Accessors used by the topic menu's listener classes.
	public static String getTopicId(EntryBrowseActivity activity) {
		return activity.topicId;
	}

	public static String getEntryListUrl(EntryBrowseActivity activity) {
		return activity.entryListUrl;
	}

	public static void setEntryListUrl(EntryBrowseActivity activity, String entryListUrl) {
		activity.entryListUrl = entryListUrl;
	}

	public static String getEntryListName(EntryBrowseActivity activity) {
		return activity.entryListName;
	}

	public static void setEntryListName(EntryBrowseActivity activity, String entryListName) {
		activity.entryListName = entryListName;
	}

	public static boolean isTracked(EntryBrowseActivity activity) {
		return activity.isTracked;
	}

	public static void setTracked(EntryBrowseActivity activity, boolean tracked) {
		activity.isTracked = tracked;
	}

	public static String getDraft(EntryBrowseActivity activity) {
		return activity.draft;
	}

	public static String getShowAllUrl(EntryBrowseActivity activity) {
		return activity.showAllUrl;
	}

	public static OnEntryMenuItemSelectedListener getMenuItemListener(EntryBrowseActivity activity) {
		return activity.menuItemListener;
	}

	/**
	 * The menu listener and the action mode are not saved; populateOptionsMenu and the next long
	 * click rebuild them.
	 */
	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putString("entryListUrl", entryListUrl);
		bundle.putString("entryListName", entryListName);
		bundle.putString("showAllUrl", showAllUrl);
		bundle.putString("topicId", topicId);
		bundle.putBoolean("isTracked", isTracked);
		bundle.putString("draft", draft);
		bundle.putBoolean("isInited", isInited);
		bundle.putString("externalUrl", externalUrl);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		entryListId = savedInstanceState.getString("entryListId");
		entryListUrl = savedInstanceState.getString("entryListUrl");
		entryListName = savedInstanceState.getString("entryListName");
		showAllUrl = savedInstanceState.getString("showAllUrl");
		topicId = savedInstanceState.getString("topicId");
		isTracked = savedInstanceState.getBoolean("isTracked");
		draft = savedInstanceState.getString("draft");
		// Restoring isInited keeps the title button's topic menu working after recreation, since
		// onEntryList only copies topic details while isInited is false.
		isInited= savedInstanceState.getBoolean("isInited");
		externalUrl = savedInstanceState.getString("externalUrl");
	}

	/**
	 * Stays false until onEntryList has copied the topic's details. It limits that copy to the
	 * first event and gates the title button's click listener.
	 */
	private boolean isInited = false;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Home is shown as "up" and handled in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_entrybrowse);

		title = getTitle();

		// Cleared on every create; onRestoreInstanceState runs after onCreate and puts the saved
		// value back.
		externalUrl = null;

		// Only on first creation: after recreation the fragment manager restores the entry
		// fragment itself.
		if (savedInstanceState == null) {

			Intent intent = getIntent();
			String action = intent.getAction();
			String type = intent.getType();
			String url = null;

			// Shared text counts as a URL only when its type is text/plain. Other intents use
			// their data URI, which is null for the in-app launches built with explicit extras.
			if (Intent.ACTION_SEND.equals(action) && type != null) {
				if ("text/plain".equals(type)) {
					url = intent.getStringExtra(Intent.EXTRA_TEXT);
				}
			} else {
				url = intent.getDataString();
			}

			// Becomes the new fragment's forceRefresh. This activity's own compose-result launch
			// sets it to true.
			boolean forceRefresh = intent.getBooleanExtra("fresh",false);
			if (url != null) {
				externalUrl = url;
				resolveIntentUrl(intent, externalUrl);
			} else {
				entryListId = intent.getStringExtra("entryListId");
				entryListName = intent.getStringExtra("entryListName");
				entryListUrl = intent.getStringExtra("entryListUrl");
				// Without both a name and a url, no fragment is added and the container stays
				// empty.
				if (entryListName != null && entryListUrl != null) {
					EntryContentFragment entryListContentFragment;
					entryListContentFragment = EntryContentFragment.newInstance(entryListId, entryListUrl, entryListName, forceRefresh);
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.entry_container, entryListContentFragment,"entry_container")
							.commit();
				}

			}


		}


		// Platform action modes exist only from Honeycomb on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			initActionModeCallback();
		}
	}

	@SuppressLint("NewApi")
	public void initActionModeCallback() {
		mActionModeCallback = new EntryBrowseActionModeCallback(this);
	}


	@Override
	protected void onResume() {
		super.onResume();

		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		String url = null;

		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				url = intent.getStringExtra(Intent.EXTRA_TEXT);
			}
		} else {
			url = intent.getDataString();
		}

		// A URL is resolved again only if it differs from externalUrl. After onCreate's
		// first-launch path, externalUrl already holds the same URL, so this is skipped.
		if (url != null && (externalUrl == null || !url.equals(externalUrl))) {

			resolveIntentUrl(intent, url);

		}
	}

	private void resolveIntentUrl(Intent intent, String url) {
		boolean forceRefresh = intent.getBooleanExtra("fresh",false);
		if (url == null) {
			return;
		}

		// A shortener link needs a network round trip, whose result goes to
		// EntryBrowseRequestListener. In that case the name and url fields keep their current
		// values for the check below. Any other URL is split into a (name, url) pair locally.
		if (UrlUtil.isShortener(url)) {
			LongURLResolverSpiceRequest resolverRequest =
					new LongURLResolverSpiceRequest(url);
			getSpiceManager().execute(resolverRequest,new EntryBrowseRequestListener(this, forceRefresh));
		} else {
			Pair<String, String> data = UrlUtil.getDataFromUrl(url);
			entryListName = data.first;
			entryListUrl = data.second;
		}


		// Also reached for shortener links. On a first launch the fields are still null, so no
		// fragment is added here.
		if (entryListName != null && entryListUrl != null) {

			EntryContentFragment entryListContentFragment;
			// No id is passed, unlike the extras path in onCreate, because a URL yields only a
			// name and a url.
			entryListContentFragment = EntryContentFragment.newInstance(entryListUrl, entryListName, forceRefresh);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.entry_container, entryListContentFragment,"entry_container")
					.commit();
		}
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(title);


		// The custom view fills the whole action bar. populateOptionsMenu and onKeyUp cast it to
		// Button, so entry_spinner_item must inflate to a Button.
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		View customNav = LayoutInflater.from(getSupportActionBar().getThemedContext()).inflate(R.layout.entry_spinner_item, null);
		getSupportActionBar().setCustomView(customNav, params);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	@Override
	final boolean populateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.entrylist, menu);
		restoreActionBar();

		// Wires up the search item of the menu just inflated and stores its view and suggestions
		// adapter in the inherited fields.
		SearchViewInfo searchViewInfo = new SearchViewInfo(this, menu);
		searchView = searchViewInfo.searchView;
		mSuggestionsAdapter = searchViewInfo.suggestionsAdapter;
		// A new listener is created each time the menu is built, and getMenuItemListener hands out
		// whichever one is current.
		menuItemListener = new EntryBrowseMenuListener(this);

		Button buttonTitle = (Button) getSupportActionBar().getCustomView();
		buttonTitle.setText(entryListName);
		// Before the topic has loaded, the button shows only the name and has no click action.
		if (isInited) {
			buttonTitle.setOnClickListener(new EntryMenuClickListener(this));
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {


			case android.R.id.home: {

				Intent upIntent = NavUtils.getParentActivityIntent(this);
				// When this activity runs in another app's task, a new task with the parent stack
				// is started. Otherwise the activity navigates up within the current task.
				if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
					TaskStackBuilder.create(this)
							.addNextIntentWithParentStack(upIntent)
							.startActivities();
				} else {
					NavUtils.navigateUpTo(this, upIntent);
				}
				result = true;
				break;
			}
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}


	@Subscribe
	public void onFragmentAttach(FragmentAttachEvent event) {
		// Only these two fragment classes change the title here; any other keeps the previous one.
		if (event.clazz == TopicIndexContentFragment.class) {
			title = getString(R.string.topics);
		} else if (event.clazz == EntryContentFragment.class) {
			title = getString(R.string.entries);
		}
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(title);
	}

	public void onEntryList(EntryListEvent event) {

		// Later events are ignored, so loading more pages does not overwrite these fields or
		// rebuild the menu.
		if (!isInited) {
			entryListUrl = event.url;
			// The fragment may not be attached yet; the activity's fields below are set either
			// way.
			EntryContentFragment fragment = (EntryContentFragment) getSupportFragmentManager().findFragmentByTag("entry_container");
			if (fragment != null) {
				fragment.setEntryHeader(event.topicTitle);
				fragment.setEntryListUrl(event.url);
				fragment.setPageCount(event.pageCount);
			}

			topicId = event.topicId;

			isTracked = event.isTracked;
			showAllUrl = event.showAllUrl;
			draft = event.draft;
			entryListName = event.topicTitle;
			isInited = true;
			// Rebuilds the menu, which now attaches the title button's click listener.
			supportInvalidateOptionsMenu();
		}
	}


	/**
	 * Switches the current fragment to the full list. The URL is cleaned first, and the event's
	 * page number is lowered by one before it is set, so page 3 becomes 2.
	 */
	public void onEntryListShowAll(EntryListShowAllEvent event) {
		EntryContentFragment fragment = (EntryContentFragment) getSupportFragmentManager().findFragmentByTag("entry_container");
		if (fragment != null) {
			fragment.setFullRefresh();
			fragment.setEntryListUrl(UrlUtil.getCleanUrl(event.idUrl));
			fragment.setPageCount(event.pageCount);
			fragment.setCurrentPage(event.currentPage - 1);
		}
		// Clearing the link means the rebuilt menu no longer offers show-all.
		showAllUrl = null;
		supportInvalidateOptionsMenu();
	}

	@Override
	@Subscribe
	public void onSuggestedTopics(SuggestedTopicsEvent event) {
		super.onSuggestedTopics(event);
	}

	@Override
	@Subscribe
	public void onTopicListItemClick(TopicListItemClickEvent event) {
		super.onTopicListItemClick(event);
	}

	/**
	 * Quick-search results are placed into the entry container.
	 */
	@Subscribe
	public void onSearch(QuickSearchEvent event) {
		super.doQuickSearch(R.id.entry_container, event.query);
	}

	@Override
	public void onRequestFailure(SpiceException spiceException) {
		setProgressBarIndeterminateVisibility(false);
		BusProvider.getInstance().post("EntryListShowAll failure");
	}

	@Override
	public void onRequestSuccess(EntryListShowAllEvent content) {
		setProgressBarIndeterminateVisibility(false);
		onEntryListShowAll(content);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 10 with RESULT_OK is handled; EntryComposeActivity's result carries
		// the new entry's URL as entryUrl.
		if ( resultCode == RESULT_OK && requestCode == 10 ) {
			if ( data.hasExtra("entryUrl") ) {
				Bundle extras = data.getExtras();
				String entryUrl = extras.getString("entryUrl");
				// A missing or empty URL opens nothing. Otherwise a new EntryBrowseActivity starts
				// at that URL under the current topic name, with fresh set to true.
				if ( entryUrl != null && entryUrl.length() != 0 ) {
					Intent intent = new Intent(this, EntryBrowseActivity.class);
					intent.putExtra("entryListName", entryListName);
					intent.putExtra("entryListUrl", entryUrl);
					intent.putExtra("fresh", true);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Only meaningful while showAllUrl is set, from onEntryList until a show-all succeeds. The
	 * result comes back to this activity's onRequestSuccess or onRequestFailure.
	 */
	public void showAll() {
		EntryListShowAllSpiceRequest request = new EntryListShowAllSpiceRequest(
				"https://eksisozluk.com" + showAllUrl);
		getSpiceManager().execute(request, this);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// The hardware menu key acts like a tap on the title button, so it opens the topic
			// menu only once the button has its listener.
			case KeyEvent.KEYCODE_MENU: {
				Button buttonTitle = (Button) getSupportActionBar().getCustomView();
				if (buttonTitle != null) {
					buttonTitle.performClick();
				}
				break;
			}
			default:
				break;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Subscribe
	public void onEntryLongClick(EntryLongClickEvent event) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Start the CAB for the long-clicked entry
			mActionModeCallback.setEntry(event.entry);
			mActionModeCallback.setViewHolder(event.viewHolder);
			CABTextView.SHOULD_FOCUS_WAIT = false;
			actionMode = startActionMode(mActionModeCallback);
			// appcompat starts its action mode without preparing it, so the callback's
			// onPrepareActionMode, which hides the items this entry does not allow, runs here.
			actionMode.invalidate();
		}
	}

	@Subscribe
	public void onEntryActionMenuClick(EntryActionMenuClickEvent entryActionMenuClickEvent) {
		// Clicks that arrive while paused are dropped, so no dialog is committed after the state
		// has been saved.
		if (!isPaused) {
			EntryActionMenuDialogFragment entryActionMenuDialogFragment =
					EntryActionMenuDialogFragment.newInstance(entryActionMenuClickEvent.entry);
			entryActionMenuDialogFragment.setEntryActionMenuItemSelectedListener(
					entryActionMenuClickEvent.onEntryActionMenuItemSelectedListener);
			entryActionMenuDialogFragment.show(getSupportFragmentManager(), "entryActionMenuDialog");
		}
	}
}
