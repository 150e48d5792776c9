package unnamed;

import android.view.View;

import com.melrenor.fragment.FindInTopicDialogFragment;

public final class FindInTopicTodayClickListener implements View.OnClickListener {
    final FindInTopicDialogFragment fragment;

    public FindInTopicTodayClickListener(FindInTopicDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The action URL listener must be set before this view is clicked, because it is not
        // null-checked.
        FindInTopicDialogFragment.actionUrlListenerOf(fragment).onActionUrl(FindInTopicDialogFragment.todayUrlOf(fragment));
    }
}
