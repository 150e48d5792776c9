package unnamed;

import android.view.View;

import com.melrenor.fragment.FindInTopicDialogFragment;

public final class FindInTopicSecondUrlClickListener implements View.OnClickListener {
    final FindInTopicDialogFragment fragment;

    public FindInTopicSecondUrlClickListener(FindInTopicDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Sends buddyUrlOf to the action URL listener, which must be set before any click.
        FindInTopicDialogFragment.actionUrlListenerOf(fragment).onActionUrl(FindInTopicDialogFragment.buddyUrlOf(fragment));
    }
}
