/*
 * Builds the video resize choice row by pairing each size constant with a label taken from the
 * same resource array that the image resize row uses. The row is shown only when file transfer is
 * on and a positive maximum transfer size is configured.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.filetransfer.FileTransferConfig;
import com.calmetra.wmc.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import unnamed.Builder;
import unnamed.SettingItem;

/**
 * This provider is responsible for displaying the optional setting to resize videos.
 */
class VideoResizeSizeItemProvider implements SettingsManagerImpl.SettingProvider
{
    final SettingsInitializer settings;

    VideoResizeSizeItemProvider(SettingsInitializer settings)
    {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting()
    {
        String[] values = COMLibApp.getContext().getResources().getStringArray(R.array.chat_resize_image_sizes);

        List valuesList = new ArrayList();
        List valueDescriptions = new ArrayList();

        // values() runs in declaration order and ordinal() indexes the labels, so both lists line
        // up entry for entry. For example, the third size gets label 2, so the array needs at
        // least as many entries as there are sizes.
        for (FileTransferConfig.ThumbnailSize size : FileTransferConfig.ThumbnailSize.values())
        {
            valuesList.add(size);
            valueDescriptions.add(values[size.ordinal()]);
        }

        Builder option = new Builder();
        option.setKey("setting_video_resize_size");

        // A maximum of zero or less hides the row. The isFileTransferEnabled check runs first and
        // short-circuits the preference read.
        option.setVisible(AccountManager.getInstance().getConfig().isFileTransferEnabled() && UserPreferences.getInstance().getMaxFileTransferSize() > 0);
        option.setTags(valueDescriptions);
        // The listener gets the sizes and their labels as parallel lists, so one index refers to
        // the same choice in both.
        option.setAction(new VideoResizeChoiceListener(this, valuesList, valueDescriptions));

        return option;
    }
}
