/*
 * On click, asks the host activity to show all entries, but only when the fragment sits in an
 * EntryBrowseActivity.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.melrenor.activity.EntryBrowseActivity;
import com.melrenor.fragment.EntryListFragment;

public final class ShowAllClickListener implements View.OnClickListener {
    final EntryListFragment fragment;

    public ShowAllClickListener(EntryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        // Any other host, or a null activity when the fragment is detached, leaves the click
        // without effect.
        if (activity instanceof EntryBrowseActivity) {
            ((EntryBrowseActivity) activity).showAll();
        }
    }
}
