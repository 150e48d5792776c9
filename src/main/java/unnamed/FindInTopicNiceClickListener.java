package unnamed;

import android.view.View;

import com.melrenor.fragment.FindInTopicDialogFragment;

public final class FindInTopicNiceClickListener implements View.OnClickListener {
    final FindInTopicDialogFragment fragment;

    public FindInTopicNiceClickListener(FindInTopicDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Sends niceUrlOf to the action URL listener, which must be set before any click.
        FindInTopicDialogFragment.actionUrlListenerOf(fragment).onActionUrl(FindInTopicDialogFragment.niceUrlOf(fragment));
    }
}
