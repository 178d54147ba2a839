package com.calmetra.wmc.filetransfer;

import android.content.Context;
import android.net.Uri;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;
import java.util.List;

/**
 * Interface for the file transfers methods to be performed
 */
public interface FileTransferService {

    /**
     * Sends a file to a contact or group chat.
     *
     * @param contactUri           Contact URI
     * @param filePath             File path
     * @param mediaType            Media type
     * @param thumbnailPath        Thumbnail path
     * @param createThumbnail      Create thumbnail
     * @param tech                 Technology to use to send the file
     * @param fileTransferToCancel Event subscription released when the transfer cannot start
     */
    void sendFileUris(URI contactUri, FileStorePath filePath, MediaType mediaType, FileStorePath thumbnailPath, boolean createThumbnail, ChatMessage.Tech tech, EventSubscription fileTransferToCancel);

    /**
     * In FileTransferManagerImpl this forwards to sendFileUris with thumbnail creation turned on.
     * The subscription is released when the transfer cannot start.
     */
    void sendFileWithTech(URI urlDestination, FileStorePath filePath, MediaType mediaType, FileStorePath thumbnailPath, ChatMessage.Tech tech, EventSubscription msrpUnsubscriber);

    /**
     * Sends a file to a contact or group chat.
     *
     * @param urlDestination destination url
     * @param filePath       filepath to be sent
     * @param mediaType      mediatype to be sent
     * @param thumbnailPath  thumbnails to be sent
     */
    void sendFile(URI urlDestination, FileStorePath filePath, MediaType mediaType, FileStorePath thumbnailPath);

    /**
     * Gets the height of all bubble ft thumbnails.
     *
     * @param context Application context
     * @return Height of all bubble ft thumbnails
     */
    int getChatFtHeight(Context context);

    /**
     * Gets the width of all bubble ft thumbnails.
     *
     * @param context Application context
     * @return Width of all bubble ft thumbnails
     */
    int getThumbnailWidth(Context context);

    /**
     * Gets the file transfer timeout.
     *
     * @return Timeout in milliseconds
     */
    long getTransferTimeout();

    /**
     * Checks if the {@link Uri} is part of a Document Uri.
     *
     * @param uri Uri to check.
     * @return True if the Uri started with one of the Document Uri prefixes, False otherwise.
     */
    boolean isDocumentUri(Uri uri);

    /**
     * Checks if the {@link Uri} is part of a Gallery Uri.
     *
     * @param uri Uri to check.
     * @return True if the Uri started with one of the Gallery Uri prefixes, False otherwise.
     */
    boolean isGalleryUri(Uri uri);

    /**
     * Returns the resized views worth generating for the file, with ORIGINAL appended last. The
     * list is empty when the file is missing, too small, unreadable, or narrower than SMALL.
     */
    List<FileStorePath.View> getResizeViews(File mBuffer);
}
