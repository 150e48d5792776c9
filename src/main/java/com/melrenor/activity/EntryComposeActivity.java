/*
 * Lets the user write an entry for one topic and either post it or save it as a draft. onCreate
 * builds the compose fragment from the topicName, topicUrl and optional draft extras. Each of the
 * two menu actions reads the fragment's composed entry and starts the matching request. Posting
 * reports back to this activity, which on success returns the new entry's URL as its result and
 * closes; the draft request reports to its own listener.
 */
package com.melrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.melrenor.api.spicerequest.AddDraftSpiceRequest;
import com.melrenor.api.spicerequest.AddEntrySpiceRequest;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.events.ToastEvent;
import com.melrenor.fragment.EntryComposeFragment;
import com.melrenor.fragment.EntryContentFragment;
import com.melrenor.fragment.IdentityContentFragment;
import com.melrenor.fragment.TopicIndexContentFragment;
import com.melrenor.object.ComposedEntry;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;

import org.melrenor.R;

import unnamed.EntryDraftSaveListener;

public class EntryComposeActivity extends RootActivity implements RequestListener<String> {


	private CharSequence title;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrycompose);

		title = getTitle();

		if (savedInstanceState == null) {

			Intent intent = getIntent();
			String topicName = intent.getStringExtra("topicName");
			String topicUrl = intent.getStringExtra("topicUrl");
			String draft = intent.getStringExtra("draft");
			EntryComposeFragment entryComposeFragment;

			// Without topicUrl no fragment is added. Trailing whitespace is cut from the name, so
			// "topic  " becomes "topic"; topicName must be present whenever topicUrl is.
			if (topicUrl != null) {
				// An empty draft string counts as no draft.
				if (draft != null && !draft.equals("")) {
					entryComposeFragment = EntryComposeFragment.newDraftInstance(topicName.replaceFirst("\\s+$",""), topicUrl, draft);
				} else {
					entryComposeFragment = EntryComposeFragment.newInstance(topicName.replaceFirst("\\s+$",""), topicUrl);
				}
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.compose_container, entryComposeFragment,"compose_container")
						.commit();
			}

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
		getMenuInflater().inflate(R.menu.entry_compose, menu);
		restoreActionBar();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_send:
				sendAction();
				break;
			case R.id.action_save:
				saveDraftAction();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}


	public void saveDraftAction() {
		// Finds the compose fragment by the tag onCreate gave it.
		EntryComposeFragment composeFragment = (EntryComposeFragment) getSupportFragmentManager().findFragmentByTag("compose_container");
		ComposedEntry composedEntry = composeFragment.getComposedEntry();
		// Only an exactly empty body is skipped, with no request and no spinner.
		if (!composedEntry.body.equals("")) {
			getSpiceManager().execute(new AddDraftSpiceRequest(composedEntry), new EntryDraftSaveListener(this));
			setProgressBarIndeterminateVisibility(true);
		}
	}
	public void sendAction() {
		EntryComposeFragment composeFragment = (EntryComposeFragment) getSupportFragmentManager().findFragmentByTag("compose_container");
		ComposedEntry composedEntry = composeFragment.getComposedEntry();
		if (!composedEntry.body.equals("")) {
			// The result comes back to onRequestSuccess or onRequestFailure below.
			getSpiceManager().execute(new AddEntrySpiceRequest(composedEntry), this);
			setProgressBarIndeterminateVisibility(true);
		}
	}


	@Subscribe
	public void onFragmentAttach(FragmentAttachEvent event) {
		// Only these four fragment classes change the title; any other keeps the previous one.
		if (event.clazz == TopicIndexContentFragment.class) {
			title = getString(R.string.topics);
		} else if (event.clazz == EntryContentFragment.class) {
			title = getString(R.string.entries);
		} else if (event.clazz == IdentityContentFragment.class) {
			title = getString(R.string.identity);
		} else if (event.clazz == EntryComposeFragment.class) {
			title = getString(R.string.compose);
		}
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(title);
	}


	@Override
	public void onRequestFailure(SpiceException spiceException) {
		// The activity stays open with the entry, so it can be sent again.
		setProgressBarIndeterminateVisibility(false);
		BusProvider.getInstance().post(new ToastEvent("EntryCompose failure"));
	}

	@Override
	public void onRequestSuccess(String entryUrl) {
		// A null result is an entry the site did not take.
		if (entryUrl == null) {
			onRequestFailure(null);
			return;
		}
		setProgressBarIndeterminateVisibility(false);
		// EntryBrowseActivity's onActivityResult reads this entryUrl extra for request code 10 and
		// opens the new entry.
		Intent data = new Intent();
		data.putExtra("entryUrl", entryUrl);
		setResult(RESULT_OK, data);
		finish();
	}
}
