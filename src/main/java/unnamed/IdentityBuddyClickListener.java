/*
 * On click, toggles the "buddy" relation for the nick shown in the identity highlight fragment,
 * using the fragment's activity as context.
 */
package unnamed;

import android.view.View;

import com.melrenor.actions.EntryActions;
import com.melrenor.fragment.IdentityHighlightFragment;

public final class IdentityBuddyClickListener implements View.OnClickListener {
    final IdentityHighlightFragment fragment;

    public IdentityBuddyClickListener(IdentityHighlightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EntryActions.relationToggle(fragment.getActivity(), fragment.nick, "", "buddy");
    }
}
