/*
 * Runs a paged welcome wizard. onActivityCreated restores the saved page index, creates the pager
 * adapter and view model, and observes the page list. When a list arrives, setupPages binds it to
 * the pager, the circle indicator and the skip and start buttons. currentPage holds the selected
 * index: onPageSelected updates it and onSaveInstanceState stores it. Views are found through a
 * per-fragment cache that is emptied in onDestroyView. An empty list finishes the host activity,
 * and goToNextPage finishes the wizard once no later mandatory page remains.
 */
package com.calmetra.wmc.welcomewizard;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.UiLog;
import unnamed.ViewIds;

public final class WelcomeWizardFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Static factory holder; newInstance returns a fresh fragment with no arguments.
     */
    public static final Companion companion = new Companion(null);

    private WelcomeWizardViewModel viewModel;

    /**
     * Maps view ids to views found in the current root view. It is created lazily in
     * findCachedViewById and emptied in onDestroyView, so views from a destroyed hierarchy are not
     * reused.
     */
    private HashMap viewCache;

    /**
     * Created in onActivityCreated; any method that reaches it before then throws an
     * uninitialized-property exception.
     */
    private WelcomePagerAdapter adapter;

    /**
     * Zero-based index of the selected page. It is restored from the bundle, applied to the pager
     * in setupPages and written back in onSaveInstanceState.
     */
    private int currentPage;

    public WelcomeWizardFragment() {
        this.logTag = "WelcomeWizardFragment";
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull()
        public final WelcomeWizardFragment newInstance() {
            return new WelcomeWizardFragment();
        }

        /**
         * Delegates to the private constructor and ignores the marker, which is why companion is
         * built with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Static bridge that lets other classes in the package call the private goToNextPage.
     */
    public static final void onNextRequested(WelcomeWizardFragment fragment) {
        fragment.goToNextPage();
    }

    @Override
    public void onActivityCreated(@Nullable() Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores only when saved state exists, falling back to 0 if the key is absent. This runs
        // before observing, so setupPages later opens the pager on the restored page.
        if (savedInstanceState != null) {
            this.currentPage = savedInstanceState.getInt("CURRENT_PAGE_SAVED", 0);
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
        // Uses the child fragment manager so the page fragments are nested under this fragment.
        this.adapter = new WelcomePagerAdapter(childFragmentManager);
        // The provider is scoped to this fragment, so the same view model, and the page load it
        // started in its constructor, survives configuration changes instead of loading again.
        ViewModel viewModelProvider = new ViewModelProvider(this).get(WelcomeWizardViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModelProvider, "ViewModelProviders.of(th\u2026ardViewModel::class.java)");
        this.viewModel = (WelcomeWizardViewModel) viewModelProvider;
        WelcomeWizardViewModel welcomeWizardViewModel = this.viewModel;
        if (welcomeWizardViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        };

        // With this fragment as lifecycle owner, the latest list is delivered again whenever the
        // fragment becomes active. setupPages can therefore run more than once, and it runs only
        // after the view exists.
        welcomeWizardViewModel.getPages().observe(this, new PagesObserver(this));

    }

    @Override
    @Nullable()
    public View onCreateView(@NotNull() LayoutInflater inflater, @Nullable() ViewGroup container, @Nullable() Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.welcome_wizard_activity, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is removed while paused and re-added in onResume. This keeps registrations
        // paired, so it is never added twice, and page changes made while paused do not reach
        // onPageSelected.
        CustomViewPager pager = (CustomViewPager) findCachedViewById(ViewIds.vp_oobe_wizard_content);
        if (pager != null) {
            pager.removeOnPageChangeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomViewPager pager = (CustomViewPager) findCachedViewById(ViewIds.vp_oobe_wizard_content);
        if (pager != null) {
            pager.addOnPageChangeListener(this);
        }
    }

    /**
     * An empty list finishes the host activity. Otherwise the order matters: pages go into the
     * adapter before it is set on the pager, and the current item is set before updateButtons
     * reads it. The indicator is bound only after the adapter exists, and reloadWhitelist is
     * launched last.
     */
    private final void setupPages(List<WelcomeWizardPage> pages) {
        if (pages.isEmpty()) {
            UiLog.warnMessage(this.logTag, "setUIComponents | No pages to show. Welcome wizard will be finished.");
            ActivityUtils.finishActivity(getActivity());
            return;
        }
        WelcomePagerAdapter welcomePagerAdapter = this.adapter;
        if (welcomePagerAdapter != null) {
            welcomePagerAdapter.setPages(pages);
            CustomViewPager pager = (CustomViewPager) findCachedViewById(ViewIds.vp_oobe_wizard_content);
            if (pager != null) {
                // The offscreen limit equals the page count; with 4 pages, up to 4 pages on each
                // side stay created, so no page fragment is destroyed while swiping.
                pager.setOffscreenPageLimit(pages.size());
            }
            pager = (CustomViewPager) findCachedViewById(ViewIds.vp_oobe_wizard_content);
            if (pager != null) {
                WelcomePagerAdapter welcomePagerAdapter2 = this.adapter;
                if (welcomePagerAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                pager.setAdapter(welcomePagerAdapter2);
            }
            pager = (CustomViewPager) findCachedViewById(ViewIds.vp_oobe_wizard_content);
            if (pager != null) {
                // Applies the restored index; for example, a saved value of 2 with 4 pages opens
                // the third page.
                pager.setCurrentItem(this.currentPage);
            }
            // updateButtons checks the pager's current item, so it must run after setCurrentItem.
            updateButtons();
            FontTextView btn_skip = (FontTextView)findCachedViewById(ViewIds.btn_skip);
            if(btn_skip != null)
                btn_skip.setText(R.string.oobe_wizard_skip);
            btn_skip = (FontTextView)findCachedViewById(ViewIds.btn_skip);
            if(btn_skip != null)
                btn_skip.setOnClickListener(new SkipClickListener(this));
            FontButton btn_start_now = (FontButton)findCachedViewById(ViewIds.btn_start_now);
            if(btn_start_now != null)
                btn_start_now.setOnClickListener(new StartClickListener(this));

            // complexToDimensionPixelSize converts the theme value to pixels for this screen.
            // For example, a value of 16dp gives a margin of 16dp in pixels.
            TypedValue typedValue = new TypedValue();
            Activity activity = getActivity();
            // The activity is needed to resolve the theme attribute; if it is missing, a
            // NullPointerException is thrown.
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            activity.getTheme().resolveAttribute(R.attr.oobeWizardPageMargin, typedValue, true);
            int pageMargin = TypedValue.complexToDimensionPixelSize(typedValue.data, activity.getResources().getDisplayMetrics());

            pager = (CustomViewPager) findCachedViewById(ViewIds.vp_oobe_wizard_content);
            if (pager != null) {
                pager.setPageMargin(pageMargin);
            }
            CirclePageIndicator cpi_pages = (CirclePageIndicator) findCachedViewById(ViewIds.cpi_pages);
            if (cpi_pages != null) {
                cpi_pages.setViewPager((CustomViewPager) findCachedViewById(ViewIds.vp_oobe_wizard_content));
            }
            WelcomeWizardViewModel welcomeWizardViewModel = this.viewModel;
            if (welcomeWizardViewModel != null) {
                // Starts a coroutine in the view model's scope after every successful setup,
                // including repeat deliveries of the list.
                welcomeWizardViewModel.reloadWhitelist();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            return;
        }
        // Reached only when the adapter is still null, that is, before onActivityCreated has run.
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the index for onSaveInstanceState, turns swiping on once a page has been selected,
        // and refreshes the buttons for the new position.
        this.currentPage = position;
        enablePaging();
        updateButtons();
    }

    /**
     * Public entry point that unlocks swiping on the pager and the indicator and enables the start
     * button.
     */
    public final void enableStartButton() {
        enablePaging();
        FontButton btn_start_now = (FontButton)findCachedViewById(ViewIds.btn_start_now);
        if(btn_start_now != null)
            btn_start_now.setEnabled(true);
    }

    private final void enablePaging() {
        CustomViewPager pager = (CustomViewPager) findCachedViewById(ViewIds.vp_oobe_wizard_content);
        if (pager != null) {
            pager.setAllowSwipe(true);
        }
        CirclePageIndicator cpi_pages = (CirclePageIndicator) findCachedViewById(ViewIds.cpi_pages);
        if (cpi_pages != null) {
            cpi_pages.setAllowSwipe(true);
        }
    }

    /**
     * Launches refreshPages in the view model's scope and then finishes the host activity. If the
     * view model is missing, it throws instead of finishing.
     */
    private final void finishWizard() {
        WelcomeWizardViewModel welcomeWizardViewModel = this.viewModel;
        if (welcomeWizardViewModel != null) {
            welcomeWizardViewModel.refreshPages();
            ActivityUtils.finishActivity(getActivity());
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    // Moves to the next mandatory page; finishes the wizard when none is left
    private final void goToNextPage() {
        CustomViewPager pager = (CustomViewPager) findCachedViewById(ViewIds.vp_oobe_wizard_content);
        // Starts one past the current item; if the pager is not found, it starts at 0 + 1.
        int nextPage = (pager != null ? pager.getCurrentItem() : 0) + 1;
        WelcomePagerAdapter welcomePagerAdapter = this.adapter;
        if (welcomePagerAdapter != null) {
            int pages = welcomePagerAdapter.getCount();
            // Skips pages that are not mandatory. With 4 pages, current item 0, page 1 optional
            // and page 2 mandatory, the pager moves to 2. If pages 1 to 3 are all optional, the
            // loop ends and finishWizard runs.
            while (nextPage < pages) {
                welcomePagerAdapter = this.adapter;
                if (welcomePagerAdapter != null) {
                    if (welcomePagerAdapter.getPage(nextPage).getMandatory()) {
                        pager = (CustomViewPager) findCachedViewById(ViewIds.vp_oobe_wizard_content);
                        if (pager != null) {
                            pager.setCurrentItem(nextPage);
                            return;
                        }
                        // A mandatory page was found but the pager view is gone, so nothing moves
                        // and the wizard is not finished.
                        return;
                    }
                    nextPage++;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            }
            finishWizard();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    /**
     * Returns false when the pager is not found. With a count of 3, current item 2 gives true;
     * with an empty adapter, the count minus 1 is -1 and never matches.
     */
    private final boolean isLastPage() {
        CustomViewPager pager = (CustomViewPager) findCachedViewById(ViewIds.vp_oobe_wizard_content);
        if (pager != null) {
            int currentItem = pager.getCurrentItem();
            WelcomePagerAdapter welcomePagerAdapter = this.adapter;
            if (welcomePagerAdapter != null) {
                return currentItem == welcomePagerAdapter.getCount() - 1;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * On the last page the start button is shown, and the skip label and indicator become
     * INVISIBLE, which keeps their layout space. On other pages the start button is GONE, and skip
     * and the indicator are visible.
     */
    private final void updateButtons() {
        if (isLastPage()) {
            FontButton btn_start_now = (FontButton)findCachedViewById(ViewIds.btn_start_now);
            if(btn_start_now != null)
                btn_start_now.setVisibility(View.VISIBLE);
            FontTextView btn_skip = (FontTextView)findCachedViewById(ViewIds.btn_skip);
            if(btn_skip != null)
                btn_skip.setVisibility(View.INVISIBLE);
            CirclePageIndicator cpi_pages = (CirclePageIndicator) findCachedViewById(ViewIds.cpi_pages);
            if (cpi_pages != null) {
                cpi_pages.setVisibility(View.INVISIBLE);
            }
            return;
        }
        FontButton btn_start_now = (FontButton)findCachedViewById(ViewIds.btn_start_now);
        if(btn_start_now != null)
            btn_start_now.setVisibility(View.GONE);
        FontTextView btn_skip = (FontTextView)findCachedViewById(ViewIds.btn_skip);
        if(btn_skip != null)
            btn_skip.setVisibility(View.VISIBLE);
        CirclePageIndicator cpi_pages = (CirclePageIndicator) findCachedViewById(ViewIds.cpi_pages);
        if (cpi_pages != null) {
            cpi_pages.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onSaveInstanceState(@NotNull() Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        // The page index is written before the superclass saves its state, under the key that
        // onActivityCreated reads.
        outState.putInt("CURRENT_PAGE_SAVED", this.currentPage);
        super.onSaveInstanceState(outState);
    }

    /**
     * Static bridge through which PagesObserver reaches the private setupPages.
     */
    public static final void onPagesLoaded(WelcomeWizardFragment fragment, List list) {
        fragment.setupPages(list);
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after the view is destroyed, so lookups for the next view hierarchy go to the
        // new root instead of to stale views.
        clearViewCache();
    }

    /**
     * Returns the cached view for the id. On a miss it searches the current root view and caches
     * the result, and it returns null when no root view exists. A null result is stored under the
     * id too, but get then yields null again, so the next call searches once more.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View findViewById = (View) this.viewCache.get(viewId);
        if (findViewById == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            findViewById = view.findViewById(viewId);
            this.viewCache.put(viewId, findViewById);
        }
        return findViewById;
    }
}
