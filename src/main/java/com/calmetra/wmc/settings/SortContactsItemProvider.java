/*
 * Builds the contact sort choice row. Its choices are the labels from a string resource array,
 * kept in resource order.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.CollectionUtils;

import unnamed.Builder;
import unnamed.SettingItem;

/**
 * This provider is responsible for displaying the list of contact sort modes.
 */
class SortContactsItemProvider implements SettingsManagerImpl.SettingProvider
{
    final SettingsInitializer settings;

    SortContactsItemProvider(SettingsInitializer settings)
    {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting()
    {
        String[] sortModes = COMLibApp.getContext().getResources().getStringArray(R.array.setting_contact_list_sort_modes);

        Builder option = new Builder();
        option.setKey("setting_sort_contacts");
        // The array becomes the list of choice tags. No visibility is set here, and the listener
        // gets only this provider, not the labels.
        option.setTags(CollectionUtils.newArrayList(sortModes));
        option.setAction(new SortContactsChoiceListener(this));
        return option;
    }
}
