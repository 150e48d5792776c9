package unnamed;

import android.support.v7.app.ActionBarActivityDelegateBase;
import android.view.Gravity;

public final class PopupShowRunnable implements Runnable {
	final ActionBarActivityDelegateBase base;
	
	public PopupShowRunnable(final ActionBarActivityDelegateBase base) {
		this.base = base;
	}

	@Override
	public final void run() {
		// Shown at the top edge, stretched across the full width, with zero offset.
		base.l.showAtLocation(base.k, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);

	}
}
