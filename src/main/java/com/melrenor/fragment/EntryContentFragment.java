/*
 * Hosts a ViewPager of entry-list pages below a header bar that has first-page, last-page and
 * page-picker controls. onCreate copies the newInstance arguments into fields, and onCreateView
 * pushes them into the pager adapter. The fragment is retained, so that adapter outlives any one
 * view. setPageCount accepts a count only once per list URL, until setEntryListUrl clears the
 * flag. Page jumps from the OnPageChangeActionListener callbacks all go through setCurrentPage,
 * which posts a PageSwitchRunnable on a Handler instead of switching at once.
 */
package com.melrenor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.melrenor.adapter.EntryListFragmentAdapter;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.fragment.base.BaseNestingFragment;
import com.melrenor.listener.OnPageChangeActionListener;

import org.melrenor.R;

import unnamed.EntryContentFirstPageClickListener;
import unnamed.EntryContentLastPageClickListener;
import unnamed.EntryContentPageChangeListener;
import unnamed.PageSwitchRunnable;
import unnamed.TargetPageClickListener;

public class EntryContentFragment extends BaseNestingFragment implements OnPageChangeActionListener {

    EntryListFragmentAdapter pagerAdapter;
    public ViewPager pager;

    String entryListId;
    String entryHeaderText;
    String entryListUrl;
    public Button targetPageButton;

    public int pageCount;
    /**
     * Guards setPageCount so only the first count after a URL change is applied. setEntryListUrl
     * sets it back to false.
     */
    boolean pageCountSet = false;

    View rootView;
    View headerBar;
    View pageInfoView;

    public ImageView firstPageButton;
    public ImageView lastPageButton;

    boolean fresh;

    public EntryContentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_content_entrylist, null);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // True when the retained adapter survived from an earlier view. In that case the list URL
        // is not pushed again below.
        boolean adapterExisted = false;
        if (pagerAdapter == null) {
            pagerAdapter = new EntryListFragmentAdapter(getRetainedChildFragmentManager());
        } else {
            adapterExisted = true;
        }

        // Keeps up to three pages on each side of the current one alive, so nearby pages are not
        // rebuilt while swiping.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new EntryContentPageChangeListener(this));

        headerBar = rootView.findViewById(R.id.header_bar);

        firstPageButton = (ImageView) headerBar.findViewById(R.id.butPageFirst);
        firstPageButton.setOnClickListener(new EntryContentFirstPageClickListener(this));

        lastPageButton = (ImageView) headerBar.findViewById(R.id.butPageLast);
        lastPageButton.setOnClickListener(new EntryContentLastPageClickListener(this));

        pageInfoView = headerBar.findViewById(R.id.pageInfo);
        targetPageButton = (Button) pageInfoView.findViewById(R.id.butTargetPage);
        targetPageButton.setOnClickListener(new TargetPageClickListener(this));

        // Header and list id are re-applied on every view creation. The adapter is non-null at
        // this point, so neither setter is skipped.
        if (entryHeaderText != null) {
            setEntryHeader(entryHeaderText);
        }

        if (entryListId != null) {
            setEntryListId(entryListId);
        }

        // setEntryListUrl calls setFresh and notifyDataSetChanged on the adapter and clears
        // pageCountSet. A reused adapter is therefore left alone, keeping its pages and its
        // accepted count.
        if (entryListUrl != null && !adapterExisted) {
            setEntryListUrl(entryListUrl);
        }

        // Restores the page-info visibility from the stored count. A count of 0 or 1 hides it.
        if (pageCount > 1) {
            pageInfoView.setVisibility(View.VISIBLE);
        } else {
            pageInfoView.setVisibility(View.GONE);
        }

        // The indicator always starts at page 1. For example, a count of 5 formats the string with
        // 1 and 5.
        if (pageCountSet) {
            String indicator = String.format(getString(R.string.indicator_page_count), 1, pageCount);
            targetPageButton.setText(indicator);
        }

        return rootView;
    }

    public static EntryContentFragment newInstance(String entryListUrl,
                                                   String entryHeaderText, boolean fresh) {
        return newInstance(null, entryListUrl, entryHeaderText, fresh);
    }

    public static EntryContentFragment newInstance(String entryListId,
                                                   String entryListUrl,
                                                     String entryHeaderText,
                                                     boolean fresh) {
        EntryContentFragment instance = new EntryContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entryListId", entryListId);
        bundle.putString("entryListUrl", entryListUrl);
        bundle.putString("entryHeaderText", entryHeaderText);
        bundle.putBoolean("fresh", fresh);

        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps pagerAdapter and the other fields across configuration
        // changes. That is why onCreateView can find an existing adapter.
        setRetainInstance(true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            entryListId = bundle.getString("entryListId");
            entryListUrl = bundle.getString("entryListUrl");
            entryHeaderText = bundle.getString("entryHeaderText");
            fresh = bundle.getBoolean("fresh");
        }
        // Registered here and unregistered in onDestroy, so bus events arrive for the whole
        // fragment lifetime, even while it has no view.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        BusProvider.getInstance().post(new FragmentAttachEvent(EntryContentFragment.class));
    }

    /**
     * Does nothing before the first onCreateView, because the adapter is only created there. It
     * does not update the entryListUrl field.
     */
    public void setEntryListUrl(String url) {
        if (pagerAdapter != null) {
            pagerAdapter.setFresh();
            pagerAdapter.setEntryListUrl(url);
            pagerAdapter.notifyDataSetChanged();
            pageCountSet = false;
        }
    }

    public void setFullRefresh() {
        if (pagerAdapter != null) {
            pagerAdapter.setFullRefresh();
        }
    }

    public void setEntryHeader(String entryHeader) {
        if (pagerAdapter != null) {
            pagerAdapter.setEntryHeader(entryHeader);
        }
    }

    public void setEntryListId(String entryListId) {
        if (pagerAdapter != null) {
            pagerAdapter.setEntryListId(entryListId);
        }
    }

    /**
     * Later calls are ignored until setEntryListUrl clears pageCountSet. A non-null adapter means
     * onCreateView has already looked up the header views used here.
     */
    public void setPageCount(int count) {
        if (!pageCountSet && pagerAdapter != null) {
            pageCountSet = true;
            String indicator = String.format(getString(R.string.indicator_page_count), 1, count);
            targetPageButton.setText(indicator);

            pageCount = count;
            pagerAdapter.setPageCount(count);
            pagerAdapter.notifyDataSetChanged();
            pager.getAdapter().notifyDataSetChanged();

            if (pageCount > 1) {
                pageInfoView.setVisibility(View.VISIBLE);
                // With more than one page the view starts on page one, so the first-page button is
                // hidden but keeps its space. With a single page all three controls are removed.
                firstPageButton.setVisibility(View.INVISIBLE);
                lastPageButton.setVisibility(View.VISIBLE);
            } else {
                pageInfoView.setVisibility(View.GONE);
                firstPageButton.setVisibility(View.GONE);
                lastPageButton.setVisibility(View.GONE);
            }
        }
    }

    public void setCurrentPage(int page) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The switch then runs after the current message finishes.
        Handler handler = new Handler();
        handler.post(new PageSwitchRunnable(this, page));
    }

    @Override
    public void onActionPage(int page) {
        setCurrentPage(page);
    }

    @Override
    public void onActionFirstPage() {
        setCurrentPage(0);
    }

    @Override
    public void onActionLastPage() {
        // The last index is the count minus one. For example, with 5 pages it goes to page 4.
        setCurrentPage(pagerAdapter.getCount() - 1);
    }
}
