/*
 * Binds a settings row so that, when the item binder's content hook runs, it starts the welcome
 * wizard screen for the hosting fragment's activity.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.IntentCreator;

import unnamed.TextStyle;

class AboutActivityClickListener extends TextStyle.ItemBinder {
    final WelcomeWizardSettingProvider owner;

    AboutActivityClickListener(WelcomeWizardSettingProvider welcomeWizardSettingProvider) {
        this.owner = welcomeWizardSettingProvider;
    }

    @Override
    public void bindContent(Fragment fragment, BaseAdapter baseAdapter, TextStyle textStyle) {
        // The intent is built from the fragment's activity and launched through the fragment, so
        // the fragment must still be attached when this runs.
        fragment.startActivity(IntentCreator.HomeIntents.welcomeWizard(fragment.getActivity()));
    }
}
