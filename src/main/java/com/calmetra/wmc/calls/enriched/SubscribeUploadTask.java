/*
 * Subscribes the manager to both the progress events and the state events of one file transfer id,
 * in the reverse of the two unsubscriptions that UploadPhotoTask makes.
 */
package com.calmetra.wmc.calls.enriched;

import com.dortatra.wcl.api.GenericFileTransferAPI;

import unnamed.BaseRunnable;

class SubscribeUploadTask extends BaseRunnable {

   final EnrichedCallManagerImpl manager;
   final GenericFileTransferAPI api;
   final int fileTransferId;

   SubscribeUploadTask(EnrichedCallManagerImpl manager, GenericFileTransferAPI api, int fileTransferId) {
      this.manager = manager;
      this.api = api;
      this.fileTransferId = fileTransferId;
   }

   @Override
   public void run() {
      api.subscribeProgressFilteredEvent(manager, fileTransferId);
      api.subscribeStateChangedEventById(manager, fileTransferId);
   }
}
