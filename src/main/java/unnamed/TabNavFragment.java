/*
 * Base fragment that keeps a CustomTabLayout and a ViewPager in step. Views are looked up in
 * onActivityCreated, and subclasses fill the tabs in initContent. An optional argument picks the
 * starting tab by string. Choosing a tab moves the pager without animation. A settled scroll or a
 * page selection runs showTab, which notifies the shown fragment and the previously current one,
 * then records the new tab. Listeners are attached in onResume and removed in onPause.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chatbots.store.ui.components.StoreFragmentPagerAdapter;
import com.calmetra.wmc.components.CustomTabLayout;
import com.calmetra.wmc.components.toolbar.CustomToolbar;

public abstract class TabNavFragment extends BaseFragment implements ViewPager.OnPageChangeListener, Validator, TabLayout.OnTabSelectedListener {

    protected CustomTabLayout tabLayout;
    protected ViewPager tabContent;
    protected CustomToolbar toolbar;

    /**
     * Returns null when the index has no tab. Otherwise it gets the fragment at the same index
     * from the pager adapter, which must be a StoreFragmentPagerAdapter for the cast to succeed.
     */
    protected BaseFragment getTabFragment(int tab) {
        TabLayout.Tab customTab = tabLayout.getTabAt(tab);
        if (customTab == null) {
            return null;
        }

        StoreFragmentPagerAdapter adapter =
                (StoreFragmentPagerAdapter) tabContent.getAdapter();
        Fragment tabFragment = adapter.getItem(tab);

        if (tabFragment != null) {
            return (BaseFragment) tabFragment;
        }
        return null;
    }

    @androidx.annotation.CallSuper
    protected void initViews() {
        // getView() is only available after onCreateView has returned, so this must run from
        // onActivityCreated or later.
        tabContent = getView().findViewById(R.id.tabcontent);
        tabLayout = getView().findViewById(R.id.tablayout);
        toolbar = getView().findViewById(R.id.toolbar);
        initContent();
    }

    protected abstract void initContent();

    @Override
    public boolean consumeMenuEvent(int eventId) {
        // For event 4, an expanded toolbar search consumes the event; otherwise the base fragment
        // decides.
        if (eventId == 4) {
            return (toolbar != null && toolbar.isSearchExpanded()) || super.consumeMenuEvent(eventId);
        } else {
            return super.consumeMenuEvent(eventId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // initViews runs first so the views exist; the pager then moves to the position the tab
        // layout resolved from the tag string.
        if (getArguments() != null && getArguments().containsKey("com.galsavik.join.intent.action.ACTION_GO_TO_TAB")) {
            tabLayout.setCurrentTab(getArguments().getString("com.galsavik.join.intent.action.ACTION_GO_TO_TAB"));
            tabContent.setCurrentItem(tabLayout.getCurrentTabPosition());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bot_store_tab_nav_fragment, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so listeners are added and removed once per resume and pause cycle.
        tabLayout.onPauseTabs();
        tabLayout.removeOnTabSelectedListener(this);
        tabContent.removeOnPageChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        tabLayout.onResumeTabs();
        tabLayout.addOnTabSelectedListener(this);
        tabContent.addOnPageChangeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Passing false turns off smooth scrolling, and the page change then reaches
        // onPageSelected.
        tabContent.setCurrentItem(tab.getPosition(), false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        //ignore
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        //ignore
    }

    @Override
    public boolean validate(@androidx.annotation.NonNull String tag) {
        return tag.equals(tabLayout.getCurrentTabTag());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //ignore
    }

    @Override
    public void onPageScrolled(int selectedTab, float positionOffset, int positionOffsetPixels) {
        // Only a scroll that has settled exactly on a page, with a zero pixel offset, is handled;
        // callbacks during a drag are ignored.
        if (positionOffsetPixels != 0) {
            return;
        }
        showTab(selectedTab);
        tabLayout.getTabAt(selectedTab).select();
    }

    @Override
    public void onPageSelected(int tab) {
        showTab(tab);
        tabLayout.getTabAt(tab).select();
    }

    private void showTab(final int showTab) {
        // Toolbar action mode and search are closed and the keyboard is hidden only when the shown
        // fragment is added and is a CatalogueUpdateListener.
        Fragment showFragment = getTabFragment(showTab);
        if (showFragment != null && showFragment.isAdded()) {
            if (showFragment instanceof CatalogueUpdateListener) {
                toolbar.finishActionMode();
                toolbar.collapseSearch();
                SoftKeyboardUtils.hideKeyboardFor(tabLayout);
                ((CatalogueUpdateListener) showFragment).onTabShown();
            }
        }

        // currentTab still holds the previous tab, because setCurrentTab runs last. Example: going
        // from tab 0 to tab 2 calls onTabShown on 2 and onTabHidden on 0, then records 2. A repeat
        // call for the same tab skips the hide step.
        int currentTab = tabLayout.getCurrentTabPosition();
        if (currentTab != showTab) {
            Fragment hideFragment = getTabFragment(currentTab);
            if (hideFragment != null && hideFragment.isAdded()) {
                if (hideFragment instanceof CatalogueUpdateListener) {
                    ((CatalogueUpdateListener) hideFragment).onTabHidden();
                }
            }
        }
        tabLayout.setCurrentTab(showTab);
    }
}
