package com.melrenor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Menu;

import com.melrenor.MelrenorApplication;
import com.melrenor.adapter.ChannelSpinnerAdapter;
import com.melrenor.api.ResponseProcessor;
import com.melrenor.api.object.ChannelItem;
import com.melrenor.api.spicerequest.ChannelListSpiceRequest;
import com.melrenor.api.spicerequest.SuserBuddyInfoSpiceRequest;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.ChannelSelectEvent;
import com.melrenor.events.ChannelUpdateEvent;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.events.LoginEvent;
import com.melrenor.events.LoginEventType;
import com.melrenor.events.PeriodicEvent;
import com.melrenor.events.QuickSearchEvent;
import com.melrenor.events.SuggestedTopicsEvent;
import com.melrenor.events.TopicListItemClickEvent;
import com.melrenor.fragment.NavigationDrawerFragment;
import com.melrenor.fragment.SearchContentFragment;
import com.melrenor.fragment.StatisticsContentFragment;
import com.melrenor.fragment.TopicIndexContentFragment;
import com.melrenor.object.NotificationType;
import com.melrenor.object.SearchViewInfo;
import com.melrenor.util.DataUtil;
import com.melrenor.util.NotificationUtil;
import com.melrenor.util.PreferenceUtil;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.IOUtils;
import org.melrenor.R;

import unnamed.ChannelListRequestListener;
import unnamed.SuserBuddyInfoListener;
import unnamed.SuserBuddyInfoRefreshListener;

/**
 * Launcher screen: the topic index with its channel spinner in the action bar, and the
 * navigation drawer.
 */
public class TopicIndexActivity extends RootActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks, ActionBar.OnNavigationListener {
    /**
     * Fragment managing the behaviors, interactions and presentation of the
     * navigation drawer.
     */
    private NavigationDrawerFragment navigationDrawerFragment;

    /**
     * Used to store the last screen title. For use in
     * {@link #restoreActionBar()}.
     */
    private CharSequence title;

    /**
     * Becomes true when checkForUpdates runs, so the first of its callers to finish runs it alone.
     */
    private final AtomicBoolean updateChecked = new AtomicBoolean(false);

    private ChannelSpinnerAdapter channelSpinnerAdapter;

    /**
     * The channel page the pager shows; a rebuilt spinner selects it again.
     */
    private int selectedChannel = 0;

    // Accessors used by the channel list and buddy info listeners.
    public static AtomicBoolean getUpdateChecked(TopicIndexActivity activity) {
        return activity.updateChecked;
    }

    /**
     * Rebuilds the spinner from the active channels. Position 0 is today's feed, as in
     * TopicIndexFragmentAdapter, so spinner and pager positions stay the same.
     */
    public static void setupChannelSpinner(TopicIndexActivity activity) {
        List<ChannelItem> channels = new ArrayList<ChannelItem>();
        channels.add(new ChannelItem(activity.getString(R.string.topics_today), "/index/feedrefresh"));
        channels.addAll(DataUtil.getActiveChannels());

        ChannelSpinnerAdapter adapter = new ChannelSpinnerAdapter(
                activity.getSupportActionBar().getThemedContext(),
                android.R.layout.simple_spinner_item, android.R.id.text1, channels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.channelSpinnerAdapter = adapter;

        // restoreActionBar hands the new adapter to the action bar.
        activity.supportInvalidateOptionsMenu();
    }

    /**
     * Reads the front page once: processLogin keeps the stored nick in step with the session
     * cookie, and processNewEvents tells whether messages or tracked topics have news. Both
     * results go on the bus through FrontPageListener.
     */
    public static void checkForUpdates(TopicIndexActivity activity) {
        // Both listeners call this; only the first call gets through.
        if (activity.updateChecked.compareAndSet(false, true)) {
            activity.getSpiceManager().execute(new FrontPageSpiceRequest(),
                                               new FrontPageListener(activity));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topicindex);

        // The drawer fragment comes from the layout, so setContentView must run before this lookup
        // and before setUp.
        navigationDrawerFragment = (NavigationDrawerFragment)
            getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        title = getTitle();

        // Set up the drawer. Its first selection (topics) fills the container.
        navigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        // The spinner starts from the stored channels, as the pager does, until the list arrives.
        setupChannelSpinner(this);
        getSpiceManager().execute(new ChannelListSpiceRequest(), new ChannelListRequestListener(this));

        if (MelrenorApplication.isLoggedIn()) {
            // The stored relations serve until the site's lists arrive.
            MelrenorConstants.suserBuddyMap = DataUtil.getSuserMap("buddy");
            MelrenorConstants.suserBlockedMap = DataUtil.getSuserMap("blocked");
            getSpiceManager().execute(new SuserBuddyInfoSpiceRequest(), new SuserBuddyInfoRefreshListener(this));
        }

        // The alarm runs only for the periodic type and while something is to be notified.
        if (PreferenceUtil.getNotifyType() == NotificationType.PERIODIC
                && (PreferenceUtil.shouldNotifyEvents() || PreferenceUtil.shouldNotifyMessages())) {
            NotificationUtil.setPeriodicAlarm(this);
        } else {
            NotificationUtil.cancelPeriodicAlarm(this);
        }
    }

    /**
     * The channel spinner replaces the title while the topic index is shown; other pages get
     * their title.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        Fragment content = getSupportFragmentManager().findFragmentById(R.id.topicindex_container);

        if (content instanceof TopicIndexContentFragment && channelSpinnerAdapter != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            actionBar.setListNavigationCallbacks(channelSpinnerAdapter, this);
            // Set at once, so the new adapter's first row does not move the pager back.
            if (selectedChannel < channelSpinnerAdapter.getCount()) {
                actionBar.setSelectedNavigationItem(selectedChannel);
            }
        } else {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        }
    }

    @Override
    final boolean populateOptionsMenu(Menu menu) {
        // While the drawer is open nothing is inflated and false is returned, so no menu is shown
        // and the title is not reset.
        if (!navigationDrawerFragment.isDrawerOpen()) {
            // Populate the menu
            getMenuInflater().inflate(R.menu.main, menu);

            restoreActionBar();

            // Populate the search suggestions
            SearchViewInfo info = new SearchViewInfo(this, menu);
            searchView = info.searchView;
            mSuggestionsAdapter = info.suggestionsAdapter;

            return true;
        }
        return false;
    }

    /**
     * A channel chosen in the spinner turns the pager to its page.
     */
    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        selectedChannel = itemPosition;
        getBusInstance().post(new ChannelSelectEvent(itemPosition));
        return true;
    }

    /**
     * Called by TopicIndexContentFragment when the pager turns, so the spinner shows the same
     * channel.
     */
    public void setSelectedChannel(int position) {
        selectedChannel = position;

        ActionBar actionBar = getSupportActionBar();
        if (actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST
                && position < actionBar.getNavigationItemCount()) {
            actionBar.setSelectedNavigationItem(position);
        }
    }

    @Subscribe
    public void onFragmentAttach(FragmentAttachEvent event) {
        if (event.clazz == TopicIndexContentFragment.class) {
            title = getString(R.string.topics);
            // A new pager starts at today's feed.
            selectedChannel = 0;
        } else if (event.clazz == SearchContentFragment.class) {
            title = getString(R.string.search);
        } else if (event.clazz == StatisticsContentFragment.class) {
            title = getString(R.string.statistics);
        }

        // restoreActionBar shows the title or the spinner for the new page.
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

    @Override
    public void onNavigationDrawerItemSelected(int itemId) {
        // Navigation choices and quick search both load into topicindex_container.
        super.doNavigationSelected(R.id.topicindex_container, itemId);
    }

    @Subscribe
    public void onSearch(QuickSearchEvent event) {
        super.doQuickSearch(R.id.topicindex_container, event.query);
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        // Login-only channels come and go with the session, so the spinner and the pager reread
        // the active channels.
        setupChannelSpinner(this);
        getBusInstance().post(new ChannelUpdateEvent(true));

        if (event.success && navigationDrawerFragment != null) {
            // A fresh login loads the user's buddy and blocked lists.
            if (event.type == LoginEventType.LOGIN) {
                getSpiceManager().execute(new SuserBuddyInfoSpiceRequest(), new SuserBuddyInfoListener(this));
            }
            navigationDrawerFragment.selectItem(1, R.id.navTopicIndex);
        }
    }

    /**
     * Loads the front page with the session cookie and returns it as is. RootActivity runs it too,
     * after a login, to learn the nick.
     */
    static class FrontPageSpiceRequest extends OkHttpSpiceRequest<String> {

        FrontPageSpiceRequest() {
            super(String.class);
        }

        @Override
        public String loadDataFromNetwork() throws IOException, URISyntaxException {
            URI uri = new URI("https://eksisozluk.com/");
            HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
            MelrenorConstants.setFixedHeaders(urlConnection);
            InputStream in = null;

            try {
                if (urlConnection.getResponseCode() < 400) {
                    in = urlConnection.getInputStream();
                } else {
                    in = urlConnection.getErrorStream();
                }
                return IOUtils.toString(in, "UTF-8");
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }
    }

    /**
     * Posts what the front page tells; also used by RootActivity after a login. The LoginEvent
     * goes out only when the session no longer matches the stored nick, since processLogin
     * overwrites it either way.
     */
    static class FrontPageListener implements RequestListener<String> {
        final RootActivity activity;

        FrontPageListener(RootActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            activity.getBusInstance().post("FrontPage failure");
        }

        @Override
        public void onRequestSuccess(String page) {
            String storedNick = MelrenorApplication.SUSER;
            LoginEvent loginEvent = ResponseProcessor.processLogin(page);
            if (loginEvent != null && !loginEvent.user.equals(storedNick)) {
                // TopicIndexContentFragment greets a new nick once with this.
                if (loginEvent.success) {
                    DataUtil.setLoginToastInfo(loginEvent.user);
                }
                activity.getBusInstance().post(loginEvent);
            }

            PeriodicEvent periodicEvent = ResponseProcessor.processNewEvents(page);
            if (periodicEvent != null) {
                activity.getBusInstance().post(periodicEvent);
            }
        }
    }
}
