/*
 * Builds an EntryMenuDialogFragment from the browse screen's topic id, cleaned URL, name, tracked
 * flag, draft and show-all path. It gives the fragment the activity's menu item listener and shows
 * it under the "entryMenuDialog" tag.
 */
package unnamed;

import android.view.View;

import com.melrenor.activity.EntryBrowseActivity;
import com.melrenor.fragment.EntryMenuDialogFragment;
import com.melrenor.util.UrlUtil;

/**
 * Click listener for entry menu button on entry activity
 *
 */
public final class EntryMenuClickListener implements View.OnClickListener {
	final EntryBrowseActivity activity;

	public EntryMenuClickListener(final EntryBrowseActivity activity) {		
		this.activity = activity;
	}

	@Override
	public final void onClick(final View menuView) {
		// The values are read at tap time, so the dialog reflects the current tracked state and
		// draft.
		EntryMenuDialogFragment entryMenuFragment = EntryMenuDialogFragment.newInstance(
				EntryBrowseActivity.getTopicId(activity), UrlUtil.getCleanUrl(EntryBrowseActivity.getEntryListUrl(activity)), 
				EntryBrowseActivity.getEntryListName(activity), EntryBrowseActivity.isTracked(activity), EntryBrowseActivity.getDraft(activity), EntryBrowseActivity.getShowAllUrl(activity));
		entryMenuFragment.setEntryMenuItemSelectedListener(EntryBrowseActivity.getMenuItemListener(activity));
		entryMenuFragment.show(activity.getSupportFragmentManager(), "entryMenuDialog");
	}

}
