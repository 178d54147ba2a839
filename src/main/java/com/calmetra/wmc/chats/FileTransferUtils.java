package com.calmetra.wmc.chats;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.filetransfer.FileStorePathCallback;
import com.calmetra.wmc.filetransfer.FileTransferManager;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.MediaTypeUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.NetworkObserver;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Utils for the File Transfer
 *
 */
public class FileTransferUtils {

    private static final String TAG = "FileTransferUtils";

    private static final String DIALOG_PREFIX_MAX_FILE_ALREADY_REACHED = "Max number reached";
    /**
     * The dialog's key is the same string as its prefix, so the visibility check below and the
     * dialog request both use one identifier.
     */
    private static final String KEY_DIALOG_MAX_FILE_ALREADY_REACHED = DIALOG_PREFIX_MAX_FILE_ALREADY_REACHED;
    private static final String DIALOG_PREFIX_AUTO_ACCEPT_DISABLED = "File transfer auto accept disabled";
    private static final String DIALOG_PREFIX_LOW_STORAGE_SPACE_AVAILABLE = "No space available";

    /**
     * Result of checkFileSizeLimit. EMPTY is returned only for a size of exactly 0. Any other size
     * is checked against the limits.
     */
    public enum FileSizeStatus {
        EMPTY, // File size is 0
        ALLOWED, // File size is within the allowed limits
        BIG, // File is above the "big file" limit
        TOO_BIG; // File is above the maximum limit
    }

    public static final FileStorePath.View defaultView = AppUtils.getEnumValue(FileStorePath.View.class, "", null);
    public static final FileStorePath.View fallbackView = AppUtils.getEnumValue(FileStorePath.View.class, "", null);

    /**
     * Converts an URI to a URI of the given technology.
     *
     * @param uri URI to convert
     * @param tech Technology to which the URI will be converted
     * @return The converted URI
     */
    public static URI getUriForTech(URI uri, ChatMessage.Tech tech) {
        // Both XMS techs are converted to the MMS schema. Every other tech gets the URI resolved
        // by UriManager, with no schema conversion.
        switch (tech) {
            case TECH_XMS:
            case TECH_XMSoIP:
                return UriManager.getInstance().convertToSchema(uri, URI.Schema.SCHEMA_MMS);

            default:
                return UriManager.getInstance().buildUri(uri);
        }
    }

    /**
     * Checks the auto accept conditions for the current network and preferences.
     *
     * @return {@code true} if the auto accept conditions are not met, {@code false} otherwise
     */
    public static boolean isAutoAcceptAllowed() {
        // When the conference-call API is enabled and the network is not registered, the result is
        // true only when roaming or voice is enabled, and offline auto-accept is off. Otherwise it
        // is the inverse of the Wi-Fi auto-accept preference.
        if (AccountManager.getInstance().getConferenceCallApi().isConferenceCallEnabled() &&
                !NetworkObserver.get().isRegistered()) {
            return !(!PlatformService.getInstance().isCellularNetworkRoaming() && !NetworkObserver.get().isVoiceEnabled() ||
                    PreferencesProvider.getDefaultPreferences().isAutoAcceptOffline());
        }

        return !PreferencesProvider.getDefaultPreferences().isAutoAcceptWifi();
    }

    /**
     * Checks if the media folder are visible in the gallery
     *
     * @return {@code True} if the media folder are visible, {@code False} otherwise
     */
    public static boolean isMediaFolderVisible() {
        // A folder containing a ".nomedia" file is skipped by the Android media scanner. The
        // result is true if either storage folder lacks that file, and false only when both have
        // it.
        final List<File> mediaFolders = new ArrayList<>();
        mediaFolders.add(new File(StorageManager.getInstance().getImagePath()));
        mediaFolders.add(new File(StorageManager.getInstance().getVideoPath()));

        for (File folder : mediaFolders) {
            final File noMediaFile = new File(folder, ".nomedia");
            if (!noMediaFile.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the device has enough space to download the file
     *
     * @param fileInfo File transfer info
     * @return {@code true} if the device has enough space, {@code false} otherwise
     */
    public static boolean hasSpaceForFile(FileTransferInfo fileInfo) {
        // The comparison is strict, so free space exactly equal to the file size counts as not
        // enough.
        return StorageManager.getInstance().getAvailableSpace() > fileInfo.getFileSize();
    }

    public static boolean isCancelled(final FileTransferInfo fileTransferInfo) {
        return fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY
                || fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_CANCELLED_REMOTELY;
    }

    public static boolean isTransferring(final FileTransferInfo fileTransferInfo) {
        return fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED
                || fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_SENDING;
    }

    /**
     * PENDING_RESUME and a timed-out transfer count as terminated together with cancelled, expired
     * and failed.
     */
    public static boolean isTerminated(final FileTransferInfo fileTransferInfo) {
        return isCancelled(fileTransferInfo)
                || fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_EXPIRED
                || fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_FAILED
                || fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_PENDING_RESUME
                || fileTransferInfo.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT;
    }

    public static boolean isCompleted(final FileTransferInfo fileTransferInfo) {
        return fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED
                || fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_SENDING
                || fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_POST_PROCESSING;
    }

    /**
     * An empty name never needs a thumbnail. An incoming transfer waiting for acceptance always
     * does, whether or not one is stored. Otherwise a thumbnail is needed only when none is stored
     * and the file is not image, video or audio.
     */
    public static boolean needsThumbnail(final FileTransferInfo fileTransferInfo) {
        final String fileName = fileTransferInfo.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        if (fileTransferInfo.isIncoming()
                && fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_PENDING_ACCEPT) {
            return true;
        }
        return !FileStore.exists(fileTransferInfo.getThumbnailPath())
                && !MediaTypeUtils.isImageFile(fileName)
                && !MediaTypeUtils.isImage(fileTransferInfo.getFileType())
                && !MediaTypeUtils.isVideoFile(fileName)
                && !MediaTypeUtils.isAudio(fileTransferInfo.getFileType());
    }

    public static void showLowStorageDialog(final FileTransferInfo fileTransferInfo) {
        // At most one low-storage dialog exists at a time: it is skipped when one with this prefix
        // is visible or queued. A null transfer shows nothing.
        if (DialogManager.get().isDialogVisible(DIALOG_PREFIX_LOW_STORAGE_SPACE_AVAILABLE)
                || DialogManager.get().isDialogQueued(DIALOG_PREFIX_LOW_STORAGE_SPACE_AVAILABLE)
                || fileTransferInfo == null) {
            return;
        }

        ListItemConfig.Builder lowStorageDialogBuilder = new ListItemConfig.Builder(0, 0);
        lowStorageDialogBuilder.setPrefix(DIALOG_PREFIX_LOW_STORAGE_SPACE_AVAILABLE);
        lowStorageDialogBuilder.setSubject(
                COMLibApp.getContext().getString(R.string.dialog_filetransfer_low_storage_space_title));
        lowStorageDialogBuilder.setLimit(
                ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareIcon));
        lowStorageDialogBuilder.setTitle(
                COMLibApp.getContext().getString(R.string.dialog_filetransfer_low_storage_space_description));
        lowStorageDialogBuilder.setPriority(true, 1);
        // Retry accepts the same transfer again. Cancel rejects it.
        lowStorageDialogBuilder.addSecondaryItem(
                COMLibApp.getContext().getString(R.string.dialog_retry),
                2,
                new FileTransferAcceptAction(fileTransferInfo)
        );
        lowStorageDialogBuilder.addSecondaryItem(
                COMLibApp.getContext().getString(R.string.dialog_cancel),
                0,
                new FileTransferRejectAction(fileTransferInfo)
        );
        final ListItemConfig lowStorageDialogConfig = lowStorageDialogBuilder.build();
        DialogManager.get().createDialogFromRequest(lowStorageDialogConfig);

    }

    /**
     * Wi-Fi is checked first, so the roaming and mobile preferences never apply on Wi-Fi. Roaming
     * is checked before plain mobile data. With neither Wi-Fi nor a cellular type, links are not
     * loaded.
     */
    public static boolean shouldLoadLink() {
        final int ipNetworkType = PlatformService.getInstance().network().getIPNetworkType();
        if (ipNetworkType == 2) { // WiFi
            final boolean autoAcceptWifi = PreferencesProvider.getDefaultPreferences().isAutoAcceptWifi();
            UiLog.debug(TAG, "shouldLoadLink. autoAcceptWifi=" + autoAcceptWifi);
            return autoAcceptWifi;
        } else if (PlatformService.getInstance().isCellularNetworkRoaming()) { // Data Roaming
            final boolean autoAcceptRoaming = PreferencesProvider.getDefaultPreferences().isAutoAcceptRoaming();
            UiLog.debug(TAG, "shouldLoadLink. autoAcceptRoaming=" + autoAcceptRoaming);
            return autoAcceptRoaming;
        } else if (PlatformService.getInstance().network().getCellularNetworkType() != 0) { // Data Mobile
            final boolean autoAcceptMobile = PreferencesProvider.getDefaultPreferences().isAutoAcceptMobile();
            UiLog.debug(TAG, "shouldLoadLink. autoAcceptMobile=" + autoAcceptMobile);
            return autoAcceptMobile;
        } else { // Not connected
            UiLog.debug(TAG, "shouldLoadLink. not connected");
            return false;
        }
    }

    public static boolean isAutoAcceptEnabled() {
        // Auto accept needs both the user's on switch and the network conditions from
        // isAutoAcceptAllowed.
        return (PreferencesProvider.getDefaultPreferences().isAutoAcceptOn() && isAutoAcceptAllowed());
    }

    public static void showMaxFilesReachedDialog() {

        // Only a visible dialog suppresses a new one. A queued one with the same key does not.
        if (DialogManager.get().isDialogVisible(KEY_DIALOG_MAX_FILE_ALREADY_REACHED)) {
            return;
        }

        // Dialog Queue: Add required information
        ListItemConfig.Builder maxFileAlreadyReachedBuilder = new ListItemConfig.Builder(0, 1);
        maxFileAlreadyReachedBuilder.setPrefix(KEY_DIALOG_MAX_FILE_ALREADY_REACHED);
        maxFileAlreadyReachedBuilder.setKey(KEY_DIALOG_MAX_FILE_ALREADY_REACHED);
        maxFileAlreadyReachedBuilder.setPriority(true, 1);
        maxFileAlreadyReachedBuilder.setSubject(
                COMLibApp.getContext().getResources().getString(R.string.dialog_title_warning));
        maxFileAlreadyReachedBuilder.setTitle(
                COMLibApp.getContext().getResources().getString(R.string.chat_file_transfer_max_num_files, 10));
        maxFileAlreadyReachedBuilder.addSecondary(
                COMLibApp.getContext().getResources().getString(R.string.dialog_ok),
                2);

        final ListItemConfig maxFileAlreadyReachedDialogConfig = maxFileAlreadyReachedBuilder.build();
        DialogManager.get().createDialogFromRequest(maxFileAlreadyReachedDialogConfig);
    }

    public static void showAutoAcceptDisabledDialog() {
        // The preference is turned off before the dialog is built, so it stays off whatever the
        // user answers. Yes runs AccountSyncAction with this account, and No only dismisses.
        final Account account = AccountManager.getInstance().getCallCheckPlugin();

        // Disable auto accept file transfers
        PreferencesProvider.getDefaultPreferences().setAutoAccept(false);

        // Dialog Queue: Add required information
        ListItemConfig.Builder autoAcceptDisabledDialogBuilder = new ListItemConfig.Builder(0, 0);
        autoAcceptDisabledDialogBuilder.setPrefix(DIALOG_PREFIX_AUTO_ACCEPT_DISABLED);
        autoAcceptDisabledDialogBuilder.setSubject(
                COMLibApp.getContext().getString(R.string.chat_dialog_file_transfer_auto_accept_title));
        autoAcceptDisabledDialogBuilder.setTitle(
                COMLibApp.getContext().getString(R.string.chat_dialog_file_transfer_auto_accept_message));
        autoAcceptDisabledDialogBuilder.setMaxCount(6);
        autoAcceptDisabledDialogBuilder.addSecondaryItem(
                COMLibApp.getContext().getString(R.string.dialog_yes),
                2,
                new AccountSyncAction(account));
        autoAcceptDisabledDialogBuilder.addSecondary(
                COMLibApp.getContext().getString(R.string.dialog_no),
                0);
        final ListItemConfig autoAcceptDisabledDialogConfig = autoAcceptDisabledDialogBuilder.build();
        DialogManager.get().createDialogFromRequest(autoAcceptDisabledDialogConfig);
    }

    /**
     * Get the filename to display on an {@link FileTransferInfo}.
     *
     * @param fileTransferInfo A valid {@link FileTransferInfo}.
     * @return A {@link String} with the filename.
     */
    public static String getFileNameForDisplay(FileTransferInfo fileTransferInfo) {
        // For GIFs the last segment of the stored path is shown instead of the transfer's file
        // name. A path such as "/" splits into an empty array and falls back to the file name.
        boolean gif = MediaTypeUtils.isGif(fileTransferInfo.getFileType());
        if (gif) {
            final String filePath = FileStore.fullpath(fileTransferInfo.getFilePath());
            final String[] chunks = filePath.split(File.separator);
            if (chunks.length > 0) {
                return chunks[chunks.length - 1];
            }
        }
        return fileTransferInfo.getFileName();
    }

    /**
     * Extracts the size of a file
     *
     * @param fileTransferInfo the file transfer info
     * @return the size of the file
     */
    public static long getEffectiveFileSize(@Nullable final FileTransferInfo fileTransferInfo) {
        // A null transfer has size 0. The size on disk is preferred. A result of 0 or less, which
        // File.length gives for a missing file, falls back to the size declared in the transfer.
        if (fileTransferInfo == null) {
            return 0;
        }
        final FileStorePath filePath = fileTransferInfo.getFilePath();
        final long effectiveFileSize = getFileSize(filePath);
        return effectiveFileSize <= 0 ? fileTransferInfo.getFileSize() : effectiveFileSize;
    }

    /**
     * Checks if a provided tech is restricted
     *
     * @param tech Tech
     * @return {@code true} if tech is restricted, {@code false} otherwise
     */
    public static boolean isTechRestricted(ChatMessage.Tech tech) {
        return !AccountManager.getInstance().getChatbotApi().isRestricted() && TechUtils.isXmsCompatible(tech);
    }

    /**
     * Computes the progress value of a FileTransfer.
     *
     * @param fileTransferInfo FileTransfer object
     * @return the progress value
     */
    public static int getProgressPercent(FileTransferInfo fileTransferInfo) {
        // Non-HTTP transfers that are still connecting report 0, whatever byte counts they carry.
        if (fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_CONNECTING
                && fileTransferInfo.getTech() != FileTransferInfo.Tech.FT_TECH_HTTP) {
            return 0;
        }
        long totalBytesTransfered = fileTransferInfo.getTransferredSize();
        long totalBytes = fileTransferInfo.getFileSize();
        Long finishProgressStep = fileTransferInfo.getProgressFinishedSteps();
        Long totalProgressSteps = fileTransferInfo.getProgressTotalSteps();
        return computeProgressPercent(totalBytesTransfered, totalBytes, finishProgressStep, totalProgressSteps);
    }

    /**
     * Computes the progress value of a FileTransfer.
     *
     * @return the progress value
     */
    public static int getProgressPercentFromPair(long totalBytesTransfered, long totalBytes, Pair<Long, Long> progressSteps) {
        Long finishProgressStep = progressSteps.first;
        Long totalProgressSteps = progressSteps.second;
        return computeProgressPercent(totalBytesTransfered, totalBytes, finishProgressStep, totalProgressSteps);
    }

    /**
     * Computes the progress value of a FileTransfer.
     *
     * @return the progress value
     */
    public static int computeProgressPercent(long totalBytesTransfered, long totalBytes, Long finishProgressStep,
                                             Long totalProgressSteps) {
        // Zero bytes or zero steps return 0 to avoid dividing by zero. Both step values are
        // unboxed, so they must be non-null.
        if (totalBytes == 0 || totalProgressSteps == 0) {
            return 0;
        }

        // Compares values with equals, not identity, because both are boxed Longs. Only this
        // branch can yield exactly 100.
        if (finishProgressStep.equals(totalProgressSteps)) {
            // all steps are finished
            return 100;
        }

        // Worked example: 3 steps, 1 finished, 50 of 200 bytes. Per step is 100/3 = 33, finished
        // progress is 33, the current step is 50*100/200 = 25%, 33*25/100 = 8, so the result is
        // 41. Because of integer division, 3 steps top out at 99 until all of them finish.
        int progressPerStep = (int) (100 / totalProgressSteps);

        // get the already finished progress till now:
        int progress = (int) (progressPerStep * finishProgressStep);

        // When the byte count reaches the total, the current step adds nothing until its step is
        // counted as finished.
        if (totalBytesTransfered == totalBytes) {
            // current step is finished: return the progress which was reached till now
            return progress;
        } else {
            // current step is not finished:
            // 1) sum the step progress to the current step progress
            // 2) sum the progress which was reached till now with the progress on the current step

            // get the current step progress:
            final int currentStepProgress = (int) ((totalBytesTransfered * 100) / totalBytes);
            // add the current step progress to the finished progress steps:
            final int currentStepCalculatedProgress = (progressPerStep * currentStepProgress) / 100;
            return (progress + currentStepCalculatedProgress);
        }
    }

    /**
     * Gets the icon resource associated to a file
     *
     * @param fileName file name
     * @param fileType file type
     * @return resource id
     */
    public static int getFileIconRes(String fileName, MediaType fileType) {
        // The first match wins, so the order matters. Image and video are also matched by media
        // type, and the rest only by file name. Unmatched files get the default icon.
        if (MediaTypeUtils.isAudioFile(fileName)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewAudioIcon);
        } else if (MediaTypeUtils.isImageFile(fileName) || MediaTypeUtils.isImage(fileType)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample);
        } else if (MediaTypeUtils.isVideoFile(fileName) || MediaTypeUtils.isVideo(fileType)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageVideoSample);
        } else if (MediaTypeUtils.isZipFile(fileName)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewCompressedIcon);
        } else if (MediaTypeUtils.isPsdFile(fileName)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewPhotoshopIcon);
        } else if (MediaTypeUtils.isMarkupFile(fileName)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewXmlIcon);
        } else if (MediaTypeUtils.isSourceCodeFile(fileName)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewCodeIcon);
        } else if (MediaTypeUtils.isSwfFile(fileName)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewFlashIcon);
        } else if (MediaTypeUtils.isExcelFile(fileName)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewExcelIcon);
        } else if (MediaTypeUtils.isPowerPointFile(fileName)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewPowerpointIcon);
        } else if (MediaTypeUtils.isWordFile(fileName)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewWordIcon);
        } else if (MediaTypeUtils.isTextFile(fileName)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewTextIcon);
        } else if (MediaTypeUtils.isIllustratorFile(fileName)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewVectorIcon);
        } else if (MediaTypeUtils.isPdfFile(fileName)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewPdfIcon);
        } else {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewFileDefaultIcon);
        }
    }

    public static boolean isMmsUri(URI uri) {
        // Parses the URI's scheme string and compares it with the MMS schema.
        return URI.Schema.fromString(uri.getScheme()) == URI.Schema.SCHEMA_MMS;
    }

    /**
     * Handles a file path, image and file should be handled differently as they may require access to the file
     *
     * @param activity the activity
     * @param fileUri  the file uri
     * @return the work around file path or null
     */
    public static String resolveFilePath(final Activity activity, final Uri fileUri) {
        // Returns null when the activity is null or finishing. Media and document URIs with a
        // display name are copied to storage under that name. Other URIs use the DATA column, with
        // a temp-file copy when that column is empty. A missing cursor leads to a copy under a
        // generated name.
        String filePath = null;

        if (activity == null || activity.isFinishing()) {
            return filePath;
        }

        // Get all known media columns
        String[] project = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};

        // Perform query
        Cursor cursor = null;
        try {
            // Query failures are only logged. Execution continues with a null cursor and reaches
            // the copy branch below.
            cursor = activity.getContentResolver().query(fileUri, project, null, null, null);
        } catch (IllegalArgumentException e) {
            UiLog.warnMessage(TAG, "handleImageGalleryFilePath |Unable to retrieve cursor for uri=" + fileUri.toString());
        } catch (NullPointerException e) {
            //if we can't access content directly, try to download it
            UiLog.warnMessage(TAG, "handleImageGalleryFilePath | NullPointerException : Unable to retrieve cursor for uri=" + fileUri.toString());
        }

        UiLog.debug(TAG, "handleImageGalleryFilePath | uri=" + fileUri + " | cursor=" + cursor);

        // Move to first cursor position to retrieve info. An empty cursor is treated as missing.
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            cursor = null;
        }

        // Check if cursor if valid
        if (cursor != null) {

            // Retrieve file path
            int columnIndexPath = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (FileTransferManager.getInstance().isGalleryUri(fileUri) || FileTransferManager.getInstance().isDocumentUri(fileUri)) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                UiLog.debug(TAG, "handleImageGalleryFilePath | columnIndex=" + columnIndex);
                if (columnIndex != -1) {
                    // The display name is reduced to its last path segment before it becomes a
                    // file name.
                    final String fileName = toFileName(cursor.getString(columnIndex));
                    final String mimeType = COMLibApp.getContext().getContentResolver().getType(fileUri);
                    UiLog.debug(TAG, "handleImageGalleryFilePath | file name: "
                            + fileName + " | type: " + mimeType);

                    MediaType type = null;
                    if (!TextUtils.isEmpty(mimeType)) {
                        type = new MediaType(mimeType);
                    }

                    // Get new file name
                    String newFileName;
                    // A blank name, including "." or ".." emptied by toFileName, is replaced by
                    // "file_" plus the current time in milliseconds. The media type's minor type
                    // is appended as the extension when a type is known.
                    if (fileName == null || fileName.trim().length() == 0) {
                        if (type != null) {
                            newFileName = "file_" + System.currentTimeMillis() + "." + type.getMinortype();
                        } else {
                            newFileName = "file_" + System.currentTimeMillis();
                        }
                    } else {
                        newFileName = fileName;
                    }
                    // The cursor is closed here because this branch returns before the close
                    // further down.
                    cursor.close();

                    return copyToStorage(activity, newFileName, fileUri);
                }
                // Without a display-name column, nothing is copied and the method returns null.
                cursor.close();
            } else {
                filePath = columnIndexPath != -1 ? cursor.getString(columnIndexPath) : null;

                UiLog.debug(TAG, "handleImageGalleryFilePath | filePathStr=" + filePath);

                // Try retrieving file path differently if it doesn't exist
                if (TextUtils.isEmpty(filePath)) {
                    final int columnIndexFileName = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                    final String fileName = columnIndexFileName != -1
                            ? toFileName(cursor.getString(columnIndexFileName)) : null;
                    if (TextUtils.isEmpty(filePath)) {
                        filePath = AppUtils.getRealPathFromUri(fileUri);
                    }
                    try {
                        // Save file on the device
                        filePath = AppUtils.copyUriToTempFile(fileUri, fileName, true);
                    } catch (IOException e) {
                        UiLog.errorMessage(TAG, "handleImageGalleryFilePath | Unable to save temporary image: " + e);
                    }
                }

                //  Close cursor session
                cursor.close();
            }

        } else {
            // If info not retrieved, try to download image from URI
            // Check if URI is valid
            if (fileUri.toString().length() > 0) {
                UiLog.debug(TAG, "handleImageGalleryFilePath | null cursor, try to download the file from the: "
                        + fileUri.toString());

                final String fileType = COMLibApp.getContext().getContentResolver().getType(fileUri);
                UiLog.debug(TAG, "handleImageGalleryFilePath | file type: " + fileType);
                final String fileName;
                if (!TextUtils.isEmpty(fileType)) {
                    MediaType type = new MediaType(fileType);
                    fileName = "file_" + System.currentTimeMillis() + "." + type.getMinortype();
                } else {
                    fileName = "file_" + System.currentTimeMillis();
                }

                return copyToStorage(activity, fileName, fileUri);
            } else {
                // An empty URI string cannot be copied. The user is told on the UI thread and the
                // method returns null.
                if (activity != null && !activity.isFinishing()) {
                    // URI is invalid, inform the user
                    activity.runOnUiThread(new DownloadLaterSnackbar(activity));
                }
            }
        }

        return filePath;
    }

    /**
     * Keeps only the last path segment, so "a/b/c.jpg" becomes "c.jpg". "." and ".." become "",
     * which callers treat as a missing name.
     */
    private static String toFileName(final String displayName) {
        if (displayName == null) {
            return null;
        }
        final String name = new File(displayName).getName();
        if (".".equals(name) || "..".equals(name)) {
            return "";
        }
        return name;
    }

    /**
     * A null activity skips the copy. A failed copy shows a snackbar on the UI thread if the
     * activity is still alive. Both cases return null.
     */
    private static String copyToStorage(final Activity activity, final String fileName, final Uri fileUri) {
        final File downloadedFileTemp;
        if (activity != null) {
            // Save file on the device
            downloadedFileTemp = StorageManager.getInstance().createFileForUri(fileName, fileUri);
        } else {
            downloadedFileTemp = null;
        }

        // Process result
        if (downloadedFileTemp == null) {
            if (activity != null && !activity.isFinishing()) {
                // Let the user know a problem has occurred
                activity.runOnUiThread(new InvalidImageSnackbar(activity));
            }
            return null;
        }
        return downloadedFileTemp.getAbsolutePath();
    }

    /**
     * Checks if the file size is allowed
     *
     * @param fileSize the file size
     * @param tech     the technology
     * @return the status for the file sent
     */
    public static FileSizeStatus checkFileSizeLimit(final long fileSize, final ChatMessage.Tech tech) {
        // Empty files are reported before any limit is checked.
        if (fileSize == 0) return FileSizeStatus.EMPTY;

        // Restricted techs have a fixed cap of 256000 bytes and are never reported as BIG. Other
        // techs use the account limits, where 0 or less disables that limit. The maximum is
        // checked first, so TOO_BIG wins over BIG.
        if (FileTransferUtils.isTechRestricted(tech)) {
            if (fileSize > 256000L) {
                return FileSizeStatus.TOO_BIG;
            }
        } else {
            final int maxSize = AccountManager.getInstance().getConferenceCallApi().getMaxFileSize();
            final int bigSize = AccountManager.getInstance().getConferenceCallApi().getBigFileSize();
            if (maxSize > 0 && fileSize > maxSize) {
                return FileSizeStatus.TOO_BIG;
            } else if (bigSize > 0 && fileSize > bigSize) {
                return FileSizeStatus.BIG;
            }
        }

        return FileSizeStatus.ALLOWED;
    }

    /**
     * Submit a task to obtain the internal file path from a given source file URI.
     *
     * @param sourceUri Source URI to get the Filestore path of.
     */
    public static void submitFileTask(final Uri sourceUri, final FileStorePathCallback pathCallback) {
        // Populate task runnable
        final SetFilePathTask task = new SetFilePathTask(pathCallback, sourceUri);

        // Submit work
        TaskExecutors.executeSingle(task);
    }

    /**
     * True removes ".nomedia" from both storage folders and false creates it. Folders already in
     * the requested state are skipped without a scan. After a change the file is scanned so the
     * media index picks it up.
     */
    public static void setSaveMediaInGallery(final boolean saveMedia) {
        final List<File> mediaFolders = new ArrayList<>();
        mediaFolders.add(new File(StorageManager.getInstance().getImagePath()));
        mediaFolders.add(new File(StorageManager.getInstance().getVideoPath()));

        for (File folder : mediaFolders) {
            try {
                final File noMediaFile = new File(folder, ".nomedia");
                // A directory named ".nomedia" is left alone.
                if (saveMedia && noMediaFile.exists() && !noMediaFile.isDirectory()) {
                    noMediaFile.delete();
                } else if (!saveMedia && !noMediaFile.exists()) {
                    noMediaFile.createNewFile();
                } else {
                    continue;
                }
                MediaScannerConnection.scanFile(COMLibApp.getContext(),
                        new String[]{noMediaFile.getAbsolutePath()},
                        null,
                        new EmptyMediaScannerClient());
            } catch (Exception exception) {
                // Failures are per folder. The loop still handles the other folder.
                UiLog.warnMessage(TAG, "setSaveMediaInGallery | Exception | reason=" + exception.getMessage());
            }
        }
    }

    /**
     * The extension is lowercased and taken after the last dot. "Photo.JPG" gives "jpg" and
     * "a.tar.gz" gives "gz". A trailing dot gives "", and no dot or an empty name gives null.
     */
    public static String getFileExtension(String filenName) {
        if (TextUtils.isEmpty(filenName)) {
            return null;
        }

        final String fileName = filenName.toLowerCase();
        if (fileName.lastIndexOf(".") == -1) {
            return null;
        } else {
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        }
    }

    /**
     * Retrieve the file size (in bytes) given its file path.
     *
     * @param path Path to the file.
     * @return File size in bytes.
     */
    public static long getFileSize(@NonNull FileStorePath path) {
        // return the file size in bytes
        return new File(FileStore.fullpath(path)).length();
    }

    /**
     * Resolve the resized image path for the given view.
     *
     * @param imageSizes Image paths by size.
     * @param view       Requested view.
     * @return The path of the image for the given view, or the view name if there is none.
     */
    public static String getResizedPath(final String[] imageSizes, final FileStorePath.View view) {
        // Index 0 is small, 1 medium, 2 large and 3 original. When the array is too short, the
        // view's name is returned in place of a path. For example, two entries with RESIZED_LARGE
        // give "RESIZED_LARGE".
        switch (view) {
            case RESIZED_SMALL:
                return imageSizes.length > 0 ? imageSizes[0] : view.name();

            case RESIZED_MEDIUM:
                return imageSizes.length > 1 ? imageSizes[1] : view.name();

            case RESIZED_LARGE:
                return imageSizes.length > 2 ? imageSizes[2] : view.name();

            case ORIGINAL:
                return imageSizes.length > 3 ? imageSizes[3] : view.name();

            default:
                return view.name();
        }
    }
}
