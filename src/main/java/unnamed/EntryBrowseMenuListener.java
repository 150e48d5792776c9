/*
 * Carries out the choices from the browse screen's topic menu by switching on the menu item id.
 * Each case reads the topic's id, name, URL, draft or tracked state through EntryBrowseActivity's
 * static accessors. It then starts an activity, shows a dialog or runs a spice request whose
 * listener keeps this object as its owner.
 */
package unnamed;

import android.content.Intent;

import com.melrenor.activity.EntryBrowseActivity;
import com.melrenor.activity.EntryComposeActivity;
import com.melrenor.api.spicerequest.ArchiveDeleteTopicSpiceRequest;
import com.melrenor.api.spicerequest.DownloadTopicSpiceRequest;
import com.melrenor.api.spicerequest.EntryListShowAllSpiceRequest;
import com.melrenor.api.spicerequest.WatchTopicSpiceRequest;
import com.melrenor.fragment.FindInTopicDialogFragment;
import com.melrenor.listener.OnEntryMenuItemSelectedListener;
import com.melrenor.util.UrlUtil;

import org.melrenor.R;

public final class EntryBrowseMenuListener implements
        OnEntryMenuItemSelectedListener {
    final EntryBrowseActivity activity;

    public EntryBrowseMenuListener(EntryBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEntryMenuItemSelected(int itemId) {
        // Each case returns at once. Share is the last case, so it ends the switch without a
        // return, and unknown ids do nothing.
        switch (itemId) {
            // Compose receives the topic name, the cleaned URL and the current draft. It is
            // started with request code 10, which the browse screen receives back when composing
            // ends.
            case R.id.action_write:
                Intent composeIntent = new Intent(this.activity,
                        EntryComposeActivity.class);
                composeIntent.putExtra("topicName",
                        EntryBrowseActivity.getEntryListName(this.activity));
                composeIntent.putExtra("topicUrl",
                        UrlUtil.getCleanUrl(EntryBrowseActivity.getEntryListUrl(this.activity)));
                composeIntent.putExtra("draft",
                        EntryBrowseActivity.getDraft(this.activity));
                this.activity.startActivityForResult(composeIntent,
                        10);
                return;

            case R.id.action_watch:
                // The request asks for the opposite of the current tracked state: a tracked topic
                // sends false and an untracked one sends true, so each tap toggles it.
                WatchTopicSpiceRequest watchTopicSpiceRequest = new WatchTopicSpiceRequest(
                        EntryBrowseActivity.getTopicId(this.activity), 
                        !EntryBrowseActivity.isTracked(this.activity));
                this.activity.getSpiceManager()
                        .execute(
                                watchTopicSpiceRequest,
                                new WatchTopicRequestListener(this));
                // The local flag is flipped straight away, without waiting for the request.
                // Invalidating the options menu then redraws it with the new state.
                EntryBrowseActivity.setTracked(this.activity,
                        !EntryBrowseActivity.isTracked(this.activity));
                this.activity.supportInvalidateOptionsMenu();
                return;
                
            case R.id.action_showall:
                // The browse activity is itself the listener for the show-all result, so its own
                // callbacks must turn this progress indicator off.
                this.activity.setProgressBarIndeterminateVisibility(true);
                // The request URL is the fixed site origin followed directly by getShowAllUrl's
                // value, with nothing inserted between them.
                EntryListShowAllSpiceRequest showAllRequest = new EntryListShowAllSpiceRequest(
                        "https://eksisozluk.com" + EntryBrowseActivity.getShowAllUrl(this.activity));
                this.activity.getSpiceManager().execute(
                        showAllRequest, this.activity);
                return;

            case R.id.action_save:
                // Download receives the activity and the raw list URL; unlike the other cases, the
                // URL is not cleaned.
                DownloadTopicSpiceRequest downloadTopicSpiceRequest = new DownloadTopicSpiceRequest(
                		this.activity, EntryBrowseActivity.getEntryListUrl(this.activity));
                this.activity.getSpiceManager().execute(
                		downloadTopicSpiceRequest,
                        new DownloadTopicRequestListener(this));
                return;

            case R.id.action_findInTopic:
            	FindInTopicDialogFragment findInTopicDialogFragment = FindInTopicDialogFragment.newInstance(UrlUtil.getCleanUrl(EntryBrowseActivity.getEntryListUrl(this.activity)));
            	// When the dialog produces a URL, FindInTopicUrlListener opens a new browse screen
            	// for it.
            	findInTopicDialogFragment.setActionUrlListener(new FindInTopicUrlListener(this));
            	findInTopicDialogFragment.show(this.activity.getSupportFragmentManager(), "findInTopicDialog");
            	return;
            	
            case R.id.action_db_delete:
            	// Deletion runs on the offline spice manager rather than getSpiceManager().
            	ArchiveDeleteTopicSpiceRequest archiveDeleteTopicSpiceRequest = new ArchiveDeleteTopicSpiceRequest(EntryBrowseActivity.getTopicId(this.activity));
            	this.activity.getOfflineSpiceManager().execute(
            			archiveDeleteTopicSpiceRequest,
            			new ArchiveDeleteTopicRequestListener(this));
            	return;
            	
            case R.id.action_share:
            	// Shares the cleaned topic URL as plain text through a system chooser titled with
            	// the share_topic string.
            	Intent sharingIntent = new Intent();
            	sharingIntent.setAction(Intent.ACTION_SEND);
            	sharingIntent.putExtra(Intent.EXTRA_TEXT, UrlUtil.getCleanUrl(EntryBrowseActivity.getEntryListUrl(activity)));
            	sharingIntent.setType("text/plain");
            	activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.share_topic)));
        }
    }

}
