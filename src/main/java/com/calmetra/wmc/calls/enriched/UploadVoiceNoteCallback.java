/*
 * Receives the id of a newly created voice note upload and launches a SubscribeStateChangedTask
 * for it. That task reads this object's api, manager, peer and filePath to subscribe a state
 * callback to that transfer.
 */
package com.calmetra.wmc.calls.enriched;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GenericFileTransferAPI;

import unnamed.TaskExecutors;
import unnamed.UiLog;

class UploadVoiceNoteCallback implements GenericFileTransferAPI.UploadFileCallback {

   final EnrichedCallManagerImpl manager;
   final GenericFileTransferAPI api;
   final URI peer;
   final String filePath;

   UploadVoiceNoteCallback(EnrichedCallManagerImpl manager, GenericFileTransferAPI api,
       URI peer, String filePath) {
      this.manager = manager;
      this.api = api;
      this.peer = peer;
      this.filePath = filePath;
   }

   @Override
   public void onUploadFileCreated(int fileTransferId) {
      UiLog.errorMessage("EnrichedCallManagerImpl", "sendVoiceNote | uploadFile | onUploadFileCreated | id=" + fileTransferId);
      // The subscription is done in a launched task, not inside this callback.
      TaskExecutors.launchSafely(new SubscribeStateChangedTask(this, fileTransferId));
   }
}
