/*
 * Displays the participants of the current conference across the pages of a ViewPager, with a row
 * of dot indicators below it. updatePager pulls the current conference from ConferenceManager,
 * copies and sorts its participants into one shared list, and then either builds the adapter and
 * pager on the first call or pushes the list into the existing adapter. When contact subscription
 * is enabled, each participant URI is subscribed, so URI and participant changes queue refresh
 * tasks through runWhenReady. onResume attaches the page and conference listeners and onPause
 * detaches them; the page listeners exist only after the first updatePager, which runs from
 * onActivityCreated.
 */
package com.calmetra.wmc.calls.conference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.galsavik.join.R;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.ConferenceManager;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import unnamed.ConferenceCallListener;
import unnamed.ConferenceCallData;
import unnamed.ConferenceParticipantEntry;
import unnamed.UiLog;
import unnamed.UriSetCallback;

/** Shows the participants of the current conference in a view pager, four per page. */
public class ConferenceParticipantsFragment2 extends BaseFragment
        implements UriSetCallback, ConferenceCallListener {

    ParticipantsPagerAdapter adapter;
    ViewPager pager;
    /**
     * The adapter receives this same list instance, so the clear and addAll in loadParticipants
     * change the adapter's data in place before notifyDataSetChanged is called.
     */
    private List<ConferenceParticipantEntry> participants = new LinkedList<>();
    private ViewPager.OnPageChangeListener pageListener;
    private ViewPager.SimpleOnPageChangeListener pageChangeListener;

    public ConferenceParticipantsFragment2() {
        logTag = "ConferenceParticipantsPager";
    }

    /**
     * Rebuilds the dots from scratch on each call, one per page, with the current page shown as
     * active and its index stored as the view tag. With zero or one page the container is left
     * empty.
     */
    private void updatePageIndicators() {
        LinearLayout mViewPagerIndicatorContainer =
                (LinearLayout)
                        getView().findViewById(R.id.ll_position_container);
        mViewPagerIndicatorContainer.removeAllViews();
        if (adapter.getCount() <= 1) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            // 设置底部小点选中状态
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(
                    i == pager.getCurrentItem()
                            ? R.drawable.joyn_wit_white_ic_pagination_active
                            : R.drawable.joyn_wit_white_ic_pagination_normal);
            imageView.setTag(i);
            mViewPagerIndicatorContainer.addView(imageView);
        }
    }

    /**
     * Unsubscribing this listener before subscribing again means the subscriptions follow the
     * current participant list, not every list seen since the fragment started.
     */
    private void refreshListeners() {
        if (!AccountManager.getInstance().getSettings().isContactSubscriptionEnabled()) {
            return;
        }
        // Remove listeners
        AccountManager.getInstance().getContactSubscriptions().unsubscribe(this);
        for (ConferenceParticipantEntry participantEntry : participants) {
            URI uri = participantEntry.getParticipant().getUri();
            AccountManager.getInstance().getContactSubscriptions().subscribe(uri, this);
        }
    }

    /** Updates the view pager instance and the underlying pager adapter */
    final void updatePager() {
        // Returns before getView is touched while the fragment is not usable, since the pager and
        // the indicator container are both looked up from the view.
        if (!isFragmentUsable()) {
            return;
        }

        // Get the latest data
        loadParticipants();

        // Create the adapter if necessary, otherwise update the values
        if (pager == null) {
            // (4 participants per page)
            adapter = new ParticipantsPagerAdapter(getChildFragmentManager(), participants, 4);
            // A null pager marks the first call; the adapter receives the shared participant list
            // and a page size of 4.
            pager = getView().findViewById(R.id.vp_pager);
            pager.setAdapter(adapter);
            pager.setCurrentItem(0);
            pager.setOnTouchListener(new ParticipantsPagerTouchListener(this));
            // Both page listeners are only created here; onResume attaches them and onPause
            // detaches them.
            pageListener = new PaginationIndicatorListener(this);
            pageChangeListener = new ParticipantsScrollListener(this);
        } else {
            // Update participants
            adapter.setParticipants(participants);
            // Together with the adapter's getItemPosition returning POSITION_NONE, this makes the
            // pager rebuild its pages from the new list.
            adapter.notifyDataSetChanged();
        }
        updatePageIndicators();
    }

    /** Loads the conference participants, sorted */
    private void loadParticipants() {
        // Gather current conference participants
        ConferenceCallData conferenceItem = ConferenceManager.getInstance().getCurrentConference();
        // With no current conference, the list and the subscriptions keep their previous contents,
        // and the pager still redraws from them.
        if (conferenceItem == null) {
            return;
        }
        participants.clear();
        participants.addAll(conferenceItem.getParticipantsList());
        // Sorting relies on the natural ordering of ConferenceParticipantEntry.
        Collections.sort(participants);

        refreshListeners();
    }

    /** Public refresh method to refresh the pager, allows one to execute it safely on a task */
    public void refresh() {
        updatePager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout is inflated by now, so the pager and indicator lookups in updatePager find
        // their views.
        updatePager();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.conference_participant_page, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Subscriptions are only dropped while the feature is enabled, matching the check in
        // refreshListeners.
        if (AccountManager.getInstance().getSettings().isContactSubscriptionEnabled())
            AccountManager.getInstance().getContactSubscriptions().unsubscribe(this);
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        ConferenceManager.getInstance().removeConferenceListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshListeners();
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            pager.addOnPageChangeListener(pageChangeListener);
        }
        ConferenceManager.getInstance().addConferenceListener(this);
    }

    @Override
    public void onUrisChanged(Set<URI> uris) {
        // The refresh is queued through runWhenReady rather than run directly from the callback.
        runWhenReady(new RefreshParticipantsTask(this, this));
    }

    @Override
    public void onParticipantChanged(@NonNull URI uri) {
        UiLog.trace(logTag, "onParticipantUpdate");
        runWhenReady(new UpdateParticipantsTask(this, this));
    }

    /**
     * The conference lifecycle callbacks are empty; this fragment reacts only to participant and
     * URI changes.
     */
    @Override
    public void onConferenceEstablished(ConferenceCallInfo conferenceCallInfo) {

    }

    @Override
    public void onConferenceEnded(ConferenceCallInfo conferenceCallInfo) {

    }

    @Override
    public void onConferenceFailed() {

    }

    @Override
    public void onCallCleared() {

    }
}
