package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.FileManagerAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.filetransfer.FileTransferConfig;
import com.calmetra.wmc.filetransfer.FileTransferManager;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.MediaTypeUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File resize helper for chat files. The entry point is {@link #processFiles(List, List, FileDataCallback, boolean)}.
 */
public class FileResizeHelper {

    /**
     * Shows a dialog that allows the user to choose a resize view configuration for the first image or video of
     * {@code fileDataList}.
     *
     * @param resizeViews            Cached list of {@link FileStorePath.View} with all possible
     *                               resize configurations.
     * @param recognizedFilesData    Current cached list of recognized {@link FileData}
     * @param fileDataList           Cached list of {@link FileData} to process.
     * @param notRecognizedFilesUris Cached list of {@link URI} unable to be processed and
     *                               resized.
     * @param callback               {@link FileDataCallback} invoked after proceeding with a new resized
     *                               {@link FileData}
     */
    static void showResizeDialog(final List<FileStorePath.View> resizeViews,
            final List<FileData> recognizedFilesData,
            final List<FileData> fileDataList,
            final List<URI> notRecognizedFilesUris, final FileDataCallback callback,
            final boolean notOpenStatusEntryConversation) {
        // Precondition: fileDataList is non-empty. Only its first file is offered for resizing.
        final FileData fileData = fileDataList.get(0);
        final String originalFilePath = FileStore.fullpath(fileData.getFilePath());
        final boolean willResizeImage = MediaTypeUtils.isImageFile(originalFilePath);
        // Image and video dialogs share the same size name array.
        final String dialogSubject = willResizeImage ? COMLibApp.getContext().getString(R.string.chat_resize_image_dialog_title_simple)
                : COMLibApp.getContext().getString(R.string.chat_resize_video_dialog_title_simple);
        final String[] resizeNames = COMLibApp.getContext().getResources().getStringArray(R
                .array.chat_resize_image_sizes);

        ListItemConfig.Builder configBuilder = new ListItemConfig.Builder(1, 0);
        // Fixed text followed by the file path, so each file gets its own prefix.
        configBuilder.setPrefix("File size allowed" + originalFilePath);
        configBuilder.setPriority(true, 1);
        configBuilder.setPosition(notOpenStatusEntryConversation ? 1 : 0);
        configBuilder.setSubject(dialogSubject);
        for (FileStorePath.View view : resizeViews) {
            // One entry per resize view, each with its own FileMoveCallback carrying the shared
            // lists.
            configBuilder.addEntryWithListener(FileTransferUtils.getResizedPath(resizeNames, view), new FileMoveCallback(recognizedFilesData, willResizeImage, view, fileData, originalFilePath, fileDataList, notRecognizedFilesUris, callback, notOpenStatusEntryConversation));
        }
        addNotAskAgainCheckbox(configBuilder);

        //show dialog
        ListItemConfig listItemConfig = configBuilder.build();
        DialogManager.get().createDialogFromRequest(listItemConfig);
    }

    /**
     * Filters out non-media {@link FileData} and creates a new list of {@link
     * FileData} using the media resize options
     *
     * @param fileDataList           Current cached list of {@link FileData} to process.
     * @param notRecognizedFilesUris Cached list of {@link URI} unable to be processed and resized.
     * @param callback               {@link FileDataCallback} invoked after resizing a new {@link FileData} path in the order the files are chosen
     * @param isWorkingIndividually True to consider the files as "chosen individually" (with 1:1 selection), False otherwise
     */
    public static void processFiles(final List<FileData> fileDataList,
            final List<URI> notRecognizedFilesUris, final FileDataCallback callback,
            final boolean isWorkingIndividually) {
        // Starts with an empty recognized list that the loop fills.
        processFilesWithStorage(new ArrayList<>(), fileDataList, notRecognizedFilesUris, callback, isWorkingIndividually);
    }

    /**
     * Filters out non-media {@link FileData} and creates a new list of {@link
     * FileData} using the media resize options
     *
     * @param recognizedFilesData    Cached list of recognized {@link FileData}
     * @param fileDataList           Current cached list of {@link FileData} to process.
     * @param notRecognizedFilesUris Cached list of {@link URI} unable to be processed and resized.
     * @param callback               {@link FileDataCallback} invoked after resizing a new {@link FileData} path in the order the files are chosen
     * @param isWorkingIndividually  True to consider the files as "chosen individually" (with 1:1 selection), False otherwise
     */
    public static void processFilesWithStorage(final List<FileData> recognizedFilesData, final List<FileData> fileDataList, final List<URI> notRecognizedFilesUris, final FileDataCallback callback, final boolean isWorkingIndividually) {
        // With nothing left to process, the files gathered so far go to the size check.
        if (fileDataList == null || fileDataList.isEmpty()) {
            // Nothing to process
            TransferHelper.checkFilesSizeAllowed(recognizedFilesData, notRecognizedFilesUris, callback, isWorkingIndividually);
            return;
        }

        // Resizing is considered only when anyUnsupported is true. Otherwise every file goes
        // straight to the size check.
        if (TechResolver.anyUnsupported(notRecognizedFilesUris)) {
            final FileManagerAPI fileManagerAPI = AccountApiProvider.getFileManagerApi();
            // Without the file manager API, files go to the size check at their original size.
            if (fileManagerAPI == null) {
                // Continue as usual
                TransferHelper.checkFilesSizeAllowed(fileDataList, notRecognizedFilesUris, callback, isWorkingIndividually);
                return;
            }

            final boolean isSIMSelectionEnabled = AccountManager.getInstance().getCurrentAccount().isSimSelectionEnabled();
            // Iterate over a copy since files are removed from the original list
            final List<FileData> fileDataCache = new ArrayList<>(fileDataList);
            for (final FileData fileData : fileDataCache) {
                final String originalFilePath = FileStore.fullpath(fileData.getFilePath());
                if (MediaTypeUtils.isImageFile(originalFilePath)) {
                    // With the ask preference off, the stored default size is applied silently.
                    if (!PreferencesProvider.getDefaultPreferences().shouldAskResize()) {
                        // Use the resize view defined on the settings
                        final FileStorePath.View resizeView = PreferencesProvider.getDefaultPreferences().getImageResizeConfig().getResizeView();
                        final FileData newFileData = createFileDataForView(true, resizeView, fileData, originalFilePath);

                        // Remove file and add the file with the resize applied
                        fileDataList.remove(fileData);
                        recognizedFilesData.add(newFileData);
                        continue;
                    } else if (!shouldSkipDialog(fileDataCache, isSIMSelectionEnabled)) {
                        fileDataList.remove(fileData);
                        recognizedFilesData.add(fileData);
                        continue;
                    }
                    // Let the user choose among the available resize views
                    final List<FileStorePath.View> resizeViews = FileTransferManager.getInstance().getResizeViews(new File(originalFilePath));
                    // If no resize options are available, the original file is kept.
                    if (resizeViews == null || resizeViews.isEmpty()) {
                        fileDataList.remove(fileData);
                        recognizedFilesData.add(fileData);
                    } else {
                        showResizeDialog(resizeViews, recognizedFilesData, fileDataList, notRecognizedFilesUris, callback, isWorkingIndividually);
                        // Processing pauses here. The dialog callback continues with the same
                        // lists.
                        return;
                    }
                } else if (MediaTypeUtils.isVideoFile(originalFilePath)) {
                    if (!PreferencesProvider.getDefaultPreferences().shouldAskVideoResize()) {
                        // Use the resize view defined on the settings
                        final FileStorePath.View resizeView = PreferencesProvider.getDefaultPreferences().getVideoResizeConfig().getResizeView();
                        final FileData newFileData = createFileDataForView(false, resizeView, fileData, originalFilePath);

                        // Remove file and add the file with the resize applied
                        fileDataList.remove(fileData);
                        recognizedFilesData.add(newFileData);
                        continue;
                    } else if (!shouldSkipDialog(fileDataCache, isSIMSelectionEnabled)) {
                        fileDataList.remove(fileData);
                        recognizedFilesData.add(fileData);
                        continue;
                    }

                    // Load the video settings before asking the user
                    fileManagerAPI.loadFileSettings(new VideoSettingsCallback(recognizedFilesData, fileData, fileDataList, notRecognizedFilesUris, callback, isWorkingIndividually), new FileStorePath(fileData.getFilePath().getPath()));
                    // Asynchronous: VideoSettingsCallback continues the processing, so nothing
                    // after the loop runs now.
                    return;
                } else {
                    // Non-media files pass through unchanged.
                    fileDataList.remove(fileData);
                    recognizedFilesData.add(fileData);
                }
            }
        } else {
            TransferHelper.checkFilesSizeAllowed(fileDataList, notRecognizedFilesUris, callback, isWorkingIndividually);
            return;
        }

        // Reached only when every file was handled without a dialog or an asynchronous call.
        TransferHelper.checkFilesSizeAllowed(recognizedFilesData, notRecognizedFilesUris, callback, isWorkingIndividually);
    }

    /**
     * Creates a {@link FileData} object with the given resize view applied
     *
     * @param isGallery True for an image, False for a video
     * @param resizeView The {@link FileStorePath.View} to apply
     * @param fileData The {@link FileData} to resize
     * @param originalFilePath The original file path of the {@link FileData}
     */
    static FileData createFileDataForView(final boolean isGallery,
                                         final FileStorePath.View resizeView, final FileData fileData, final String originalFilePath) {
        if (isGallery) {
            // Images get a new FileData built from the resized storage path. Videos reuse the same
            // object with its path replaced.
            return TransferHelper.toFileDataWithMedia(StorageManager.getInstance().resolveStoragePath(fileData.getFilePath(), FileTransferConfig.ThumbnailSize.fromView(resizeView)));
        }
        fileData.setFilePath(new FileStorePath(originalFilePath, resizeView));
        return fileData;
    }

    /**
     * Stores the chosen resize view as default, and stops asking, when the "not ask again" {@link CheckBox} is checked
     *
     * @param fragment The {@link BaseFragment} containing the {@link CheckBox}
     * @param isGallery True for images, False for videos
     * @param resizeView The {@link FileStorePath.View} chosen by the user
     */
    static void updateSelection(final BaseFragment fragment, final boolean isGallery,
            final FileStorePath.View resizeView) {
        final View rootView = fragment.getView();
        // Without the fragment view, the preferences are left unchanged.
        if (rootView == null) {
            return;
        }

        // Retrieve the checkbox
        final CheckBox checkBox = rootView.findViewById(R.id.cb_selection);
        if (checkBox == null) {
            return;
        }

        // Set the value according to the checkbox selection state
        if (!checkBox.isChecked()) {
            return;
        }
        if (isGallery) {
            PreferencesProvider.getDefaultPreferences().setAskResizeImages(false);
            PreferencesProvider.getDefaultPreferences().setImageResizeSize(FileTransferConfig.ThumbnailSize.fromView(resizeView));
        } else {
            PreferencesProvider.getDefaultPreferences().setAskResizeVideos(false);
            PreferencesProvider.getDefaultPreferences().setVideoResizeSize(FileTransferConfig.ThumbnailSize.fromView(resizeView));
        }
    }

    /**
     * Add checkbox to dialog whether ask user to select options dialog future.
     *
     * @param builder dialog builder to which add checkbox
     */
    private static void addNotAskAgainCheckbox(ListItemConfig.Builder builder) {
        LayoutInflater inflater = LayoutInflater.from(COMLibApp.getContext());
        if (inflater == null) {
            return;
        }
        // Inflated without a parent, since the dialog attaches it as its header.
        View headerView = inflater.inflate(R.layout.custom_dialog_submenu_checkbox, null);
        if (headerView == null) {
            return;
        }

        CheckBox resizeCheckBox = (CheckBox) headerView.findViewById(R.id.cb_selection);
        resizeCheckBox.setText(COMLibApp.getContext().getString(
                R.string.chat_dialog_not_ask_again));
        builder.setHeaderView(headerView);
    }

    /**
     * Checks whether a dialog should be shown when there are multiple {@link FileData} entries to process, or when dual
     * SIM is active.
     *
     * @param fileDataList     The list of {@link FileData} instances to check.
     * @param isDualSIMEnabled Whether dual SIM is currently active or not.
     * @return False if there are multiple files without Dual SIM, and True if there are multiple files with Dual SIM or
     * there's only one file.
     */
    private static boolean shouldSkipDialog(final List<FileData> fileDataList, final boolean isDualSIMEnabled) {
        // Example: 3 files with dual SIM off gives false; 1 file, or dual SIM on, gives true.
        return fileDataList.size() == 1 || isDualSIMEnabled;
    }
}
