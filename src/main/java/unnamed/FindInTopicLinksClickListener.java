package unnamed;

import android.view.View;

import com.melrenor.fragment.FindInTopicDialogFragment;

public final class FindInTopicLinksClickListener implements View.OnClickListener {
    final FindInTopicDialogFragment fragment;

    public FindInTopicLinksClickListener(FindInTopicDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Sends linksUrlOf to the action URL listener, which must be set before any click.
        FindInTopicDialogFragment.actionUrlListenerOf(fragment).onActionUrl(FindInTopicDialogFragment.linksUrlOf(fragment));
    }
}
