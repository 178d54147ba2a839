/*
 * Sets up the home tab screen with one Calls tab. It overrides the inherited adapter factory to
 * add one tab header to the layout and one fragment for that tab to a new adapter.
 */
package com.calmetra.wmc.calls.ui;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.application.ui.HomeTabAdapter;
import com.calmetra.wmc.components.CustomTabLayout;
import com.calmetra.wmc.components.TabFragmentFactory;

import java.util.List;

/**
 * Tab navigation activity showing the calls tab.
 */
public class CallsTabNavActivity extends HomeActivity {

    /**
     * Sets the name this activity keeps in the inherited TAG field.
     */
    public CallsTabNavActivity() {
        // TAG is a field inherited from HomeActivity and is set per instance here.
        TAG = "CallsTabNavActivity";
    }

    @Override
    protected HomeTabAdapter createTabAdapter(List<String> hiddenTabsList) {
        HomeTabAdapter adapter = new HomeTabAdapter(getSupportFragmentManager());
        CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.tablayout);
        tabLayout.addTabWithText(R.layout.tab_calls, "Calls");

        // The fragment is added after the tab header, so the adapter's only fragment matches the
        // layout's Calls tab.
        adapter.addFragment(TabFragmentFactory.createFragment(getSupportFragmentManager(), "Calls"));
        return adapter;
    }


}
