package unnamed;

import android.widget.AbsListView;

import com.melrenor.util.MultiSelectionUtil;

public final class RestoreRunnable implements Runnable {
    final MultiSelectionUtil.Controller controller;

    public RestoreRunnable(MultiSelectionUtil.Controller controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Posted when the action mode ends: the list goes back to plain clicks with no check
        // marks. onCreateActionMode cancels it if a new mode starts first.
        MultiSelectionUtil.Controller.getListView(controller).setChoiceMode(AbsListView.CHOICE_MODE_NONE);
    }
}
