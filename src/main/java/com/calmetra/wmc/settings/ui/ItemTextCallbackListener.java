/*
 * Handles the confirm event of a text input dialog for a forward-style setting row. It passes the
 * input to the row's presenter together with the fragment and adapter captured at construction.
 */
package com.calmetra.wmc.settings.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.CustomDialogFragment;
import unnamed.ForwardSettingAction;
import unnamed.UiCallback;

final class ItemTextCallbackListener implements UiCallback {

    final androidx.fragment.app.Fragment fragmentManager;
    final SettingsListAdapter adapter;
    final ForwardSettingAction item;

    ItemTextCallbackListener(ForwardSettingAction item, androidx.fragment.app.Fragment fragmentManager,
        SettingsListAdapter adapter) {
        this.item = item;
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        // The callback's fragment must be a CustomDialogFragment. Surrounding whitespace is
        // dropped, so input "  abc " is dispatched as "abc".
        String inputText = ((CustomDialogFragment) fragment).getInputText().trim();

        item.getPresenter()
            .dispatchAction(fragmentManager, adapter, item, inputText);
    }
}
