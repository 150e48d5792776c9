/*
 * Hosts a retained pager of topic-index pages, one per active channel, and keeps it in step with
 * channel changes coming over the event bus. ChannelUpdateEvent reloads the channel list into the
 * adapter, and ChannelSelectEvent jumps straight to a page. In the other direction, onPageSelected
 * passes the selected position to TopicIndexActivity. The fragment also shows card toasts inside
 * its card_container view: a one-off login greeting taken from DataUtil when the view is built,
 * and a progress toast that dismissProgressToast can later remove.
 */
package com.melrenor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrenor.activity.TopicIndexActivity;
import com.melrenor.adapter.TopicIndexFragmentAdapter;
import com.melrenor.bus.BusProvider;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.ChannelSelectEvent;
import com.melrenor.events.ChannelUpdateEvent;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.events.FragmentDetachEvent;
import com.melrenor.fragment.base.BaseNestingFragment;
import com.melrenor.util.DataUtil;
import com.github.johnpersano.supertoasts.FragCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.squareup.otto.Subscribe;

import org.melrenor.R;

public class TopicIndexContentFragment
        extends BaseNestingFragment
        implements ViewPager.OnPageChangeListener {

    View rootView;
    /**
     * Survives view recreation because the instance is retained, so channel pages are not rebuilt.
     */
    TopicIndexFragmentAdapter adapter;
    /**
     * Holds only the most recent progress toast; a second showProgressToast call replaces the
     * reference.
     */
    FragCardToast progressToast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_content_topicindex, null);

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // Keeps up to three pages on each side alive instead of rebuilding them while swiping.
        viewPager.setOffscreenPageLimit(3);
        if(adapter == null)
            adapter = new TopicIndexFragmentAdapter(getRetainedChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        String loginToastInfo = DataUtil.getLoginToastInfo();
        // Clearing the stored text after showing it means the greeting appears once, not on every
        // later view recreation.
        if (loginToastInfo != null && !loginToastInfo.equals("")) {
            showLoginSuccessToast(loginToastInfo);
            DataUtil.setLoginToastInfo("");
        }

        return rootView;
    }

    public static TopicIndexContentFragment newInstance() {
        return new TopicIndexContentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retention is what keeps adapter alive across configuration changes; the bus registration
        // below lasts until onDestroy.
        setRetainInstance(true);

        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onChannelUpdate(ChannelUpdateEvent channelUpdateEvent) {
        // Uses the view from onCreateView; the guarded cast leaves any other adapter type
        // untouched.
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter instanceof TopicIndexFragmentAdapter) {
            TopicIndexFragmentAdapter topicIndexFragmentAdapter = (TopicIndexFragmentAdapter) pagerAdapter;
            // The channel list is read fresh from DataUtil; the event's own fields are not used.
            topicIndexFragmentAdapter.setChannels(DataUtil.getActiveChannels());
            topicIndexFragmentAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onChannelSelect(ChannelSelectEvent channelSelectEvent) {
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // Passing false jumps without the smooth-scroll animation.
        viewPager.setCurrentItem(channelSelectEvent.channelPosition, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        BusProvider.getInstance().post(new FragmentAttachEvent(TopicIndexContentFragment.class));
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Paired with the attach event so listeners can track when this class leaves its activity.
        BusProvider.getInstance().post(new FragmentDetachEvent(TopicIndexContentFragment.class));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        final FragmentActivity fragmentActivity = getActivity();
        // Other host activities are not told about the page change.
        if(fragmentActivity != null && fragmentActivity instanceof TopicIndexActivity)
            ((TopicIndexActivity)fragmentActivity).setSelectedChannel(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void showLoginSuccessToast(String username) {
        // Without a view there is no container to show the toast in, so the call is skipped.
        if(rootView == null)
            return;

        final View toastRoot = rootView.findViewById(R.id.card_container);

        final FragCardToast superCardToast = new FragCardToast(getActivity(), toastRoot, SuperToast.Type.STANDARD);
        // The login_success text is formatted with the user name and then parsed as HTML, so
        // markup in the resource is rendered.
        superCardToast.setText(Html.fromHtml(String.format(getString(R.string.login_success), username)));
        superCardToast.setTextSize(SuperToast.TextSize.MEDIUM);
        superCardToast.setBackgroundColor(MelrenorConstants.DRAWER_COLOR);
        superCardToast.setAnimations(SuperToast.Animations.FLYIN);
        superCardToast.setDuration(SuperToast.Duration.MEDIUM);
        superCardToast.show();
    }

    public void showProgressToast(int msgResId) {
        if(rootView == null)
            return;

        final View toastRoot = rootView.findViewById(R.id.card_container);

        progressToast = new FragCardToast(getActivity(), toastRoot, SuperToast.Type.PROGRESS_HORIZONTAL);
        progressToast.setText(getString(msgResId));
        progressToast.setTextSize(SuperToast.TextSize.MEDIUM);
        progressToast.setBackgroundColor(MelrenorConstants.DRAWER_COLOR);
        // The bar is indeterminate and no duration is set, so dismissProgressToast is what removes
        // it.
        progressToast.setProgressIndeterminate(true);
        progressToast.setAnimations(SuperToast.Animations.FLYIN);
        progressToast.show();
    }

    public void dismissProgressToast() {
        if(rootView == null)
            return;

        // With no progress toast shown yet, this is a no-op.
        if(progressToast != null)
            progressToast.dismiss();
    }
}
