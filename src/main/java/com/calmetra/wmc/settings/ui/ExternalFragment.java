/*
 * Shows a settings list with one toggle per account that AccountManager reports: the primary
 * account at index 0, then the secondary at index 1. onCreateView inflates the list layout, and
 * onActivityCreated then titles the toolbar and builds the adapter. onResume and onPause use that
 * shared adapter to bind and unbind each item's presenter against this fragment and adapter.
 */
package com.calmetra.wmc.settings.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galsavik.join.R;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.toolbar.CustomToolbar;

import java.util.LinkedList;
import java.util.List;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

public class ExternalFragment extends BaseFragment
{
    private SettingsListAdapter adapter;

    /**
     * Constructor
     */
    public ExternalFragment()
    {
        logTag = "SettingsExternalFragment";
    }

    private void setupToolbar()
    {
        if (!isFragmentUsable()) {
            return;
        }

        final CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.dialog_settings);
        }
    }

    private void loadAccountItems()
    {
        if (!isFragmentUsable()) {
            return;
        }

        List<SettingItem> list = new LinkedList<>();
        // An absent account adds no item, so the list holds zero, one or two toggles. The index
        // passed on is the one RcseSwitchListener later uses to look the account up again.
        if (AccountManager.getInstance().hasPrimaryAccount()) {
            list.add(createAccountItem(AccountManager.getInstance().getPrimaryAccount(), 0));
        }

        if (AccountManager.getInstance().hasSecondaryAccount()) {
            list.add(createAccountItem(AccountManager.getInstance().getSecondaryAccount(), 1));
        }

        // Setup the listview header and list items
        ListView lvData = getView().findViewById(R.id.lv_settings);
        // Each run replaces any earlier adapter with a new one.
        adapter = new SettingsListAdapter(this, list);
        lvData.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Both steps call getView, which is available here because onCreateView has already
        // returned the inflated layout.
        setupToolbar();
        loadAccountItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.settings_list_fragment, container, false);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).getPresenter().onUnbind(this, adapter);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).getPresenter().onBind(this, adapter);
        }
    }

    /**
     * Every account toggle gets the same key, title and hint. The item is disabled when the
     * account is null, and the listener keeps both the index and the account.
     */
    private ToggleSettingAction createAccountItem(final Account account, final int accIndex) {
        final ToggleSettingAction toggleItem = new ToggleSettingAction();
        toggleItem.setKey(getString(R.string.setting_rcse_title));
        toggleItem.setTitleResId(R.string.setting_rcse_title);
        toggleItem.setHintResId(R.string.setting_rcse_hint);
        toggleItem.setEnabled(account != null);
        toggleItem.setAction(new RcseSwitchListener(this, accIndex, account));
        return toggleItem;
    }
}
