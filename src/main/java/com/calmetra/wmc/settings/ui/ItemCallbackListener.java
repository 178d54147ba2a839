/*
 * UI callback that runs the execute step of a row's presenter. It uses the adapter's fragment, the
 * adapter, the Builder item and the list position captured at construction, and ignores the
 * fragment argument it receives.
 */
package com.calmetra.wmc.settings.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.Builder;
import unnamed.UiCallback;

class ItemCallbackListener implements UiCallback {

    final SettingsListAdapter adapter;
    final Builder item;
    final int position;

    ItemCallbackListener(SettingsListAdapter adapter, Builder item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        item
            .getPresenter()
            .execute(adapter.fragment, adapter, item, position);
    }
}
