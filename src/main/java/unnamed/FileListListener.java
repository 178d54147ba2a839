package unnamed;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.filetransfer.FileTransferConfig;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Callbacks of the file manager for a class that wants to receive them.
 */
public interface FileListListener {

    /**
     * Triggered when files have been loaded into the appropriate data structures.
     *
     * @param data       The data to display in non selectable views.
     * @param mediaType  The file type.
     * @param itemsDates The formatted dates for the currently displayed items.
     * @param uriList    The list of URIs.
     */
    void onFilesLoaded(List<FileStorePath.View> data, FileTransferConfig.SharedMediaType mediaType,
                       LinkedHashMap<String, List<FileTransferController.ViewWrapper>> itemsDates, List<String> uriList);
}
