/*
 * Handles state changes of a call composer file upload and ignores every state except
 * FT_STATE_TRANSFERRED. On that state it stores the transfer info in the manager's
 * EnrichedCallData for the composer's peer. It then unsubscribes the manager's upload state
 * callback from the given API, when there is one, and tells every registered CallComposerListener
 * the file was transferred.
 */
package com.calmetra.wmc.calls.enriched;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;

import unnamed.EnrichedCallData;
import unnamed.CallComposerListener;
import unnamed.UiLog;

class ComposerStateCallback implements GenericFileTransferAPI.StateChangedCallback {

  final EnrichedCallManagerImpl manager;
  final EnrichedCallingCallComposer composer;
  final GenericFileTransferAPI api;

  ComposerStateCallback(EnrichedCallManagerImpl manager, EnrichedCallingCallComposer composer,
      GenericFileTransferAPI api) {
    this.manager = manager;
    this.composer = composer;
    this.api = api;
  }

  @Override
  public void onFileTransferStateChanged(FileTransferInfo info) {
    if (info.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED) {
      // An entry for the composer's peer must already be in the map, since its value is used
      // directly and replace only writes when the key exists.
      EnrichedCallData callComposerData = manager.enrichedCallDataMap.get(composer.getPeer());
      callComposerData.setFileInfo(info);
      manager.enrichedCallDataMap.replace(composer.getPeer(), callComposerData);

      GenericFileTransferAPI fileTransferAPI = api;
      if (fileTransferAPI != null) {
        fileTransferAPI.unsubscribeStateChangedEventById(manager.uploadStateCallback);
      }

      UiLog.debug("EnrichedCallManagerImpl",
          "File transfer state is now FT_STATE_TRANSFERRED. Notifying listeners");

      for (CallComposerListener composerListener : manager.enrichedCallListeners) {
        composerListener.onComposerFileTransferred();
      }
    }
  }
}
