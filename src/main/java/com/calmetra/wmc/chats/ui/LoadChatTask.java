/*
 * Background task that asks the history API for one entry at the given offset, newest first, with
 * the filter's types masked through CapabilityFlags. The reply goes to HistoryChatLoadedCallback.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.utils.CapabilityFlags;
import com.calmetra.wmc.utils.CoreApiProvider;

import unnamed.BaseRunnable;

/**
 * Task that loads the chat history with the {@link HistoryFilter} given by the host.
 */
class LoadChatTask extends BaseRunnable
{
  final ChatHistoryController controller;

  final int offset, count;

  LoadChatTask(ChatHistoryController controller, int offset, int count)
  {
    this.controller = controller;
    this.offset = offset;
    this.count = count;
  }

  @Override
  public void run()
  {
    // Limit 1 and ascending false fetch just the single entry at the offset.
    final HistoryFilter filter = controller.host.createHistoryFilter(offset, 1, false);
    // The host filter's types are narrowed before the request is sent.
    filter.setTypes(CapabilityFlags.maskFlags(filter.getTypes()));

    final HistoryAPI api = CoreApiProvider.getHistoryApi();
    if (api != null)
    {
      api.loadChat(new HistoryChatLoadedCallback(this), controller.host.getURI(), filter);
    }
  }
}
