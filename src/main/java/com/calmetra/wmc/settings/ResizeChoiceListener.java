/*
 * Maps the image resize choice list to user preferences. The values list holds ThumbnailSize
 * constants and labels holds their texts at the same positions. Reads treat the always-ask flag as
 * taking precedence over the stored size; a selection of ALWAYS_ASK sets only that flag, while any
 * other size clears the flag and saves the size, then the list is refreshed.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.filetransfer.FileTransferConfig;
import com.calmetra.wmc.utils.UserPreferences;

import java.util.List;

import unnamed.Builder;
import unnamed.SettingItem;

/**
 * This listener is responsible for saving the optional standard resize size.
 *
 * @see ResizeSizeItemProvider
 */
class ResizeChoiceListener extends Builder.Action
{
    final ResizeSizeItemProvider provider;

    /**
     * ThumbnailSize constants in ordinal order, as built by ResizeSizeItemProvider.
     */
    final List values;
    /**
     * Labels at the same positions as values, so a label can be found by ordinal.
     */
    final List labels;

    ResizeChoiceListener(ResizeSizeItemProvider resizeSizeItemProvider, List values, List labels)
    {
        provider = resizeSizeItemProvider;
        this.values = values;
        this.labels = labels;
    }

    @Override
    public int getKind()
    {
        // The always-ask flag wins over any stored size.
        if (UserPreferences.getInstance().isImageResizeAlwaysAsk())
        {
            return values.indexOf(FileTransferConfig.ThumbnailSize.ALWAYS_ASK);
        }

        FileTransferConfig.ThumbnailSize size = UserPreferences.getInstance().getImageResizeSize();
        // indexOf returns -1 if the stored size is not in the list.
        return values.indexOf(size);
    }

    @Override
    public String getSummaryText(SettingItem item)
    {
        if (UserPreferences.getInstance().isImageResizeAlwaysAsk())
        {
            // Indexing by ordinal relies on labels being built in ordinal order.
            return (String)labels.get(FileTransferConfig.ThumbnailSize.ALWAYS_ASK.ordinal());
        }

        return (String)labels.get(UserPreferences.getInstance().getImageResizeSize().ordinal());
    }

    @Override
    protected void onExecute(androidx.fragment.app.Fragment attachedFragment, BaseAdapter adapter, int which)
    {
        // which is a position in values, which in turn holds ThumbnailSize constants.
        FileTransferConfig.ThumbnailSize size = (FileTransferConfig.ThumbnailSize)values.get(which);

        if (size == FileTransferConfig.ThumbnailSize.ALWAYS_ASK)
        {
            // The previously saved size is left as it was.
            UserPreferences.getInstance().setImageResizeAlwaysAsk(true);
        }
        else
        {
            UserPreferences.getInstance().setImageResizeAlwaysAsk(false);
            // Clearing the flag first ensures the saved size is what the read methods report.
            UserPreferences.getInstance().setImageResizeSize(size);
        }

        // Refreshes the list so the summary shows the new label.
        provider.settings.runAdapterUpdate(attachedFragment, adapter);
    }
}
