package unnamed;

import java.io.IOException;

class RequestTask3 implements Runnable {
  final RequestManager manager;
  final ClientSettings request;

  RequestTask3(RequestManager manager, ClientSettings request) {
    this.manager = manager;
    this.request = request;
  }

  @Override
  public void run() {
    // Only batch size, retries and timeout come from the request. Every other value comes from
    // manager.config, and all remaining arguments are null.
    Qna<ServerResponse> call = this.manager.chatbotDiscoveryService.fetchChatbots(this.manager.config.getAccountId(), null, request.getBatchSize(), this.manager.config.getToken(), this.manager.config.getDeviceId(), this.manager.config.getLanguage(), null, this.manager.config.getPlatform(), null, request.getRetries(), null, null, null, request.getTimeout(), null);

    try {
      ServerResponse response = (ServerResponse) call.execute().a();
      // A null result is reported as a failed search, the same as an IOException. Exceptions of
      // any other type are not caught here.
      if (response == null) {
        AppLog.getLogger().warn("RequestsManager", "Server response is null");
        this.manager.onSearchFailed(request);
        return;
      }

      this.manager.onSearchSuccess(request, response);
    } catch (IOException e) {
      AppLog.getLogger().warn("RequestsManager", "Request failed. e = " + e.getMessage());
      this.manager.onSearchFailed(request);
    }
  }
}
