/*
 * Composes a private message and sends it. onCreate builds a MessageComposeFragment from the
 * "targetName", "entryId" and "requestToken" extras and tags it "compose_container". sendAction
 * finds the fragment by that tag, checks the ComposedMessage, and runs an AddMessageSpiceRequest
 * with this activity as the listener. A non-null result closes the screen; a failure or a null
 * result keeps it open and shows a toast.
 */
package com.melrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.melrenor.api.spicerequest.AddMessageSpiceRequest;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.events.ToastEvent;
import com.melrenor.fragment.EntryComposeFragment;
import com.melrenor.fragment.EntryContentFragment;
import com.melrenor.fragment.IdentityContentFragment;
import com.melrenor.fragment.MessageComposeFragment;
import com.melrenor.fragment.TopicIndexContentFragment;
import com.melrenor.object.ComposedMessage;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;

import org.melrenor.R;

/** Message compose activity */
public class MessageComposeActivity extends RootActivity implements RequestListener<String> {
    /**
     * Action bar title. It starts as the activity label and follows FragmentAttachEvents.
     */
    private CharSequence title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagecompose);
        title = getTitle();

        // Runs only on a fresh start, so recreation reuses the restored fragment.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String targetName = intent.getStringExtra("targetName");
            String entryId = intent.getStringExtra("entryId");
            String requestToken = intent.getStringExtra("requestToken");
            if (targetName != null) {
                // Only trailing whitespace is trimmed, so "name  " becomes "name". entryId and
                // requestToken are passed as given and may be null.
                Fragment fragment = MessageComposeFragment.newInstance(targetName.replaceFirst("\\s+$", ""), entryId, requestToken);
                FragmentManager fragmentManager = getSupportFragmentManager();
                // sendAction looks the fragment up by this "compose_container" tag.
                fragmentManager.beginTransaction().replace(R.id.compose_container, fragment, "compose_container").commit();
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
        getMenuInflater().inflate(R.menu.message_compose, menu);
        restoreActionBar();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Send is the only item handled here, and every item still reaches the superclass.
        if (item.getItemId() == R.id.action_send) {
            sendAction();
        }
        return super.onOptionsItemSelected(item);
    }

    public void sendAction() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MessageComposeFragment fragment = (MessageComposeFragment) fragmentManager.findFragmentByTag("compose_container");
        // Started without a recipient, the screen has no compose fragment and nothing to send.
        if (fragment == null) {
            return;
        }
        ComposedMessage composedMessage = fragment.getComposedMessage();
        // The send is dropped silently unless there is a token, a non-empty recipient and a
        // non-empty body. A body made only of spaces passes this check.
        if(composedMessage.requestToken == null || composedMessage.targetName == null || composedMessage.targetName.equals("") || composedMessage.body.equals("")) {
            return;
        }
        AddMessageSpiceRequest postMessageRequest = new AddMessageSpiceRequest(composedMessage);
        getSpiceManager().execute(postMessageRequest, this);
        // The spinner is cleared in onRequestFailure or onRequestSuccess.
        setProgressBarIndeterminateVisibility(true);
    }

    @Subscribe
    public void onFragmentAttach(FragmentAttachEvent event) {
        // Exact class comparison; any other fragment keeps the previous title.
        if (event.clazz == TopicIndexContentFragment.class) {
            title = getString(R.string.topics);
        } else if (event.clazz == EntryContentFragment.class) {
            title = getString(R.string.entries);
        } else if (event.clazz == IdentityContentFragment.class) {
            title = getString(R.string.identity);
        } else if (event.clazz == EntryComposeFragment.class) {
            title = getString(R.string.compose);
        } else if (event.clazz == MessageComposeFragment.class) {
            title = getString(R.string.send_message);
        }

        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // The screen stays open with the message, so it can be sent again.
        setProgressBarIndeterminateVisibility(false);
        BusProvider.getInstance().post(new ToastEvent("MessagePost failure"));
    }

    @Override
    public void onRequestSuccess(String messageResult) {
        // A null result is a message the site did not take.
        if (messageResult == null) {
            onRequestFailure(null);
            return;
        }
        // Nothing is set as a result before the activity finishes.
        setProgressBarIndeterminateVisibility(false);
        finish();
    }
}
