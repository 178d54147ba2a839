/*
 * Sends a voice note whose file transfer already exists. It first unsubscribes the state callback
 * it was given from the file transfer API. Then it passes the transfer id and the recording's
 * duration to the enriched calling API. If either API is unavailable, the step that needs it is
 * skipped while the other still runs.
 */
package com.calmetra.wmc.calls.enriched;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.calmetra.wmc.utils.AccountApiProvider;
import unnamed.MediaUtils;

import unnamed.BaseRunnable;
import unnamed.UiLog;

class SendVoiceNoteTask extends BaseRunnable {

   final EnrichedCallManagerImpl manager;
   final URI peer;
   final String filePath;
   final int fileTransferId;
   final GenericFileTransferAPI.StateChangedCallback callback;

   SendVoiceNoteTask(EnrichedCallManagerImpl manager, URI peer, String filePath, int fileTransferId, GenericFileTransferAPI.StateChangedCallback callback) {
      this.manager = manager;
      this.peer = peer;
      this.filePath = filePath;
      this.fileTransferId = fileTransferId;
      this.callback = callback;
   }

   @Override
   public void run() {
      UiLog.debug("EnrichedCallManagerImpl",
          "sendVoiceNote | peer=" + peer + " filePath="
              + filePath + " fileTransferId=" + fileTransferId);

      final GenericFileTransferAPI ftApi = AccountApiProvider.getGenericFileTransferApi();
      if (ftApi != null) {
         ftApi.unsubscribeStateChangedEventById(callback);
      }

      final EnrichedCallingAPI api = AccountApiProvider.getEnrichedCallingApi();
      if (api != null) {
         // Integer division truncates the value, so 4750 becomes 4.
         int duration = (MediaUtils.getMediaDuration(filePath) / 1000);
         api.sendVoiceNote(null ,peer, fileTransferId, duration);
      }
   }
}
