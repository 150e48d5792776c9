package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBarActivityDelegateBase;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Forwards every action mode call to the wrapped callback, and adds cleanup on the delegate when
 * the mode is destroyed.
 */
public final class ActionModeCallbackWrapper implements ActionMode.Callback {
    final ActionBarActivityDelegateBase delegate;
    private ActionMode.Callback callback;

    public ActionModeCallbackWrapper(ActionBarActivityDelegateBase delegate, ActionMode.Callback callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return callback.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return callback.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return callback.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The wrapped callback is told first, before any delegate state is cleared.
        callback.onDestroyActionMode(mode);
        if (delegate.l != null) {
            delegate.a.getWindow().getDecorView().removeCallbacks(delegate.m);
            delegate.l.dismiss();
        } else if (delegate.k != null) {
            delegate.k.setVisibility(View.GONE);
            // After hiding, the parent is asked to apply window insets again when there is one.
            if (delegate.k.getParent() != null) {
                ViewCompat.requestApplyInsets((View) delegate.k.getParent());
            }
        }

        if (delegate.k != null) {
            delegate.k.removeAllViews();
        }

        if (delegate.a != null) {
            // AbstractMethodError is caught so an activity without onSupportActionModeFinished
            // does not break the teardown.
            try {
                delegate.a.onSupportActionModeFinished(delegate.j);
            } catch (AbstractMethodError ame) {
                // ignored when the activity does not implement this callback
            }
        }

        // Cleared last, after it has been passed to the finish callback above.
        delegate.j = null;
    }
}
