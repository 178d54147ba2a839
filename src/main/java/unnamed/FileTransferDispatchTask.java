/*
 * Checks the first pending file by media type before sending it, then moves on to the next
 * transfer. Videos get a size check for their view and images a resized send; in either case, a
 * true result ends the task there. Other files, except stickers, get a size-limit check, and if
 * that fails the next transfer starts at once. In every other case, the next transfer is started
 * from the UI handler.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.filetransfer.FileTransferConfig;
import com.calmetra.wmc.utils.MediaTypeUtils;

class FileTransferDispatchTask extends BaseRunnable {

  final FileTransferController owner;
  final MediaType mediaType;
  final String filePath;
  final ChatMessage.Tech tech;
  final URI uri;

  FileTransferDispatchTask(FileTransferController controller, MediaType mediaType, String path,
      ChatMessage.Tech tech, URI uri) {
    owner = controller;
    this.mediaType = mediaType;
    filePath = path;
    this.tech = tech;
    this.uri = uri;
  }

  @Override
  public void run() {
    // Without a callback or its activity, no check is made and no transfer is started.
    if (owner.callback == null || owner.callback.getActivity() == null) {
      return;
    }
    // Always reads index 0, so pendingFiles must not be empty when this runs.
    final FileTransferController.ViewWrapper view = owner.pendingFiles.get(0).getLocation();
    if (MediaTypeUtils.isVideo(mediaType)) {
      final FileStorePath fsPath = new FileStorePath(filePath, view.view);
      if (owner.checkFileSizeForView(fsPath, view, mediaType, tech, uri)) {
        return;
      }
    } else if (MediaTypeUtils.isImage(mediaType)) {
      final FileStorePath fsPath = new FileStorePath(filePath);
      if (owner.sendResizedFile(fsPath,
          ((FileTransferConfig.ThumbnailSize) null).fromView(view.view), mediaType, tech, uri)) {
        return;
      }
    } else if (!MediaTypeUtils.isSticker(mediaType)) {
      final FileStorePath fsPath = new FileStorePath(filePath);
      if (!owner.checkFileSizeLimit(fsPath, view.estimatedSize, mediaType,
          tech, uri)) {
        owner.startNextFileTransfer(tech, -1, uri);
        return;
      }
    }
    TaskExecutors.getUiHandler().post(() -> {
      UiLog.debug("FileTransferController", "File size allowed");
      owner.startNextFileTransfer(tech, -1, uri);
    });
  }
}
