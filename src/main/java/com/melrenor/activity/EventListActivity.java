/*
 * Shows the event list. On a fresh start it places an EventListFragment in its container, and
 * after that it keeps the action bar title in step with whichever known fragment announces itself
 * through a FragmentAttachEvent on the event bus. No menu items are inflated; building the options
 * menu only sets the stored title again.
 */
package com.melrenor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.Menu;

import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.events.TopicListItemClickEvent;
import com.melrenor.fragment.EntryComposeFragment;
import com.melrenor.fragment.EntryContentFragment;
import com.melrenor.fragment.EventListFragment;
import com.melrenor.fragment.IdentityContentFragment;
import com.melrenor.fragment.MessageBoxFragment;
import com.melrenor.fragment.TopicIndexContentFragment;
import com.squareup.otto.Subscribe;

import org.melrenor.R;

/** Event list activity */
public class EventListActivity extends RootActivity {
	/**
	 * Current action bar title. It starts as the activity label and changes on each recognised
	 * FragmentAttachEvent.
	 */
	private CharSequence title;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_eventlist);

		title = getTitle();

		// Skipped on recreation, because the fragment manager restores the existing fragment
		// itself.
		if (savedInstanceState == null) {
			Fragment fragment = EventListFragment.newInstance();
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.eventlist_container, fragment, "eventlist_container").commit();
		}
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(title);
	}

	@Override
	final boolean populateOptionsMenu(Menu menu) {
		restoreActionBar();
		return true;
	}


	@Subscribe
	public void onFragmentAttach(FragmentAttachEvent event) {
		// An unmatched fragment class keeps the previous title, which is still set again below.
		if (event.clazz == TopicIndexContentFragment.class) {
			title = getString(R.string.topics);
		} else if (event.clazz == EntryContentFragment.class) {
			title = getString(R.string.entries);
		} else if (event.clazz == IdentityContentFragment.class) {
			title = getString(R.string.identity);
		} else if (event.clazz == EntryComposeFragment.class) {
			title = getString(R.string.compose);
		} else if (event.clazz == MessageBoxFragment.class) {
			title = getString(R.string.messages);
		}  else if (event.clazz == EventListFragment.class) {
			title = getString(R.string.events);
		}

		getSupportActionBar().setTitle(title);
	}

	@Override
	@Subscribe
	public void onTopicListItemClick(TopicListItemClickEvent event) {
		super.onTopicListItemClick(event);
	}
}
