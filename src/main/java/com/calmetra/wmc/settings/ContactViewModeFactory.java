/*
 * Builds the "view contacts as" choice row. Its options are the entries of a string array
 * resource, kept in resource order. An IndexChoiceListener holds this factory. The factory sets no
 * visibility or enabled condition.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.CollectionUtils;

import unnamed.Builder;
import unnamed.SettingItem;

class ContactViewModeFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    ContactViewModeFactory(SettingsInitializer owner) {
        this.owner = owner;
    }

    @Override
    public SettingItem createSetting() {
        String[] modes = COMLibApp.getContext().getResources()
                .getStringArray(R.array.setting_contact_list_view_modes);

        Builder setting = new Builder();
        setting.setKey("setting_view_contacts_as");
        // The list keeps the resource order, so index i of a choice is index i of the resource
        // array.
        setting.setTags(CollectionUtils.newArrayList(modes));
        setting.setAction(new IndexChoiceListener(this));

        return setting;
    }
}
