package com.melrenor.activity;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.widget.Toast;

import com.melrenor.MelrenorApplication;
import com.melrenor.adapter.SuggestionsAdapter;
import com.melrenor.api.EksiOfflineSpiceService;
import com.melrenor.api.EksiSpiceService;
import com.melrenor.api.spicerequest.LogoutSpiceRequest;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.SuggestedTopicsEvent;
import com.melrenor.events.ToastEvent;
import com.melrenor.events.TopicListItemClickEvent;
import com.melrenor.fragment.ProgressDialogFragment;
import com.melrenor.fragment.SearchContentFragment;
import com.melrenor.fragment.StatisticsContentFragment;
import com.melrenor.fragment.TopicIndexContentFragment;
import com.melrenor.object.SearchParams;
import com.melrenor.object.SearchViewInfo;
import com.melrenor.util.PreferenceUtil;
import com.octo.android.robospice.SpiceManager;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.melrenor.R;

import unnamed.LogoutSuccessListener;

/**
 * Base of every activity: the themed window, the online and offline spice managers, the bus, the
 * search box and the navigation drawer's choices.
 */
public class RootActivity extends ActionBarActivity {

    /**
     * Request code of the login screen started from the drawer.
     */
    static final int REQUEST_LOGIN = 40;

    private SpiceManager spiceManager;
    private SpiceManager offlineSpiceManager;
    private Bus bus;
    private ProgressDialogFragment progressDialog;

    /**
     * True between onPause and onResume. Events are delivered only while resumed, but a handler
     * that commits a fragment transaction can check it.
     */
    protected boolean isPaused = false;

    /**
     * Set by the subclasses that show the search box, from SearchViewInfo.
     */
    protected SearchView searchView;
    protected SuggestionsAdapter mSuggestionsAdapter;

    /**
     * Shows the ToastEvents that the screens and their request listeners post. Otto finds only a
     * listener class's own methods, so it is an object of its own, on the bus while the screen is.
     */
    private final Object toastSubscriber = new Object() {
        @Subscribe
        public void onToast(ToastEvent event) {
            Toast.makeText(RootActivity.this, event.message != null ? event.message : getString(event.messageId),
                           Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The progress dialog of a running logout, or null.
     */
    public static ProgressDialogFragment getProgressDialog(RootActivity activity) {
        return activity.progressDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIdentifier returns 0 when no style has the stored name; the manifest's theme is then
        // kept. setTheme must come before super.onCreate so the views are built with it.
        String theme = PreferenceUtil.getThemeName();
        int themeId = getResources().getIdentifier(theme, "style", getPackageName());
        if (themeId != 0) {
            setTheme(themeId);
        }
        super.onCreate(savedInstanceState);

        spiceManager = new SpiceManager(EksiSpiceService.class);
        offlineSpiceManager = new SpiceManager(EksiOfflineSpiceService.class);
        bus = BusProvider.getInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!spiceManager.isStarted()) {
            spiceManager.start(this);
        }
        if (!offlineSpiceManager.isStarted()) {
            offlineSpiceManager.start(this);
        }
    }

    @Override
    protected void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        if (offlineSpiceManager.isStarted()) {
            offlineSpiceManager.shouldStop();
        }
        super.onStop();
    }

    /**
     * Only the resumed activity receives events, so a search, a suggestion or a fragment attach
     * in one screen does not act on the screens behind it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        bus.register(this);
        bus.register(toastSubscriber);
    }

    @Override
    protected void onPause() {
        bus.unregister(this);
        bus.unregister(toastSubscriber);
        isPaused = true;
        super.onPause();
    }

    public SpiceManager getSpiceManager() {
        return spiceManager;
    }

    public SpiceManager getOfflineSpiceManager() {
        return offlineSpiceManager;
    }

    public Bus getBusInstance() {
        return bus;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return populateOptionsMenu(menu);
    }

    /**
     * Fills the options menu and resets the action bar; each screen overrides it.
     */
    boolean populateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Handles a navigation drawer choice: the general pages replace the content of containerId,
     * the others open their screen.
     */
    void doNavigationSelected(int containerId, int itemId) {
        if (itemId == R.id.navTopicIndex) {
            replaceContent(containerId, TopicIndexContentFragment.newInstance());
        } else if (itemId == R.id.navSearch) {
            replaceContent(containerId, SearchContentFragment.newInstance());
        } else if (itemId == R.id.navStat) {
            replaceContent(containerId, StatisticsContentFragment.newInstance());
        } else if (itemId == R.id.navArchive) {
            startActivity(new Intent(this, ArchiveActivity.class));
        } else if (itemId == R.id.navUser) {
            Intent intent = new Intent(this, IdentityBrowseActivity.class);
            intent.putExtra("suserName", MelrenorApplication.SUSER);
            startActivity(intent);
        } else if (itemId == R.id.navMessage) {
            startActivity(new Intent(this, MessageBoxActivity.class));
        } else if (itemId == R.id.navEvents) {
            startActivity(new Intent(this, EventListActivity.class));
        } else if (itemId == R.id.navLogin) {
            // The result comes back to onActivityResult.
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
        } else if (itemId == R.id.navLogout) {
            // LogoutSuccessListener dismisses this dialog and posts the LoginEvent on the bus.
            progressDialog = ProgressDialogFragment.newInstance(R.string.loading);
            progressDialog.show(getSupportFragmentManager(), "logoutProgressDialog");
            spiceManager.execute(new LogoutSpiceRequest(), new LogoutSuccessListener(this));
        } else if (itemId == R.id.navSettings) {
            startActivity(new Intent(this, Preferences.class));
        }
    }

    /**
     * After a login the nick is read from the front page with the new session cookie. Its
     * listener posts the LoginEvent that the drawer and the screens follow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                getSpiceManager().execute(new TopicIndexActivity.FrontPageSpiceRequest(),
                                          new TopicIndexActivity.FrontPageListener(this));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the search results for query in containerId.
     */
    void doQuickSearch(int containerId, SearchParams query) {
        replaceContent(containerId, SearchContentFragment.newInstance(query));
    }

    private void replaceContent(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * Shows the suggested titles in the search box. Subclasses with a search box subscribe to
     * the event and call this.
     */
    public void onSuggestedTopics(SuggestedTopicsEvent event) {
        MatrixCursor cursor = new MatrixCursor(SearchViewInfo.COLUMNS);
        List<String> titles = event.results.get("Titles");
        if (titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                cursor.addRow(new Object[]{i, titles.get(i)});
            }
        }
        mSuggestionsAdapter.changeCursor(cursor);
    }

    /**
     * Opens the topic of a tapped topic list row. Subclasses that show topic lists subscribe to
     * the event and call this.
     */
    public void onTopicListItemClick(TopicListItemClickEvent event) {
        Intent intent = new Intent(this, EntryBrowseActivity.class);
        intent.putExtra("entryListName", event.topic.name);
        intent.putExtra("entryListUrl", "https://eksisozluk.com" + event.topic.link);
        startActivity(intent);
    }
}
