/*
 * Shows the archived topic list with paging and multi-select deletion. onResume builds the adapter
 * once and asks the offline SpiceManager for the list; onRequestSuccess sets topicsLoaded and
 * passes the event to onTopicList, which fills or extends the adapter. Long-press selection runs
 * through a MultiSelectionUtil controller that calls back into the ActionMode methods here. Its
 * state is saved with the instance state, and also in savedState while the menu is hidden.
 * Deleting sends one request per selected id, and a row leaves the list when an
 * ArchiveDeleteTopicEvent arrives on the bus, which the fragment joins in onCreate and leaves in
 * onDestroy.
 */
package com.melrenor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.internal.view.menu.MenuUnwrapper;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.melrenor.activity.RootActivity;
import com.melrenor.adapter.ArchiveTopicListAdapter;
import com.melrenor.api.spicerequest.ArchiveDeleteTopicSpiceRequest;
import com.melrenor.api.spicerequest.ArchiveTopicListSpiceRequest;
import com.melrenor.bus.BusProvider;
import com.melrenor.db.Topic;
import com.melrenor.events.ArchiveDeleteTopicEvent;
import com.melrenor.events.ArchiveTopicListEvent;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.events.ToastEvent;
import com.melrenor.fragment.base.BaseFragment;
import com.melrenor.util.MultiSelectionUtil;
import com.melrenor.util.MultiSelectionUtil.MultiChoiceModeListener;
import com.melrenor.view.ArchiveTopicListView;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.melrenor.R;

import unnamed.ArchiveDeleteTopicListener;
import unnamed.ArchiveTopicListPageListener;

public class ArchiveTopicListFragment extends BaseFragment implements MultiChoiceModeListener,
    RequestListener<ArchiveTopicListEvent> {

    /**
     * Static accessor, so code that holds only the fragment can run requests on its offline
     * SpiceManager.
     */
    public static SpiceManager offlineSpiceManagerOf(ArchiveTopicListFragment archiveTopicListFragment) {
        return archiveTopicListFragment.getOfflineSpiceManager();
    }

    /**
     * Created in onCreateView and set to null in onDestroyView, so callers check it for null
     * whenever no view may exist.
     */
    private MultiSelectionUtil.Controller selectionController;

    /**
     * True only after a list request succeeds; reset in onActivityCreated and on failure, so that
     * onResume requests the list again.
     */
    boolean topicsLoaded = false;

    View rootView;

    /**
     * Survives view recreation: built once in onResume and set on each new list view.
     */
    ArchiveTopicListAdapter adapter;

    ArchiveTopicListView listView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Tells bus subscribers which fragment class has just attached.
        BusProvider.getInstance().post(
                new FragmentAttachEvent(ArchiveTopicListFragment.class));
    }

    public static ArchiveTopicListFragment newInstance() {
        return new ArchiveTopicListFragment();

    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_archive_topiclist, null);

        listView = (ArchiveTopicListView) rootView.findViewById(R.id.archiveTopicListView);
        listView.setLoadingView(inflater.inflate(R.layout.loading_view, null));
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        // Links the list's multiple-choice mode to the ActionMode callbacks on this fragment.
        selectionController = MultiSelectionUtil.attachMultiSelectionController(listView,
                (RootActivity) getActivity(), this);
        // Restores from the system bundle when there is one or when the menu is hidden; otherwise
        // uses savedState, the selection stashed by setMenuVisibility. Example: a recreated view
        // with a null savedInstanceState and a visible menu restores savedState.
        selectionController
            .tryRestoreInstanceState(savedInstanceState != null
                || !isMenuVisible() ? savedInstanceState : savedState);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends any open action mode before the view goes, then drops the controller so later calls
        // skip it.
        if (selectionController != null)
            selectionController.finish();
        selectionController = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectionController != null)
            selectionController.saveInstanceState(outState);
    }

    /**
     * Selection held while the menu is hidden; null when nothing is stashed.
     */
    Bundle savedState;

    // keeps the selection while the fragment's menu is hidden and restores it when shown again
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (selectionController != null) {
            if (!menuVisible) {
                Bundle outState = new Bundle();
                // The bundle is kept and the action mode ended only when the controller reports
                // that it saved something.
                if (selectionController.saveInstanceState(outState)) {
                    savedState = outState;
                    selectionController.finish();
                }
            } else if (savedState != null) {
                selectionController.tryRestoreInstanceState(savedState);
                // Cleared so the same stash is restored at most once.
                savedState = null;
            }
        }
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every new view starts unloaded, so onResume requests the list for it.
        topicsLoaded = false;
    }

    @Override public void onResume() {
        super.onResume();

        // While topicsLoaded is false, each resume sets the adapter on the current list view and
        // sends a list request.
        if (!topicsLoaded) {
            boolean existingAdapter = true;
            if (adapter == null) {
                existingAdapter = false;
                adapter = new ArchiveTopicListAdapter(getActivity(),
                    new ArchiveTopicListPageListener(this));
                // A new adapter assumes more pages until the first result says otherwise.
                adapter.notifyMayHaveMorePages();
            }
            listView.setAdapter(adapter);
            if (!existingAdapter || !topicsLoaded) {
                getOfflineSpiceManager().execute(new ArchiveTopicListSpiceRequest(), this);
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onArchiveDeleteTopic receive bus events; it is paired with the
        // unregister in onDestroy.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Called from onRequestSuccess, not from the bus. Page 1 or lower replaces the adapter
     * contents and trusts hasNextPage; later pages append and stop once currentPage equals
     * pageCount. Example: with pageCount 3, page 2 keeps paging and page 3 ends it.
     */
    public void onTopicList(ArchiveTopicListEvent event) {
        List<Topic> topicCollection = event.results;
        if (event.currentPage <= 1) {
            adapter.init(topicCollection);
            if (event.hasNextPage)
                adapter.notifyMayHaveMorePages();
            else
                adapter.notifyNoMorePages();

        } else {
            adapter.addAll(topicCollection);
            if (event.currentPage != event.pageCount)
                adapter.notifyMayHaveMorePages();
            else
                adapter.notifyNoMorePages();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        // The support menu is unwrapped before inflating the contextual delete menu into it.
        inflater.inflate(R.menu.topic_contextual, MenuUnwrapper.unwrap(menu));
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu needs no changes; returning true keeps the mode open.
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean dismiss = true;
        switch (item.getItemId()) {
        case R.id.action_delete:
            // Ids are read before the mode finishes, because ending the mode can lead to
            // onDestroyActionMode, which resets the adapter's selected positions.
            List<String> selected = adapter.getSelectedTopicIds();
            mode.finish();
            // deletes all of the selected items
            for (String topicId : selected) {
                // One request per id, each with its own listener; rows are removed in
                // onArchiveDeleteTopic, not here.
                getOfflineSpiceManager().execute(
                    new ArchiveDeleteTopicSpiceRequest(topicId),
                    new ArchiveDeleteTopicListener(this));
            }
            break;
        default:
            // Other items are reported as unhandled, but they still end the mode and clear the
            // selection.
            dismiss = false;
            mode.finish();
            adapter.resetSelectedPositions();
            break;
        }

        return dismiss;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        adapter.resetSelectedPositions();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        if (checked)
            adapter.addSelectedPosition(position);
        else
            adapter.removeSelectedPosition(position);
        int selectedCount = adapter.getSelectionSize();
        // Title uses the plural form for the count; with 3 topics checked, the quantity string for
        // 3 is formatted with 3.
        mode.setTitle(getResources().getQuantityString(R.plurals.selected_topics, selectedCount,
            selectedCount));
    }

    @Subscribe
    public void onArchiveDeleteTopic(ArchiveDeleteTopicEvent event) {
        // Refreshes the list after the removed topic leaves the adapter.
        adapter.remove(event.topic);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // topicsLoaded stays false, so the next onResume retries; a toast event reports the
        // failure.
        topicsLoaded = false;
        BusProvider.getInstance().post(new ToastEvent("event index failure"));

    }

    @Override
    public void onRequestSuccess(ArchiveTopicListEvent result) {
        // Marked loaded before the result is applied, so later resumes skip the request.
        topicsLoaded = true;
        onTopicList(result);
    }
}
