package unnamed;

import com.dortatra.wcl.FileData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.FileManagerAPI;
import com.dortatra.wcl.api.filemanager.FileStoreSettings;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;

/**
 * Continues {@link FileResizeHelper#processFilesWithStorage} once the settings of a video are
 * loaded: the user picks among its supported views, or the video keeps its size when it has none.
 */
final class VideoSettingsCallback implements FileManagerAPI.LoadFileSettingsCallback {
    final List<FileData> recognizedFilesData;
    final FileData fileData;
    final List<FileData> fileDataList;
    final List<URI> notRecognizedFilesUris;
    final FileDataCallback callback;
    final boolean isWorkingIndividually;

    VideoSettingsCallback(List<FileData> recognizedFilesData, FileData fileData, List<FileData> fileDataList,
            List<URI> notRecognizedFilesUris, FileDataCallback callback, boolean isWorkingIndividually) {
        this.recognizedFilesData = recognizedFilesData;
        this.fileData = fileData;
        this.fileDataList = fileDataList;
        this.notRecognizedFilesUris = notRecognizedFilesUris;
        this.callback = callback;
        this.isWorkingIndividually = isWorkingIndividually;
    }

    @Override
    public void onFileSettingsLoaded(FileStoreSettings data) {
        List<FileStorePath.View> views = data != null ? data.getSupportedFileViews() : null;
        if (views == null || views.isEmpty()) {
            // No resize options: the original video is kept and the rest of the files go on.
            fileDataList.remove(fileData);
            recognizedFilesData.add(fileData);
            FileResizeHelper.processFilesWithStorage(recognizedFilesData, fileDataList, notRecognizedFilesUris, callback, isWorkingIndividually);
        } else {
            FileResizeHelper.showResizeDialog(views, recognizedFilesData, fileDataList, notRecognizedFilesUris, callback, isWorkingIndividually);
        }
    }
}
