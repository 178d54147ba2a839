package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.chats.FileTransferUtils;

import unnamed.ToggleSettingAction;

/**
 * This listener is responsible for binding a change listener to the Auto Save in Media Folder toggle.
 *
 * @see AutoSaveMediaItemProvider
 */
class AutoSaveMediaToggleListener extends ToggleSettingAction.ToggleSettingBaseAction
{
    final AutoSaveMediaItemProvider provider;

    AutoSaveMediaToggleListener(AutoSaveMediaItemProvider autoSaveMediaItemProvider)
    {
        provider = autoSaveMediaItemProvider;
    }

    /**
     * Reports the toggle state from the media folder visibility flag in FileTransferUtils.
     */
    @Override
    public boolean isChecked()
    {
        return FileTransferUtils.isMediaFolderVisible();
    }

    /**
     * Writes the save-in-gallery setting straight away; the fragment and adapter are not used, so
     * no list refresh happens here.
     */
    @Override
    protected void onStateChanged(androidx.fragment.app.Fragment attachedFragment, BaseAdapter adapter, boolean newValue)
    {
        FileTransferUtils.setSaveMediaInGallery(newValue);
    }
}
