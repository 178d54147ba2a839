/*
 * Shows a swipeable series of what's-new pages with Skip and Start buttons and a page indicator,
 * and keeps the selected page across recreation. In onActivityCreated it creates the pager adapter
 * and the view model and observes the view model's page list; lists reach setupPages through
 * onPagesChanged, which binds the pager, indicator and buttons and stores the app version.
 * Page-change events are registered only between onResume and onPause; each selection updates
 * currentPage, enables swiping and swaps the buttons. goToNextPage, reachable through
 * skipToNextPage, jumps to the next mandatory page, or resets config and finishes the host
 * activity. Views are fetched through an id cache that is emptied in onDestroyView.
 */
package com.calmetra.wmc.whatsnew;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.CirclePageIndicator;
import com.calmetra.wmc.components.CustomViewPager;
import com.calmetra.wmc.components.font.FontButton;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;

import unnamed.UiLog;
import unnamed.ViewIds;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WhatsNewFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private WhatsNewViewModel viewModel;
    private WhatsNewPagerAdapter adapter;
    /**
     * Index of the last selected page, written by onPageSelected, saved under "CURRENT_PAGE_SAVED"
     * and restored in onActivityCreated, then applied to the pager in setupPages.
     */
    private int currentPage;
    /**
     * Maps view ids to views found in the current view tree; it must be cleared when the view is
     * destroyed, or views from a dead layout would be returned later.
     */
    private HashMap viewCache;
    public static final WhatsNewFragment.Companion Companion = new WhatsNewFragment.Companion(null);

    public WhatsNewFragment() {
        this.logTag = "WhatsNewFragment";
    }

    /**
     * Static entry point so code outside this class can trigger the private goToNextPage.
     */
    public static final void skipToNextPage(WhatsNewFragment fragment) {
        fragment.goToNextPage();
    }

    private final void setupPages(List<WhatsNewPage> pages) {
        // An empty list never binds the pager; it resets config and closes the host activity
        // straight away.
        if (pages.isEmpty()) {
            UiLog.warnMessage(this.logTag, "setUIComponents | No pages to show. Whats new will be finished.");
            this.finishWhatsNew();
        } else {
            CustomViewPager pager = (CustomViewPager)this.findViewCached(ViewIds.vp_whats_new_content);
            if (pager != null) {
                pager.setCurrentItem(this.currentPage);
            }

            View view = (FontTextView)this.findViewCached(ViewIds.btn_skip);
            if (view != null) {
                ((TextView)view).setText(this.getString(R.string.oobe_wizard_skip));
            }

            view = (FontTextView)this.findViewCached(ViewIds.btn_skip);
            if (view != null) {
                ((TextView)view).setOnClickListener(new SkipClickListener(this));
            }

            view = (FontButton)this.findViewCached(ViewIds.btn_start_now);
            if (view != null) {
                ((Button)view).setOnClickListener(new StartClickListener(this));
            }

            // The adapter is only created in onActivityCreated; reaching this before that throws
            // an uninitialized-property exception.
            WhatsNewPagerAdapter pagerAdapter = this.adapter;
            if (pagerAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
            }

            pagerAdapter.setPages(pages);
            pager = (CustomViewPager)this.findViewCached(ViewIds.vp_whats_new_content);
            if (pager != null) {
                WhatsNewPagerAdapter currentAdapter = this.adapter;
                if (currentAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                }

                pager.setAdapter(currentAdapter);
            }

            CustomViewPager limitPager = (CustomViewPager)this.findViewCached(ViewIds.vp_whats_new_content);
            if (limitPager != null) {
                // The limit equals the page count, so once created every page fragment stays alive
                // instead of being recreated while swiping; with 4 pages the limit is 4.
                limitPager.setOffscreenPageLimit(pages.size());
            }

            CirclePageIndicator indicator = (CirclePageIndicator)this.findViewCached(ViewIds.cpi_pages);
            if (indicator != null) {
                // Attached after the adapter is set, so the pager it follows already holds the
                // pages.
                indicator.setViewPager((CustomViewPager)this.findViewCached(ViewIds.vp_whats_new_content));
            }

            // With a single page the pager is already on its last page, so Start shows and Skip
            // and the indicator hide immediately.
            this.updateButtonVisibility();
            WhatsNewViewModel model = this.viewModel;
            if (model == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }

            // Runs on the calling thread, unlike resetConfig, and records the version as soon as a
            // non-empty list has been shown.
            model.saveVersion();
        }
    }

    private final void enableSwipe() {
        CustomViewPager pager = (CustomViewPager)this.findViewCached(ViewIds.vp_whats_new_content);
        if (pager != null) {
            pager.setAllowSwipe(true);
        }

        CirclePageIndicator indicator = (CirclePageIndicator)this.findViewCached(ViewIds.cpi_pages);
        if (indicator != null) {
            indicator.setAllowSwipe(true);
        }

    }

    /**
     * resetConfig only schedules the version save in the background; the activity is finished
     * without waiting for it.
     */
    private final void finishWhatsNew() {
        WhatsNewViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        model.resetConfig();
        ActivityUtils.finishActivity(this.getActivity());
    }

    /**
     * Returns false when the pager view is absent. True when the current item equals count minus
     * one, e.g. item 2 of 3 pages; with no pages the last index is -1, so it is never true.
     */
    private final boolean isLastPage() {
        boolean lastPage = false;
        CustomViewPager pager = (CustomViewPager)this.findViewCached(ViewIds.vp_whats_new_content);
        if (pager != null) {
            int current = pager.getCurrentItem();
            WhatsNewPagerAdapter pagerAdapter = this.adapter;
            if (pagerAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
            }

            int last = pagerAdapter.getCount() - 1;
            if (current == last) {
                lastPage = true;
            }
        }

        return lastPage;
    }

    // Moves to the next mandatory page; finishes when none is left.
    private final void goToNextPage() {
        CustomViewPager pager = (CustomViewPager)this.findViewCached(ViewIds.vp_whats_new_content);
        int current;
        if (pager != null) {
            current = pager.getCurrentItem();
        } else {
            // Without a pager view the scan starts as if page 0 were current, checking from page
            // 1.
            current = 0;
        }

        int nextPage = current + 1;
        WhatsNewPagerAdapter pagerAdapter = this.adapter;
        if (pagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        int count = pagerAdapter.getCount();
        if (nextPage < count) {
            // Example: pages A (mandatory), B (optional), C (mandatory) with item 0 current: index
            // 1 is skipped, index 2 is shown. From item 2, nextPage is 3, not below the count of
            // 3, so the loop never runs and the flow finishes.
            do {
                pagerAdapter = this.adapter;
                if (pagerAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                }

                WhatsNewPage page = pagerAdapter.getPage(nextPage);
                if (page.getMandatory()) {
                    pager = (CustomViewPager)this.findViewCached(ViewIds.vp_whats_new_content);
                    if (pager != null) {
                        pager.setCurrentItem(nextPage);
                    }

                    return;
                }
            } while(++nextPage < count);
        }

        this.finishWhatsNew();
    }

    /**
     * On the last page Start appears while Skip and the indicator become INVISIBLE, keeping their
     * layout space; elsewhere Start is GONE and takes no space.
     */
    private final void updateButtonVisibility() {
        if (this.isLastPage()) {
            FontButton startButton = (FontButton)this.findViewCached(ViewIds.btn_start_now);
            if (startButton != null) {
                startButton.setVisibility(View.VISIBLE);
            }

            FontTextView skipButton = (FontTextView)this.findViewCached(ViewIds.btn_skip);
            if (skipButton != null) {
                skipButton.setVisibility(View.INVISIBLE);
            }

            CirclePageIndicator indicator = (CirclePageIndicator)this.findViewCached(ViewIds.cpi_pages);
            if (indicator != null) {
                indicator.setVisibility(View.INVISIBLE);
            }
        } else {
            FontButton startButton = (FontButton)this.findViewCached(ViewIds.btn_start_now);
            if (startButton != null) {
                startButton.setVisibility(View.GONE);
            }

            FontTextView skipButton = (FontTextView)this.findViewCached(ViewIds.btn_skip);
            if (skipButton != null) {
                skipButton.setVisibility(View.VISIBLE);
            }

            CirclePageIndicator indicator = (CirclePageIndicator)this.findViewCached(ViewIds.cpi_pages);
            if (indicator != null) {
                indicator.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stored so onSaveInstanceState can persist the position; swipe is re-enabled on every
        // selection.
        this.currentPage = position;
        this.enableSwipe();
        this.updateButtonVisibility();
    }

    /**
     * Public hook that turns on swiping for pager and indicator and enables the Start button.
     */
    public final void enableStartButton() {
        this.enableSwipe();
        Button startButton = (FontButton)this.findViewCached(ViewIds.btn_start_now);
        if (startButton != null) {
            startButton.setEnabled(true);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a recreated fragment has saved state; a fresh one keeps page 0.
        if (savedInstanceState != null) {
            this.currentPage = savedInstanceState.getInt("CURRENT_PAGE_SAVED", 0);
        }

        FragmentManager childFragmentManager = this.getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
        // The child fragment manager makes the page fragments belong to this fragment, not to the
        // activity.
        this.adapter = new WhatsNewPagerAdapter(childFragmentManager);
        // A provider keyed on this fragment returns the same view model across configuration
        // changes, so the constructor's page load runs once per fragment scope.
        ViewModel model = new ViewModelProvider(this).get(WhatsNewViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th…NewViewModel::class.java)");
        this.viewModel = (WhatsNewViewModel)model;
        WhatsNewViewModel currentModel = this.viewModel;
        if (currentModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Tied to this fragment's lifecycle; a re-registered observer receives the last posted
        // list without a new load.
        currentModel.getPages().observe(this, new PagesObserver(this));
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.whats_new_fragment, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        CustomViewPager pager = (CustomViewPager)this.findViewCached(ViewIds.vp_whats_new_content);
        if (pager != null) {
            // Paired with the add in onResume so the listener is never registered twice and no
            // events arrive while paused.
            pager.removeOnPageChangeListener(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        CustomViewPager pager = (CustomViewPager)this.findViewCached(ViewIds.vp_whats_new_content);
        if (pager != null) {
            pager.addOnPageChangeListener(this);
        }

    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        // The page index is written before super so it is part of the saved bundle.
        outState.putInt("CURRENT_PAGE_SAVED", this.currentPage);
        super.onSaveInstanceState(outState);
    }

    /**
     * Static entry point that feeds a delivered page list into setupPages.
     */
    public static final void onPagesChanged(WhatsNewFragment fragment, List list) {
        fragment.setupPages(list);
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Returns null when the fragment has no view. A lookup that finds nothing stores null, so the
     * next call searches the tree again.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {
        @NotNull
        public final WhatsNewFragment newInstance() {
            return new WhatsNewFragment();
        }

        private Companion() {
        }

        /**
         * Takes an unused marker argument and delegates to the private constructor; the static
         * Companion field is built with it.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
