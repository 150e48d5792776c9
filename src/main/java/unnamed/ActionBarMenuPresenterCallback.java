package unnamed;

import android.support.v7.app.ActionBarActivityDelegateBase;
import android.support.v7.internal.app.WindowCallback;
import android.support.v7.internal.view.menu.MenuBuilder;
import android.support.v7.internal.view.menu.MenuPresenter;

public final class ActionBarMenuPresenterCallback implements MenuPresenter.Callback {
    final ActionBarActivityDelegateBase delegate;

    private ActionBarMenuPresenterCallback(ActionBarActivityDelegateBase delegate) {
        this.delegate = delegate;
    }

    /**
     * The byte argument is ignored. It only gives this public constructor a different signature
     * from the private one.
     */
    public ActionBarMenuPresenterCallback(ActionBarActivityDelegateBase delegate, byte ignored) {
        this(delegate);
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        // Without a window callback, the submenu open is not reported, but it is still returned as
        // handled.
        WindowCallback callback = delegate.h;
        if (callback != null) {
            callback.onMenuOpened(8, subMenu);
        }
        return true;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        ActionBarActivityDelegateBase.a(delegate, menu);
    }
}
