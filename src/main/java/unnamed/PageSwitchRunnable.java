/*
 * When run, moves the entry content pager straight to the given zero-based page, without the
 * smooth scroll animation.
 */
package unnamed;

import com.melrenor.fragment.EntryContentFragment;

public final class PageSwitchRunnable implements Runnable {
    final EntryContentFragment fragment;
    final int page;

    public PageSwitchRunnable(EntryContentFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void run() {
        fragment.pager.setCurrentItem(page, false);
    }
}
