package unnamed;

import android.net.Uri;
import android.os.AsyncTask;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.filetransfer.FileTransferManager;
import com.calmetra.wmc.utils.MediaTypeUtils;

import java.util.Set;

/**
 * Downloads the preview associated to a Dropbox file and then shares the file.
 */
public class DownloadDropboxThumbnailTask extends AsyncTask<Void, Void, Void> {
    /**
     * Uri instance of the Dropbox file location (download from there)
     */
    private Uri sourceUri;
    /**
     * Uri instance of the preview file location (download to there)
     */
    private Uri thumbnailUri;
    /**
     * URI instance of the group chat to share the file to
     */
    private URI groupUri = null;
    /**
     * URI instance of the contact to share the file to when no URIs set is specified
     */
    private URI fallbackUri = null;
    /**
     * Set of URIs. When it contains one element and no group URI is set this one is considered the one to share the file to.
     */
    private Set<URI> uris;


    /**
     * Create a new instance of DownloadDropboxThumbnailTask
     *
     * @param sourceUri    Uri instance of the Dropbox file location
     * @param thumbnailUri Uri instance of the preview file location
     * @param groupUri     URI instance of the group chat to share the file to
     * @param fallback     URI instance of the contact to share the file to when no URIs set is specified
     * @param uris         Set of URIs. When it only contains one element and no group URI is set this one is
     *                     considered the one to share the file to
     */
    public DownloadDropboxThumbnailTask(Uri sourceUri, Uri thumbnailUri, URI groupUri, URI fallback, Set<URI> uris) {
        this.sourceUri = sourceUri;
        this.thumbnailUri = thumbnailUri;
        this.groupUri = groupUri;
        this.fallbackUri = fallback;
        this.uris = uris;
    }

    @Override
    protected Void doInBackground(Void... params) {
        //original file path
        FileStorePath realFilePath = new FileStorePath(sourceUri.toString(), FileStorePath.View.ORIGINAL);
        //preview file
        FileStorePath previewPath = null;

        String url = sourceUri.toString();
        // Despite the name, isImage is also true for video files.
        boolean isImage = MediaTypeUtils.isImageFile(url) || MediaTypeUtils.isVideoFile(url);

        // the thumbnail is only downloaded for image and video files
        if (isImage && ServiceLocator.getInstance().downloadThumbnail(thumbnailUri) != null) {
            previewPath = new FileStorePath(thumbnailUri.toString(), FileStorePath.View.ORIGINAL);
            UiLog.debug("DownloadDropboxThumbnailTask", "doInBackground | downloaded dropbox thumbnail local path to: " +
                    FileStore.fullpath(previewPath));
        }
        // Exactly one URI and no group sends to that contact; otherwise the group is used if set.
        // A null or empty set sends to the fallback.
        if (uris != null && !uris.isEmpty()) {
            if (uris.size() == 1 && groupUri == null) {
                URI singleContact = uris.iterator().next();
                FileTransferManager.getInstance().sendFileWithTech(singleContact, realFilePath, null, previewPath, ChatMessage.Tech.TECH_IM, null);
            } else if (groupUri != null) {
                FileTransferManager.getInstance().sendFileWithTech(groupUri, realFilePath,
                        null, previewPath, ChatMessage.Tech.TECH_IM, null);
            }
        } else {
            FileTransferManager.getInstance().sendFileWithTech(fallbackUri, realFilePath, null, previewPath, ChatMessage.Tech.TECH_IM, null);
        }
        // All work happens in the background; no result reaches onPostExecute.
        return null;
    }
}
