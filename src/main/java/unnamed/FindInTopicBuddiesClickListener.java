package unnamed;

import android.view.View;

import com.melrenor.fragment.FindInTopicDialogFragment;

public final class FindInTopicBuddiesClickListener implements View.OnClickListener {
    final FindInTopicDialogFragment fragment;

    public FindInTopicBuddiesClickListener(FindInTopicDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Sends buddyUrlOf to the action URL listener, which must be set before any click.
        FindInTopicDialogFragment.actionUrlListenerOf(fragment).onActionUrl(FindInTopicDialogFragment.buddyUrlOf(fragment));
    }
}
