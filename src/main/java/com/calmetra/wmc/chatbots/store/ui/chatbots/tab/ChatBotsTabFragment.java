/*
 * Runs the chatbot search page as the home screen's chatbot tab. It takes over the activity
 * toolbar for its menu and search only while that tab is selected. refresh and onResume bind the
 * toolbar again each time. loadPage records the request time, which checkSearchRefresh compares
 * against to reload results once a day has passed.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots.tab;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.chatbots.picker.BotPickerAdapter;
import com.calmetra.wmc.chatbots.store.ui.chatbots.search.ChatbotsSearchFragment;
import com.calmetra.wmc.components.fab.CustomFabContainer;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.RetainedFragmentMarker;
import unnamed.UiLog;

/**
 * Fragment used to display the Chatbots Search Fragment when the chatbots tab is selected
 *
 */
@RetainedFragmentMarker
public class ChatBotsTabFragment extends ChatbotsSearchFragment implements Toolbar.OnMenuItemClickListener {

    /**
     * Milliseconds of the last loadPage call; it starts at 0, so the first refresh always reloads.
     */
    private long lastSearchRequestTime;

    public ChatBotsTabFragment() {
        logTag = "ChatBotsTabFragment";
    }

    private void checkSearchRefresh() {
        long currentTime = System.currentTimeMillis();

        UiLog.debug(logTag, "checkSearchRefresh | currentTime=" + currentTime + " | mLastSearchRequest=" + lastSearchRequestTime);

        // 86400000 ms is 24 hours: a request made 23 hours ago is kept, while one made 25 hours
        // ago is reloaded from offset 0.
        if (currentTime - lastSearchRequestTime >= 86400000L) {
            loadPage(0);
        }
    }

    private boolean isChatbotsTabSelected() {
        // Any host other than HomeActivity counts as not selected.
        return (getActivity() instanceof HomeActivity) && ((HomeActivity) getActivity()).isTabSelected("Chatbots");
    }

    /**
     * Runs the callback first, then clears the toolbar search, and submits an empty query only if
     * one is active.
     */
    public void reset(final Runnable runnable) {
        runSafely(runnable);

        // Reset the toolbar search.
        if (toolbar != null) {
            toolbar.resetSearch();
        }

        // Clear current query
        if (!TextUtils.isEmpty(searchQuery)) {
            onQuerySubmitted("");
        }
    }

    @Override
    public void refresh() {
        super.refresh();

        setupToolbar();
        setupSearchListeners();

        // Reload the bots list if a day has passed since the last request.
        checkSearchRefresh();
    }

    public void updateFab() {

        // Leaves the shared activity views alone unless this tab is the selected one.
        if (!isChatbotsTabSelected()) {
            return;
        }

        final CustomFabContainer fabListContainer = (CustomFabContainer) getActivity().findViewById(R.id.fab_container);
        if (fabListContainer != null) {
            fabListContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupToolbar() {

        if (!isChatbotsTabSelected()) {
            return;
        }

        toolbar.inflateMenu(R.menu.bots_tab_menu);
        toolbar.setTitle(R.string.bots_and_brands_store);
        // Binds toolbar's menu item listener.
        toolbar.setOnMenuItemClickListener(this);
    }

    @Override
    protected void setupSearchListeners() {

        if (!isChatbotsTabSelected()) {
            return;
        }

        // This fragment serves as all three listeners of the toolbar search view.
        toolbar.bindSearchViewWithListener(this, this, this);
    }

    @Override
    protected void updateEmptyView() {
        // Replaces the parent's ChatbotsListAdapter; since initViews calls updateEmptyView, this
        // BotPickerAdapter is the one the tab shows.
        storeAdapter = new BotPickerAdapter(this);
        resultsList.setAdapter(storeAdapter);
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_open_settings: {
                // Collapse the search before opening the settings.
                if (toolbar != null) {
                    toolbar.collapseSearch();
                }
                startActivity(IntentCreator.SettingsIntents.settingsListScreen(getActivity()));
                break;
            }
            case R.id.action_search: {
                item.expandActionView();
                break;
            }
            default: {
                // Returning false leaves unknown items to other handlers.
                return false;
            }
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        setupToolbar();
        setupSearchListeners();
    }

    @Override
    protected void loadPage(int offset) {
        // The time is stamped before delegating, so every page request, not only offset 0,
        // restarts the 24-hour window.
        lastSearchRequestTime = System.currentTimeMillis();

        super.loadPage(offset);
    }
}
