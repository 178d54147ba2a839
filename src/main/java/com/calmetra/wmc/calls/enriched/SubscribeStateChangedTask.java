/*
 * Subscribes the state callback that the manager builds for the upload callback's peer and file
 * path to the state changes of the given transfer id, using the upload callback's file transfer
 * API.
 */
package com.calmetra.wmc.calls.enriched;

import unnamed.BaseRunnable;

class SubscribeStateChangedTask extends BaseRunnable {

   final UploadVoiceNoteCallback callback;
   final int fileTransferId;

   SubscribeStateChangedTask(UploadVoiceNoteCallback callback, int fileTransferId) {
      this.callback = callback;
      this.fileTransferId = fileTransferId;
   }

   @Override
   public void run() {
      callback.api.subscribeStateChangedEventById(callback.manager.createVoiceNoteStateCallback(callback.peer,
          callback.filePath,
          fileTransferId), fileTransferId);
   }
}
