package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.IntentCreator;

import unnamed.TextStyle;

/**
 * A listener that responds to click events for the "Frequently asked questions" setting
 */
class FaqClickListener extends TextStyle.ItemBinder {

    final FaqRowFactory owner;

    FaqClickListener(FaqRowFactory owner) {
        this.owner = owner;
    }

    @Override
    public void bindContent(androidx.fragment.app.Fragment from, BaseAdapter parent, TextStyle model) {
        // Opens the FAQ screen. The intent is built from the hosting fragment's activity.
        from.startActivity(IntentCreator.SettingsIntents.faqScreen(from.getActivity()));
    }
}
