package unnamed;

import android.graphics.Rect;
import android.support.v7.app.ActionBarActivityDelegateBase;
import android.support.v7.internal.widget.FitWindowsViewGroup;

/**
 * Lets the action bar delegate change the top inset before the view group fits system windows.
 */
public final class ActionBarWindowInsetsListener implements FitWindowsViewGroup.OnFitSystemWindowsListener {
    final ActionBarActivityDelegateBase actionBarDelegate;

    public ActionBarWindowInsetsListener(ActionBarActivityDelegateBase actionBarDelegate) {
        this.actionBarDelegate = actionBarDelegate;
    }

    @Override
    public final void onFitSystemWindows(Rect insets) {
        // Only top is rewritten, in place on the Rect passed in. Left, right and bottom pass
        // through unchanged.
        insets.top = ActionBarActivityDelegateBase.b(actionBarDelegate, insets.top);
    }
}
