/*
 * Shows one message thread and sends replies from it. onCreate opens a MessageThreadFragment for
 * the "threadId" extra under the tag "messagethread_container". The send menu item reads the reply
 * from that fragment and posts it as an AddMessageSpiceRequest. On a non-null result the activity
 * stays open, reloads the thread through the same fragment and empties its compose field; a
 * failure or a null result only shows a toast.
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
import com.melrenor.fragment.MessageThreadFragment;
import com.melrenor.fragment.TopicIndexContentFragment;
import com.melrenor.object.ComposedMessage;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;

import org.melrenor.R;

/** Message thread activity with reply compose */
public class MessageThreadActivity extends RootActivity implements RequestListener<String> {
    /**
     * Action bar title. It starts as the activity label and follows FragmentAttachEvents.
     */
    private CharSequence title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_messagethread);

        title = getTitle();

        // Runs only on a fresh start; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String threadId = intent.getStringExtra("threadId");

            if (threadId != null) {
                Fragment fragment = MessageThreadFragment.newInstance(threadId);
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Both sendAction and onRequestSuccess find the fragment by this tag.
                fragmentManager.beginTransaction().replace(R.id.messagethread_container, fragment, "messagethread_container").commit();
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
        // Uses the same menu as the message compose screen, which provides the action_send item
        // handled below.
        getMenuInflater().inflate(R.menu.message_compose, menu);
        restoreActionBar();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only send is acted on here; every item still goes on to the superclass.
        if (item.getItemId() == R.id.action_send) {
            sendAction();
        }
        return super.onOptionsItemSelected(item);
    }

    public void sendAction() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MessageThreadFragment fragment = (MessageThreadFragment) fragmentManager.findFragmentByTag("messagethread_container");
        // Opened without a thread id, the screen has no thread fragment and nothing to send.
        if (fragment == null) {
            return;
        }
        ComposedMessage composedMessage = fragment.getComposedMessage();
        // Only the recipient and body are checked here; the request token is not required at this
        // point.
        if(composedMessage.targetName == null || composedMessage.targetName.equals("") || composedMessage.body.equals("")) {
            return;
        }
        AddMessageSpiceRequest postMessageRequest = new AddMessageSpiceRequest(composedMessage);
        getSpiceManager().execute(postMessageRequest, this);
        // The spinner is cleared again in onRequestFailure or onRequestSuccess.
        setProgressBarIndeterminateVisibility(true);
    }

    @Subscribe
    public void onFragmentAttach(FragmentAttachEvent event) {
        // Exact class match; any other fragment keeps the previous title.
        if (event.clazz == TopicIndexContentFragment.class) {
            title = getString(R.string.topics);
        } else if (event.clazz == EntryContentFragment.class) {
            title = getString(R.string.entries);
        } else if (event.clazz == IdentityContentFragment.class) {
            title = getString(R.string.identity);
        } else if (event.clazz == EntryComposeFragment.class) {
            title = getString(R.string.compose);
        } else if (event.clazz == MessageThreadFragment.class) {
            title = getString(R.string.messages);
        }

        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // The reply stays in the compose field, so it can be sent again.
        setProgressBarIndeterminateVisibility(false);
        BusProvider.getInstance().post(new ToastEvent("MessagePost failure"));
    }

    @Override
    public void onRequestSuccess(String messageResult) {
        // A null result is a reply the site did not take.
        if (messageResult == null) {
            onRequestFailure(null);
            return;
        }
        // The fragment is looked up again by tag. If it is gone, only the spinner is reset.
        FragmentManager fragmentManager = getSupportFragmentManager();
        MessageThreadFragment fragment = (MessageThreadFragment) fragmentManager.findFragmentByTag("messagethread_container");
        if (fragment != null) {
            // The completed flag is reset first, then the thread is fetched again, then the reply
            // field is emptied.
            fragment.setRequestCompleted(false);
            fragment.doDataRequest();
            fragment.clearCompose();
        }
        setProgressBarIndeterminateVisibility(false);
    }
}
