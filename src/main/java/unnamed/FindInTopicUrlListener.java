/*
 * Handles the URL chosen in the find-in-topic dialog by opening a new browse screen. The current
 * topic name goes under "entryListName" and the chosen URL under "entryListUrl". Nothing opens
 * unless the fragment manager holds a fragment tagged "entry_container".
 */
package unnamed;

import android.content.Intent;

import com.melrenor.activity.EntryBrowseActivity;
import com.melrenor.fragment.EntryContentFragment;
import com.melrenor.listener.OnFindActionUrlListener;

final class FindInTopicUrlListener implements OnFindActionUrlListener {
	final EntryBrowseMenuListener menuListener;	
	
	FindInTopicUrlListener(final EntryBrowseMenuListener menuListener) {		
		this.menuListener = menuListener;
	}

	@Override
	public final void onActionUrl(final String url) {
		EntryContentFragment contentFragment = (EntryContentFragment) menuListener.activity.getSupportFragmentManager().findFragmentByTag("entry_container");
		if (contentFragment != null) {
			Intent intent = new Intent(menuListener.activity,
					EntryBrowseActivity.class);
			intent.putExtra("entryListName",
					EntryBrowseActivity.getEntryListName(menuListener.activity));
			intent.putExtra("entryListUrl", url);
			menuListener.activity.startActivity(intent);			
		}

	}
}
