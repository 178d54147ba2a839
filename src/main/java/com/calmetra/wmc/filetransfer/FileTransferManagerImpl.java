package com.calmetra.wmc.filetransfer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileData;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.FileManagerAPI;
import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.storage.StorageManagerImpl;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.EventUnsubscriber;
import com.calmetra.wmc.utils.MediaTypeUtils;
import com.calmetra.wmc.utils.SimCardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.UiLog;

/**
 * Sends files through the account's file transfer API, choosing the URI schema and SIM slot from
 * the requested tech, and works out thumbnail and resize sizes.
 */
public class FileTransferManagerImpl implements FileTransferService {

    /**
     * Starts a file transfer, running the SIM selection check first.
     *
     * @param url           Contact URL
     * @param filePath      File path
     * @param mediaType     Media type
     * @param thumbnailPath Thumbnail path
     */
    final void routeFileTransfer(URI url, FileStorePath filePath, MediaType mediaType, FileStorePath thumbnailPath) {
        startTransferNow(url, filePath, mediaType, thumbnailPath, true);
    }

    /**
     * Starts a file transfer, running the SIM selection check first.
     *
     * @param url           Contact URL
     * @param filePath      File path
     * @param mediaType     Media type
     * @param thumbnailPath Thumbnail path
     */
    final void startDirectTransfer(URI url, FileStorePath filePath, MediaType mediaType, FileStorePath thumbnailPath) {
        startFileTransfer(url, filePath, mediaType, thumbnailPath, true);
    }

    /**
     * Starts a file transfer.
     *
     * @param url                  Contact URL
     * @param filePath             File path
     * @param mediaType            Media type
     * @param thumbnailPath        Thumbnail path
     * @param enableSelectMobileId Whether to run the SIM selection check before sending
     */
    private void startFileTransfer(URI url, FileStorePath filePath, MediaType mediaType, FileStorePath thumbnailPath, boolean enableSelectMobileId) {
        FileTransferAPI service = AccountApiProvider.getFileTransferApi();
        // With no file transfer API the request is dropped without any report, and nothing is
        // released.
        if (service == null)
            return;

        // A true result ends this call here, so no transfer is started by it.
        if (enableSelectMobileId && SimCardUtils.shouldEnableMobileDataForSelection(url, filePath, mediaType, thumbnailPath)) {
            return;
        }

        // Only sticker media types reach the API. Any other type is replaced by an empty
        // MediaType, so the caller's type is dropped.
        if (!MediaTypeUtils.isSticker(mediaType)) {
            mediaType = new MediaType();
        }

        final FileData fileData = new FileData();
        fileData.setFilePath(filePath);
        fileData.setFileMediaType(mediaType);
        fileData.setThumbPath(thumbnailPath);
        // The thumbnail type is always an empty MediaType, whatever the thumbnail file is.
        fileData.setThumbMediaType(new MediaType());

        service.startFileTransfer(null, url, fileData);
    }

    /**
     * Starts a transfer immediately.
     *
     * @param url                  Contact URL
     * @param filePath             File path
     * @param mediaType            Media type
     * @param thumbnailPath        Thumbnail path
     * @param enableSelectMobileId Whether to run the SIM selection check before sending
     */
    private void startTransferNow(URI url, FileStorePath filePath, MediaType mediaType, FileStorePath thumbnailPath, boolean enableSelectMobileId) {
        // These are the same steps as startFileTransfer: no API means no send, a true SIM check
        // means no send, and non-sticker types are reset.
        FileTransferAPI service = AccountApiProvider.getFileTransferApi();
        if (service == null)
            return;

        if (enableSelectMobileId && SimCardUtils.shouldEnableMobileDataForSelection(url, filePath, mediaType, thumbnailPath)) {
            return;
        }

        if (!MediaTypeUtils.isSticker(mediaType)) {
            mediaType = new MediaType();
        }

        final FileData fileData = new FileData();
        fileData.setFilePath(filePath);
        fileData.setFileMediaType(mediaType);
        fileData.setThumbPath(thumbnailPath);
        fileData.setThumbMediaType(new MediaType());

        service.startFileTransfer(null, url, fileData);
    }

    @Override
    public void sendFileWithTech(URI contactUri, FileStorePath filePath,
                                 MediaType mediaType, FileStorePath thumbnailPath, ChatMessage.Tech tech,
                                 EventSubscription fileTransferUnsubscriber) {
        // Thumbnail creation is always requested on this path.
        sendFileUris(contactUri, filePath, mediaType, thumbnailPath, true, tech, fileTransferUnsubscriber);
    }

    @Override
    public void sendFile(URI urlDestination, FileStorePath filePath, MediaType mediaType, FileStorePath thumbnailPath) {

        // Both branches skip the SIM check. Group chat URIs go to startFileTransfer, all others to
        // startTransferNow.
        if (GroupChatUtils.isGroupChatURI(urlDestination)) {
            startFileTransfer(urlDestination, filePath, mediaType, thumbnailPath, false);
        } else {
            startTransferNow(urlDestination, filePath, mediaType, thumbnailPath, false);
        }
    }

    @Override
    public void sendFileUris(URI contactUri, FileStorePath filePath, MediaType mediaType, FileStorePath thumbnailPath, boolean createThumbnail, ChatMessage.Tech tech,
                             EventSubscription fileTransferUnsubscriber) {
        UiLog.debug("FileTransferManagerImpl", "sendFileUrisAsFileTransfer. " +
                "contactUri=" + contactUri +
                "| filePath=" + DebugStrings.fileStorePathToString(filePath) +
                "| mediaType=" + DebugStrings.mediaTypeToString(mediaType) +
                "| thumbnailPath=" + DebugStrings.fileStorePathToString(thumbnailPath) +
                "| forceCreateThumbnail=" + createThumbnail +
                "| tech=" + tech);

        FileManagerAPI fileManagerService = AccountApiProvider.getFileManagerApi();
        // No transfer can start, so the caller's subscription is released here, as the interface
        // asks when a transfer cannot start.
        if (fileManagerService == null) {
            EventUnsubscriber.unsubscribeFileTransfer(fileTransferUnsubscriber);
            return;
        }

        // Only files in a non-ORIGINAL view that exist in the file store are registered. A missing
        // file is skipped without an error.
        if (filePath.getView() != FileStorePath.View.ORIGINAL) {
            if (FileStore.exists(filePath))
                fileManagerService.registerFile(filePath);
        }

        // The thumbnail is registered under the main file's view, not its own, and only if it
        // exists.
        if (thumbnailPath != null && filePath.getView() != FileStorePath.View.ORIGINAL) {
            if (FileStore.exists(thumbnailPath))
                fileManagerService.registerFile(thumbnailPath);
        }

        // Group chats take their own path. createThumbnail and the subscription are not passed on
        // to it.
        if (GroupChatUtils.isGroupChatURI(contactUri)) {
            sendGroupFileTransfer(contactUri, filePath, mediaType, thumbnailPath, tech);
            return;
        }

        URI newUri = null;

        switch (tech) {
            case TECH_XMS:
            case TECH_XMSoIP: {
                // XMS techs rewrite the contact to an SMS URI when the active account prefers SMS,
                // and to an MMS URI otherwise.
                if (AccountManager.getInstance().getActiveAccount().prefersSms()) {
                    newUri = UriManager.getInstance().changeSchema(contactUri, URI.Schema.SCHEMA_SMS);
                } else {
                    newUri = UriManager.getInstance().changeSchema(contactUri, URI.Schema.SCHEMA_MMS);
                }

                // -1: no SIM slot selected yet
                if (SimCardUtils.getSlotFromUri(newUri) == -1) {
                    // With two or more ready SIMs a slot picker is shown. With exactly one, a send
                    // dialog with cancel is shown. With none, nothing is shown and the subscription
                    // is released. In every case this call returns without sending, and any
                    // callbacks hold the send arguments.
                    int readyCards = SimCardUtils.countReadySimSlots();
                    if (readyCards > 1) {
                        SimSlotSingleSendCallback simSlotSelectionCallback =
                                new SimSlotSingleSendCallback(this, fileTransferUnsubscriber,
                                        newUri, filePath, mediaType, thumbnailPath);

                        SimCardUtils.showSimSlotPicker(simSlotSelectionCallback);
                    } else if (readyCards == 1) {
                        UriSelectionCallback uriSelectionCallback =
                                new UriSelectionCallback(this,
                                        newUri,
                                        filePath,
                                        mediaType,
                                        thumbnailPath);

                        SimCardUtils.showSendFtDialogWithCancel(uriSelectionCallback, new DismissCallback(this, fileTransferUnsubscriber), false);
                    } else {
                        EventUnsubscriber.unsubscribeFileTransfer(fileTransferUnsubscriber);
                    }
                    return;
                }
                break;
            }
            default: {
                boolean isImage = false, isVideo = false;
                // A null file name leaves both flags false, so no thumbnail is generated.
                String fileName = FileStore.filename(filePath);
                if (fileName != null) {
                    isImage = MediaTypeUtils.isImageFile(fileName);
                    isVideo = MediaTypeUtils.isVideoFile(fileName);
                }

                // Create thumbnail
                if (createThumbnail && thumbnailPath == null) {
                    if (isImage || isVideo) {
                        // A thumbnail is made only when asked for, none was given, and the name
                        // marks an image or video. Its height comes from the chat_ft_height
                        // dimension.
                        thumbnailPath = BitmapUtils.getThumbnailPath(FileStore.fullpath(filePath), getChatFtHeight(COMLibApp.getContext()));
                    }
                }

                // Non-XMS techs keep the contact's schema and only normalize it.
                newUri = UriManager.getInstance().normalizeUri(contactUri);
                break;
            }
        }

        // This is reached for XMS with a slot already in the URI, or for any other tech. The SIM
        // check runs again here.
        routeFileTransfer(newUri, filePath, mediaType, thumbnailPath);
    }

    /**
     * Sends a file to a group chat.
     *
     * @param contactUri    URL of the group chat
     * @param filePath      Absolute file path
     * @param mediaType     Media type
     * @param thumbnailPath Absolute thumbnail path
     * @param tech          Technology to use to send the file
     */
    private void sendGroupFileTransfer(URI contactUri, FileStorePath filePath, MediaType mediaType, FileStorePath thumbnailPath, ChatMessage.Tech tech) {
        UiLog.debug("FileTransferManagerImpl", "sendGroupFileTransfer. " +
                "contactUri=" + contactUri +
                "| filePath=" + DebugStrings.fileStorePathToString(filePath) +
                "| mediaType=" + DebugStrings.mediaTypeToString(mediaType) +
                "| thumbnailPath=" + DebugStrings.fileStorePathToString(thumbnailPath) +
                "| tech=" + tech);

        URI newUri = null;

        switch (tech) {
            case TECH_XMS:
            case TECH_XMSoIP: {
                if (AccountManager.getInstance().getActiveAccount().prefersSms()) {
                    newUri = UriManager.getInstance().changeSchema(contactUri, URI.Schema.SCHEMA_SMS);
                } else {
                    newUri = UriManager.getInstance().changeSchema(contactUri, URI.Schema.SCHEMA_MMS);
                }

                // Unlike one-to-one sends, fewer than two ready SIMs never shows a dialog. The
                // first ready slot is added to the URI and the send goes on.
                if (SimCardUtils.getSlotFromUri(newUri) == -1) { // SIM slot not selected, present selector if more than one SIM is available

                    if (SimCardUtils.countReadySimSlots() < 2) {
                        // fewer than 2 ready SIMs, add the SIM slot argument with the first ready SIM id
                        newUri = SimCardUtils.addSlotParameter(newUri, SimCardUtils.getFirstReadySlotId());
                        break;
                    }

                    // The picker callback carries the send forward, and this call returns without
                    // sending.
                    SimCardUtils.showSimSlotPicker(new SimSlotGroupSendCallback(this, newUri, filePath, mediaType, thumbnailPath));
                    return;
                }
                break;
            }
            default: {
                newUri = UriManager.getInstance().normalizeUri(contactUri);
                break;
            }
        }

        // This is reached with a slot-bearing XMS URI or a normalized URI. The SIM check is
        // enabled.
        startDirectTransfer(newUri, filePath, mediaType, thumbnailPath);
    }

    /**
     * Gets the height of the bubble ft thumbnail.
     *
     * @param context Application context
     * @return Height of all bubble ft thumbnail
     */
    @Override
    public int getChatFtHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.chat_ft_height);
    }

    /**
     * Gets the width of the bubble ft thumbnail.
     *
     * @param context Application context
     * @return Width of all bubble ft thumbnail
     */
    @Override
    public int getThumbnailWidth(Context context) {
        // This converts 100 dp to pixels, rounded. With density 2.0 the width is 200; with 2.625
        // it is (int)(262.5 + 0.5) = 263.
        return (int) (100 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public long getTransferTimeout() {
        // The value is in milliseconds.
        return 10 * 1000;    // 10 seconds
    }

    @Override
    public boolean isDocumentUri(Uri uri) {
        if (uri != null) {
            // The whole URI string is matched against each prefix with startsWith. A null URI
            // returns false.
            for (String documentUriPrefix : FileTransferConfig.documentUriPrefixes) {
                if (uri.toString().startsWith(documentUriPrefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isGalleryUri(Uri uri) {
        if (uri != null) {
            for (String galleryUriPrefix : FileTransferConfig.galleryUriPrefixes) {
                if (uri.toString().startsWith(galleryUriPrefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Generates the resized views worth creating for the given image file.
     * <p>
     * A view is kept only when its width would shrink the image by a sample size greater than 1.
     *
     * @param filePath the file to check
     * @return the resized views, followed by the original view when any were found.
     */
    @Override
    public List<FileStorePath.View> getResizeViews(File filePath) {
        List<FileStorePath.View> result = new ArrayList<FileStorePath.View>();
        // A missing file gives an empty list.
        if (!filePath.exists()) return result;

        // Files not larger than this threshold get no resized views
        if (filePath.length() <= StorageManagerImpl.bufferSize) return result;

        BitmapFactory.Options bitmapOptions = BitmapUtils.getBitmapOptions(filePath.getAbsolutePath());
        // Null options mean the bounds could not be read, so no views are listed.
        if (bitmapOptions == null) {
            return result;
        }
        int imageWidth = bitmapOptions.outWidth;
        int imageHeight = bitmapOptions.outHeight;

        // A non-positive width or height means the image was not decoded, so no views are listed.
        if (imageWidth <= 0 || imageHeight <= 0) return result;

        // The longer side is compared with each size's width, so portrait and landscape are
        // treated alike.
        int max = Math.max(imageWidth, imageHeight);
        // An image whose longer side is below SMALL's width (320) gets no views.
        if (max < FileTransferConfig.ThumbnailSize.SMALL.getWidth()) return result;

        int sampleSize = 1;
        for (FileTransferConfig.ThumbnailSize t : FileTransferConfig.ThumbnailSize.values()) {
            // Avoid to generate a view which is bigger than the original file
            if (t.getWidth() < 0 || t.getWidth() > max) continue;

            // Check if it makes sense to create the view by checking the sample size of bitmap options
            double value = (double) t.getWidth() / (double) max;
            // d is log2(max / width), and p rounds it to the nearest power-of-two sample. With max
            // 1000 and SMALL 320: d is about 1.64, p is 2, the sample is 4, and the view is kept.
            // With max 700 and MEDIUM 640: d is about 0.13, p is 0, the sample is 1, and the view
            // is skipped.
            double d = Math.log(value) / Math.log(0.5);
            int p = (int) Math.round(d);
            sampleSize = (int) Math.pow(2, p);

            // A sample above 1 needs d of 0.5 or more, which means the view width is at most about
            // max / √2.
            if (sampleSize > 1) {
                result.add(t.getView());
            }
        }

        if (!result.isEmpty()) {
            // ORIGINAL goes last, and only when at least one resized view was kept.
            result.add(FileTransferConfig.ThumbnailSize.ORIGINAL.getView());
        }

        return result;
    }

}
