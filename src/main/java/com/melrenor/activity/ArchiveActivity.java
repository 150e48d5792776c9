/*
 * Hosts the list of saved topics. On first creation it places ArchiveTopicListFragment in the
 * archive container; after recreation the fragment manager brings that fragment back, so it is not
 * added twice. Otto bus events drive the rest. A fragment-attach event picks the action-bar title
 * from the attached fragment's class, and a topic click opens EntryBrowseActivity for that topic.
 * The title field is shared state that is applied again whenever the options menu is built.
 */
package com.melrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;

import com.melrenor.events.ArchiveTopicListItemClickEvent;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.fragment.ArchiveTopicListFragment;
import com.melrenor.fragment.EntryComposeFragment;
import com.melrenor.fragment.EntryContentFragment;
import com.melrenor.fragment.EventListFragment;
import com.melrenor.fragment.IdentityContentFragment;
import com.melrenor.fragment.MessageBoxFragment;
import com.melrenor.fragment.TopicIndexContentFragment;
import com.squareup.otto.Subscribe;

import org.melrenor.R;

public class ArchiveActivity extends RootActivity {


    private CharSequence title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive);

        // Default title. It stays in place if an attached fragment's class matches none of the
        // branches in onFragmentAttach.
        title = getTitle();

        if (savedInstanceState == null) {
            ArchiveTopicListFragment topicIndexList = ArchiveTopicListFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.archive_container, topicIndexList,"archive_container")
                    .commit();
        }

    }

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
    }


    /**
     * Inflates no menu items; building the menu only puts the action bar's mode and title back.
     */
    @Override
    final boolean populateOptionsMenu(Menu menu) {
        restoreActionBar();
        return true;
    }





    @Subscribe
    public void onFragmentAttach(FragmentAttachEvent event) {
        // Classes are compared by identity, so a subclass of one of these fragments matches no
        // branch and the previous title is shown again.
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
        } else if (event.clazz == EventListFragment.class) {
            title = getString(R.string.events);
        } else if (event.clazz == ArchiveTopicListFragment.class) {
            title = getString(R.string.archive);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
    }

    /**
     * Opens a saved topic. With its id the entry pages are read from the archive, not the site.
     */
    @Subscribe
    public void onArchiveTopicListItemClick(ArchiveTopicListItemClickEvent event) {
        // The topic's id, name and link become the three extras that EntryBrowseActivity reads in
        // onCreate when its intent carries no URL.
        Intent intent = new Intent(this, EntryBrowseActivity.class);
        intent.putExtra("entryListId", event.topic.id);
        intent.putExtra("entryListName", event.topic.name);
        intent.putExtra("entryListUrl", event.topic.link);
        startActivity(intent);
    }

}
