/*
 * Produces the Quick Share summary as a count of selected shares out of a maximum.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;

import java.util.ArrayList;

import unnamed.ForwardingSettingItem;
import unnamed.QuickShareSettings;

/**
 * This class is responsible for displaying the number of selected quick shares.
 *
 * @see com.calmetra.wmc.settings.QuickShareSettingsItemProvider
 */
class QuickSharesSummary extends ForwardingSettingItem.BaseStatusItem
{
    final QuickShareSettingsItemProvider provider;

    QuickSharesSummary(QuickShareSettingsItemProvider quickShareSettingsItemProvider)
    {
        provider = quickShareSettingsItemProvider;
    }

    @Override
    public String getSummary()
    {
        // The selected count is the size of the saved quick share settings.
        int quickSharesNumber = QuickShareSettings.getQuickShareSettings().size();
        ArrayList<String> quickSharesList = QuickShareSettings.filterEnabledSettings(QuickShareSettings.quickShareSettingKeys);
        // At most three quick shares can be selected
        int maxQuickSharesNumber = 3 > quickSharesList.size() ? quickSharesList.size() : 3;
        // Maximum is min(3, enabled keys). Example: five enabled keys and two selected gives 2 of
        // 3; two enabled keys and one selected gives 1 of 2.
        return COMLibApp.getContext().getString(R.string.selected_quick_shares_n_of_m, quickSharesNumber, maxQuickSharesNumber);
    }

    @Override
    public boolean isSummaryVisible()
    {
        // The summary row is shown in every case.
        return true;
    }
}
