/*
 * Starts a call composer photo upload for a peer. It fetches the generic file transfer API and
 * resizes the photo. It then sets a new EnrichedCallData holding a fresh composer as the manager's
 * current composer data, and uploads with the manager as callback. A missing API, empty path or
 * failed resize ends it early with no upload.
 */
package com.calmetra.wmc.calls.enriched;

import android.text.TextUtils;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.AppUtils;

import unnamed.BaseRunnable;
import unnamed.EnrichedCallData;
import unnamed.UiLog;

class UploadPhotoTask extends BaseRunnable {

  final EnrichedCallManagerImpl manager;
  final String filePath;
  final URI peer;

  UploadPhotoTask(EnrichedCallManagerImpl manager, String filePath, URI peer) {
    this.manager = manager;
    this.filePath = filePath;
    this.peer = peer;
  }

  @Override
  public void run() {
    UiLog.debug("EnrichedCallManagerImpl", "uploadPhoto | file=" + filePath + " | uri=" + peer);
    final GenericFileTransferAPI genericFileTransferApi = AccountApiProvider.getGenericFileTransferApi();
    if (genericFileTransferApi == null) {
      return;
    }

    // The manager is removed as a progress and state subscriber before it is passed again as the
    // callback to uploadFile below.
    genericFileTransferApi.unsubscribeProgressFilteredEvent(manager);
    genericFileTransferApi.unsubscribeStateChangedEventById(manager);

    FileStorePath fileStorePath = null;
    if (TextUtils.isEmpty(filePath)) {
      UiLog.errorMessage("EnrichedCallManagerImpl", "uploadPhoto | Error uploading invalid file.");
      return;
    } else {
      fileStorePath = new FileStorePath(filePath, FileStorePath.View.ORIGINAL);
      // 81920 is passed as resizeFile's size argument. A null result is reported to the composer
      // upload callback, when one is set, as onStarted(-1), and nothing is uploaded.
      fileStorePath = StorageManager.getInstance().resizeFile(fileStorePath, 81920);
      if (fileStorePath == null) {
        UiLog.errorMessage("EnrichedCallManagerImpl", "uploadPhoto | run | Null resized path, returning.");
        if (manager.composerUploadCallback != null) {
          manager.composerUploadCallback.onStarted(-1);
        }
        return;
      }
    }
    // The same timestamp suffix serves as both the composer id and the EnrichedCallData id.
    String composerId = AppUtils.getTimestampSuffix();
    final EnrichedCallingCallComposer composerData = new EnrichedCallingCallComposer();
    composerData.setPeer(peer);
    composerData.setComposerId(composerId);

    // The manager's current composer data is replaced before the upload starts, whatever its
    // outcome.
    manager.currentComposerData = new EnrichedCallData();
    manager.currentComposerData.setComposer(composerData);
    manager.currentComposerData.setId(composerId);
    genericFileTransferApi.uploadFile(manager, peer, fileStorePath, null, null);
  }
}
