package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.UserPreferences;

import unnamed.ToggleSettingAction;

/**
 * This listener is responsible for binding a change listener to the Quick Share Audio toggle.
 *
 * @see QuickShareAudioFactory
 */
class QuickShareAudioToggleListener extends ToggleSettingAction.ToggleSettingBaseAction
{
    final QuickShareAudioFactory provider;

    QuickShareAudioToggleListener(QuickShareAudioFactory quickShareAudioFactory)
    {
        provider = quickShareAudioFactory;
    }

    @Override
    public boolean isChecked()
    {
        return UserPreferences.getInstance().isQuickShareAudioEnabled();
    }

    @Override
    public boolean isSelectable()
    {
        // Enabled while the toggle is on, so it can still be turned off, or while quick share is available
        return isChecked() || provider.owner.hasRoomForMoreFavourites();
    }

    /**
     * The preference is saved before notifying and refreshing, so both see the new value.
     */
    @Override
    public void onStateChanged(androidx.fragment.app.Fragment attachedFragment, BaseAdapter adapter, boolean newValue)
    {
        UserPreferences.getInstance().setQuickShareAudioEnabled(newValue);
        provider.owner.updateSelectionList(attachedFragment, "setting_quick_share_audio", newValue);
        provider.owner.runAdapterUpdate(attachedFragment, adapter);
    }

    @Override
    public void dispatchStateChanged(androidx.fragment.app.Fragment attachedFragment, BaseAdapter adapter, ToggleSettingAction option, boolean newValue)
    {
        // Enabling is only allowed while quick share is available
        if (newValue && !provider.owner.hasRoomForMoreFavourites())
        {
            return;
        }

        // Turning off is never blocked, so the setting can still be cleared after quick share
        // becomes unavailable.
        super.dispatchStateChanged(attachedFragment, adapter, option, newValue);
    }
}
