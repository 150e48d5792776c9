package android.support.v7.internal.view.menu;

import android.view.Menu;

/**
 * Stand-in for MenuUnwrapper from an older appcompat, which appcompat 23.2.1 lacks. Callers want
 * the android.view.Menu to inflate into and to look items up in. The menus 23.2.1 hands to action
 * mode callbacks are either framework menus or its own wrappers, which pass every call on to the
 * menu inside, so the menu given is that Menu.
 */
public final class MenuUnwrapper {

    private MenuUnwrapper() {
    }

    public static Menu unwrap(Menu menu) {
        return menu;
    }
}
