/*
 * Handles the alias setting. A submitted value is written as the name into the user's own presence
 * on the main provider, and on the secondary one when it exists, and each is published with a
 * callback given the fragment and adapter. The row's title and description come from the alias
 * stored in the default preferences.
 */
package com.calmetra.wmc.settings;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.PresenceData;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ForwardSettingAction;
import unnamed.PresenceProvider;
import unnamed.UiLog;

/**
 * Implementation of the action when there is an event on the Alias setting
 */
class AliasSettingAction extends ForwardSettingAction.BaseForwardAction
{

    final AliasSettingFactory factory;

    AliasSettingAction(AliasSettingFactory factory)
    {
        this.factory = factory;
    }

    @Override
    public void performAction(androidx.fragment.app.Fragment fragmentManager, BaseAdapter adapter, String value)
    {
        // Newline characters become spaces so the alias stays on one line; empty or null values
        // pass through unchanged.
        if (!TextUtils.isEmpty(value))
        {
            value = value.replaceAll("\\n", " ");
        }

        UiLog.debug("SettingsInitializer", "setSettingAlias | setting alias=" + value);
        // Both providers come from the AccountManager singleton at each action, not from cached
        // fields.
        PresenceProvider presenceProvider1 = AccountManager.getInstance().getMainPresenceProvider();
        PresenceProvider presenceProvider2 = AccountManager.getInstance().getSecondaryPresenceProvider();
        PresenceData myPresenceData1 = presenceProvider1.getOwnPresence();
        if (myPresenceData1 != null)
        {
            myPresenceData1.setName(value);
            presenceProvider1.publishPresence(myPresenceData1, new AsyncToggleSettingListener(this, fragmentManager, adapter));
        }

        PresenceData myPresenceData2;
        // The secondary provider is optional, so its presence is read only when it exists; a null
        // own presence on either side skips that publish.
        if (presenceProvider2 != null)
        {
            myPresenceData2 = presenceProvider2.getOwnPresence();
        }
        else
        {
            myPresenceData2 = null;
        }

        if (myPresenceData2 != null)
        {
            myPresenceData2.setName(value);
            // The two publishes use different callback classes, each built from this action, the
            // fragment and the adapter.
            presenceProvider2.publishPresence(myPresenceData2, new FragmentRefreshCallback(this, fragmentManager, adapter));
        }
    }

    @Override
    public String getDescription()
    {
        String alias = PreferencesProvider.getDefaultPreferences().getStoredAlias();
        // With a stored alias, the description is the prefix resource formatted with it; an empty
        // or null alias falls back to the base class description.
        return !TextUtils.isEmpty(alias) ? COMLibApp.getContext().getResources().getString(R.string.settings_alias_prefix, alias) : super.getDescription();
    }

    @Override
    public String getTitle()
    {
        // The title is the stored alias itself.
        return PreferencesProvider.getDefaultPreferences().getStoredAlias();
    }
}
