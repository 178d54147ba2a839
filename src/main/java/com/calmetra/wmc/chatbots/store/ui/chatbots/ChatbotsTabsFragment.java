/*
 * Builds the store's three-tab screen, with a base catalog page, a categories page and a my-bots
 * page, each backed by its own fragment. The factory passes the launching intent to handleIntent
 * before the fragment is shown. initContent adds each tab and its fragment in the same order, so
 * tab index and page index line up.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.calmetra.wmc.chatbots.store.ui.chatbots.catalog.ChatbotsCatalogFragment;
import com.calmetra.wmc.chatbots.store.ui.chatbots.categories.ChatbotsCategoriesFragment;
import com.calmetra.wmc.chatbots.store.ui.components.StoreFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.StoreMyBotsFragment;
import unnamed.TabNavFragment;

/**
 * Store Tabs Fragment to display the "Base Catalog", "Categories" and "My Bots" tabs
 */
public class ChatbotsTabsFragment extends TabNavFragment {

    public static ChatbotsTabsFragment create(Intent intent) {
        ChatbotsTabsFragment fragment = new ChatbotsTabsFragment();
        fragment.handleIntent(intent);
        return fragment;
    }

    @Override
    protected void initContent() {
        // Tabs and fragments are added in pairs; adding one without the other would shift every
        // later tab onto the wrong page.
        List<Fragment> fragments = new ArrayList<>();

        // Tab "Base Catalog"
        tabLayout.addTabWithText(R.layout.tab_chat_bots_base_catalog, "module_store_base_catalogue");
        fragments.add(ChatbotsCatalogFragment.newInstance());

        // Tab "Categories"
        tabLayout.addTabWithText(R.layout.tab_chat_bots_categories, "module_store_categories");
        fragments.add(ChatbotsCategoriesFragment.newInstance());

        tabLayout.addTabWithText(R.layout.tab_chat_bots_my_bots, "module_store_my_bots");
        fragments.add(StoreMyBotsFragment.newInstance());

        // Set the adapter with the fragments
        StoreFragmentPagerAdapter adapter = new StoreFragmentPagerAdapter(getChildFragmentManager(), fragments);
        // A limit equal to the page count keeps every page created while the user swipes between
        // tabs.
        tabContent.setOffscreenPageLimit(adapter.getCount());
        tabContent.setAdapter(adapter);
    }
}
