package com.calmetra.wmc.calls.ui;

import com.galsavik.join.R;
import com.calmetra.wmc.TabNavActivity;
import com.calmetra.wmc.TabPagerAdapter;
import com.calmetra.wmc.components.CustomTabLayout;
import com.calmetra.wmc.components.TabFragmentFactory;

/**
 * Tab navigation activity showing the calls tab.
 */
public class CallsTabNavActivity extends TabNavActivity {

    /**
     * Sets the name this activity keeps in the inherited activityName field.
     */
    public CallsTabNavActivity() {
        activityName = "CallsTabNavActivity";
    }

    /**
     * Builds the pager with a single tab.
     */
    @Override
    protected TabPagerAdapter showRatePopUp() {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.tablayout);
        // The tab label and the fragment factory key below use the same "Calls" string.
        tabLayout.addTab(R.layout.tab_calls, "Calls");

        adapter.addFragment(TabFragmentFactory.createFragment(getSupportFragmentManager(), "Calls"));
        return adapter;
    }


}
