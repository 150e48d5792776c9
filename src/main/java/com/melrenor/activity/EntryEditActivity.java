/*
 * Lets the user edit an existing entry and send the edit. onCreate reads the entry id, topic name,
 * text, input start time and request token from the launching intent, and puts an edit-mode
 * EntryComposeFragment in the container under the tag "edit_container". sendAction later finds
 * that fragment by the same tag, reads its EditedEntry and runs an EditPostEntrySpiceRequest on
 * the inherited spice manager, with this activity as the listener. A non-null result goes back to
 * the caller as the "entryUrl" extra with RESULT_OK and the activity finishes; a failure or a null
 * result leaves it open and posts a toast.
 */
package com.melrenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.melrenor.api.spicerequest.EditPostEntrySpiceRequest;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.events.ToastEvent;
import com.melrenor.fragment.EntryComposeFragment;
import com.melrenor.fragment.EntryContentFragment;
import com.melrenor.fragment.IdentityContentFragment;
import com.melrenor.fragment.TopicIndexContentFragment;
import com.melrenor.object.EditedEntry;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;

import org.melrenor.R;

/**
 * Activity for editing an existing entry
 */
public class EntryEditActivity extends RootActivity implements RequestListener<String> {
    /**
     * Action bar title. It starts as the activity label, is replaced by onFragmentAttach, and is
     * set again by restoreActionBar each time the options menu is built.
     */
    private CharSequence title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entryedit);
        title = getTitle();

        // Runs only on a fresh start. After recreation the fragment manager restores the fragment
        // itself, and a second replace would build a new one.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String entryId = intent.getStringExtra("entryId");
            String topicName = intent.getStringExtra("topicName");
            String entryText = intent.getStringExtra("content");
            String inputStartTime = intent.getStringExtra("inputStartTime");
            String requestToken = intent.getStringExtra("requestToken");
            // Without a topic name, no compose fragment is added and the edit container stays
            // empty.
            if (topicName != null) {
                // replaceFirst strips only trailing whitespace, so "topic \n" becomes "topic" and
                // leading spaces are kept.
                Fragment fragment = EntryComposeFragment.newEditInstance(topicName.replaceFirst("\\s+$", ""), entryId, entryText, inputStartTime, requestToken);
                FragmentManager fragmentManager = getSupportFragmentManager();
                // sendAction finds the fragment by this same "edit_container" tag, so the two
                // strings must match.
                fragmentManager.beginTransaction().replace(R.id.edit_container, fragment, "edit_container").commit();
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
        // Only the send item is acted on here, and every item, send included, still goes on to the
        // superclass handler.
        if (item.getItemId() == R.id.action_send) {
            sendAction();
        }
        return super.onOptionsItemSelected(item);
    }

    public void sendAction() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        EntryComposeFragment fragment = (EntryComposeFragment) fragmentManager.findFragmentByTag("edit_container");
        EditedEntry editedEntry = fragment.getEditedEntry();
        // Empty content is dropped without any feedback. Only the exact empty string is caught, so
        // text made only of spaces is still sent.
        if (!editedEntry.content.equals("")) {
            EditPostEntrySpiceRequest postEntrySpiceRequest = new EditPostEntrySpiceRequest(editedEntry);
            getSpiceManager().execute(postEntrySpiceRequest, this);
            // The spinner is turned off again in onRequestFailure or onRequestSuccess.
            setProgressBarIndeterminateVisibility(true);
        }
    }

    @Subscribe
    public void onFragmentAttach(FragmentAttachEvent event) {
        // Classes are compared by exact identity. A subclass or any unlisted fragment leaves the
        // title as it was, but the title is still set again below.
        if (event.clazz == TopicIndexContentFragment.class) {
            title = getString(R.string.topics);
        } else if (event.clazz == EntryContentFragment.class) {
            title = getString(R.string.entries);
        } else if (event.clazz == IdentityContentFragment.class) {
            title = getString(R.string.identity);
        } else if (event.clazz == EntryComposeFragment.class) {
            title = getString(R.string.compose);
        }

        getSupportActionBar().setTitle(title);
    }


    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // The activity stays open with the edit, so it can be sent again.
        setProgressBarIndeterminateVisibility(false);
        BusProvider.getInstance().post(new ToastEvent("EntryEdit failure"));
    }

    @Override
    public void onRequestSuccess(String entryUrl) {
        // A null result is an edit the site did not take.
        if (entryUrl == null) {
            onRequestFailure(null);
            return;
        }
        setProgressBarIndeterminateVisibility(false);
        // Callers that started this activity for a result read the edited entry's URL from
        // "entryUrl".
        Intent intent = new Intent();
        intent.putExtra("entryUrl", entryUrl);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
