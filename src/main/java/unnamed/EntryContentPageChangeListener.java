/*
 * Keeps the entry content paging controls in step with the pager. On each page selection it
 * rewrites the page indicator button and shows or hides the first-page and last-page buttons.
 * Scroll callbacks are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.melrenor.fragment.EntryContentFragment;

import org.melrenor.R;

public final class EntryContentPageChangeListener implements ViewPager.OnPageChangeListener {
    final EntryContentFragment fragment;

    public EntryContentPageChangeListener(EntryContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // noop
    }

    @Override
    public void onPageSelected(int position) {
        // The pager index is zero-based and the indicator one-based, so position 2 is shown as
        // page 3 of pageCount.
        int page = position + 1;
        String pageStatus = String.format(fragment.getString(R.string.indicator_page_count), page, fragment.pageCount);
        fragment.targetPageButton.setText(pageStatus);

        // This case is checked before the last-page case, so position 0 always takes this branch.
        if (position == 0) {
            fragment.firstPageButton.setVisibility(View.INVISIBLE);
            fragment.lastPageButton.setVisibility(View.VISIBLE);
        } else if (page == fragment.pageCount) {
            fragment.firstPageButton.setVisibility(View.VISIBLE);
            fragment.lastPageButton.setVisibility(View.INVISIBLE);
        }  else {
            fragment.firstPageButton.setVisibility(View.VISIBLE);
            fragment.lastPageButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // noop
    }
}
