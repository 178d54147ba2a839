package com.calmetra.wmc.chats.ui.chatdetails;

import android.view.View;

import unnamed.CustomPopupBuilder;
import unnamed.PreferenceItem;

/**
 * Listener that is added to every relevant action in chat details.
 * In order to be able to perform the required actions, e.g Open uri, this listener will invoke the
 * specific behaviour associated with the given preference item.
 */
class ItemClickListener implements View.OnClickListener {

    private final SettingsAdapter adapter;
    private final PreferenceItem item;

    ItemClickListener(SettingsAdapter adapter, PreferenceItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * The item must be a CustomPopupBuilder. Its behaviour is shown against the adapter's
     * fragment.
     */
    @Override
    public void onClick(View view) {
        ((CustomPopupBuilder) item).createBehavior().show(adapter.fragment, (CustomPopupBuilder) item);
    }
}
