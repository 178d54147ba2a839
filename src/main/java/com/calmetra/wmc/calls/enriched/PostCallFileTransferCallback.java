/*
 * Passes file transfer state changes to each FileTransferListener in the manager's
 * postCallFileTransferListeners. It holds no state besides the manager, so listeners added or
 * removed there take effect on the next event.
 */
package com.calmetra.wmc.calls.enriched;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.calmetra.wmc.utils.BitUtils;

import unnamed.FileTransferListener;
import unnamed.UiLog;

class PostCallFileTransferCallback implements GenericFileTransferAPI.StateChangedCallback {

  final EnrichedCallManagerImpl manager;

  PostCallFileTransferCallback(EnrichedCallManagerImpl manager) {
    this.manager = manager;
  }

  @Override
  public void onFileTransferStateChanged(FileTransferInfo info) {
    // Only transfers with FTINFO_SPECIAL_USED_ENRICHED_POST_CALL pass. All others are ignored.
    if (!BitUtils.hasCommonBits(info.getSpecialFlags(),
        FileTransferInfo.SpecialFlags.FTINFO_SPECIAL_USED_ENRICHED_POST_CALL)) {
      return;
    }

    // Every listener gets the same info object, in the collection's iteration order, with one
    // debug log line per listener.
    for (FileTransferListener listener : manager.postCallFileTransferListeners) {
      UiLog.debug("EnrichedCallManagerImpl", "onFileTransferStateChanged | callback=" + listener);
      listener.onFileTransfer(info);
    }
  }
}
