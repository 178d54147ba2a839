/*
 * Watches one voice note transfer. When the transfer is sending or transferred, it passes its
 * peer, file path, transfer id and itself to the manager's onVoiceNoteTransferred. It ignores null
 * info and every other state.
 */
package com.calmetra.wmc.calls.enriched;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.calmetra.wmc.utils.DebugStrings;

import unnamed.UiLog;

class VoiceNoteStateCallback implements GenericFileTransferAPI.StateChangedCallback {

   final EnrichedCallManagerImpl manager;
   final URI peer;
   final String filePath;
   final int fileTransferId;

   VoiceNoteStateCallback(EnrichedCallManagerImpl manager, URI peer, String filePath, int fileTransferId) {
      this.manager = manager;
      this.peer = peer;
      this.filePath = filePath;
      this.fileTransferId = fileTransferId;

   }

   @Override
   public void onFileTransferStateChanged(FileTransferInfo info) {
      if (info == null) {
         return;
      }

      UiLog.debug("EnrichedCallManagerImpl",
          "getSendVoiceNoteStateChangeCallback | onUploadFileCreated | onFileTransferStateChanged | "
              + DebugStrings.fileTransferInfoToString(info));
      switch (info.getState()) {
         // Both states lead to the same call, so one transfer can reach the manager twice if this
         // callback stays subscribed.
         case FT_STATE_SENDING:
         case FT_STATE_TRANSFERRED:
            manager.onVoiceNoteTransferred(peer, filePath, fileTransferId, this);
            break;
         default:
            break;
      }
   }
}
