/*
 * Takes a resolved topic URL from a request and splits it with UrlUtil.getDataFromUrl into a list
 * name and a list URL. Both are stored on the activity, then shown in a new EntryContentFragment
 * in entry_container. showInline is passed through to that fragment unchanged.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.util.Pair;

import com.melrenor.activity.EntryBrowseActivity;
import com.melrenor.fragment.EntryContentFragment;
import com.melrenor.util.UrlUtil;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.melrenor.R;

public final class EntryBrowseRequestListener implements RequestListener {
    final EntryBrowseActivity activity;

    final boolean showInline;
    
    public EntryBrowseRequestListener(EntryBrowseActivity activity, boolean showInline) {
        this.activity = activity;
        this.showInline = showInline;
    }

    @Override
    public final void onRequestSuccess(Object result) {
        String topicURL = (String) result;

        if (topicURL != null) {
            Pair<String, String> topicData = UrlUtil.getDataFromUrl(topicURL);

            EntryBrowseActivity.setEntryListName(activity, topicData.first);
            EntryBrowseActivity.setEntryListUrl(activity, topicData.second);

            // The values are read back through the activity's getters, and the fragment is
            // replaced only when both parts are non-null. The activity keeps whatever was stored
            // even when nothing is shown.
            if ((EntryBrowseActivity.getEntryListName(activity) != null) && (EntryBrowseActivity.getEntryListUrl(activity) != null)) {
                EntryContentFragment fragment = EntryContentFragment.newInstance(
                        EntryBrowseActivity.getEntryListUrl(activity),
                        EntryBrowseActivity.getEntryListName(activity), showInline);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.entry_container, fragment, "entry_container").commit();
            }
        }
    }

    @Override
    public final void onRequestFailure(SpiceException spiceException) {
        
    }
}
