/*
 * Maps the video resize choice list to user preferences. values holds ThumbnailSize constants and
 * labels holds their texts at the same positions. Reads give the always-ask flag priority over the
 * stored video size; picking ALWAYS_ASK sets only that flag, any other size clears it and saves
 * the size, and then the list is refreshed.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.filetransfer.FileTransferConfig;
import com.calmetra.wmc.utils.UserPreferences;

import java.util.List;

import unnamed.Builder;
import unnamed.SettingItem;

/**
 * This listener is responsible for saving the optional Video resize size.
 *
 * @see VideoResizeSizeItemProvider
 */
class VideoResizeChoiceListener extends Builder.Action
{
    final VideoResizeSizeItemProvider provider;

    /**
     * ThumbnailSize constants in ordinal order, as built by VideoResizeSizeItemProvider.
     */
    final List values;
    /**
     * Labels at the same positions as values, so a label can be found by ordinal.
     */
    final List labels;

    VideoResizeChoiceListener(VideoResizeSizeItemProvider videoResizeSizeItemProvider, List values, List labels)
    {
        provider = videoResizeSizeItemProvider;
        this.values = values;
        this.labels = labels;
    }

    @Override
    public int getKind()
    {
        // The always-ask flag overrides the stored video size.
        if (UserPreferences.getInstance().isVideoResizeAlwaysAsk())
        {
            return values.indexOf(FileTransferConfig.ThumbnailSize.ALWAYS_ASK);
        }

        FileTransferConfig.ThumbnailSize size = UserPreferences.getInstance().getVideoResizeSize();
        // indexOf returns -1 if the stored size is absent from the list.
        return values.indexOf(size);
    }

    @Override
    public String getSummaryText(SettingItem item)
    {
        if (UserPreferences.getInstance().isVideoResizeAlwaysAsk())
        {
            // Indexing by ordinal relies on labels being built in ordinal order.
            return (String)labels.get(FileTransferConfig.ThumbnailSize.ALWAYS_ASK.ordinal());
        }

        return (String)labels.get(UserPreferences.getInstance().getVideoResizeSize().ordinal());
    }

    @Override
    protected void onExecute(androidx.fragment.app.Fragment attachedFragment, BaseAdapter adapter, int which)
    {
        // which is a position in values, which in turn holds ThumbnailSize constants.
        FileTransferConfig.ThumbnailSize size = (FileTransferConfig.ThumbnailSize)values.get(which);

        if (size == FileTransferConfig.ThumbnailSize.ALWAYS_ASK)
        {
            // The earlier video size stays saved.
            UserPreferences.getInstance().setVideoResizeAlwaysAsk(true);
        }
        else
        {
            UserPreferences.getInstance().setVideoResizeAlwaysAsk(false);
            // Clearing the flag first ensures the saved size is what the read methods report.
            UserPreferences.getInstance().setVideoResizeSize(size);
        }

        // Refreshes the list so the summary shows the new choice.
        provider.settings.runAdapterUpdate(attachedFragment, adapter);
    }
}
