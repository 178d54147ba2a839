/*
 * Issues one blocking chatbot discovery request, built from the manager's config plus the
 * request's batch size, retries and timeout, and reports the outcome back to the manager. A
 * non-null body goes to onAccountsCategorySuccess; a null body or an IOException goes to
 * onAccountsCategoryRequestFailed.
 */
package unnamed;

import java.io.IOException;

import retrofit2.Call;

class AccountsCategoryRequestTask implements Runnable {
  final RequestManager manager;
  final ClientSettings request;

  AccountsCategoryRequestTask(RequestManager manager, ClientSettings request) {
    this.manager = manager;
    this.request = request;
  }

  @Override
  public void run() {
    Call<ServerResponse> call = this.manager.chatbotDiscoveryService.getChatbots(this.manager.config.getLanguage(), null, request.getBatchSize(), this.manager.config.getChatbotVersion(), this.manager.config.getClientVendor(), this.manager.config.getClientVersion(), null, this.manager.config.getHomeOperator(), null, request.getRetries(), null, null, null, request.getTimeout(), null);

    try {
      // execute() is synchronous, so this blocks whichever thread runs the task until the call
      // completes or fails.
      ServerResponse response = call.execute().body();
      // Retrofit returns a null body for non-2xx responses, so HTTP errors also take this failure
      // path.
      if (response == null) {
        AppLog.getLogger().warn("RequestsManager", "Server response is null");
        this.manager.onAccountsCategoryRequestFailed(request);
        return;
      }

      this.manager.onAccountsCategorySuccess(request, response);
    } catch (IOException e) {
      AppLog.getLogger().warn("RequestsManager", "Request failed. e = " + e.getMessage());
      this.manager.onAccountsCategoryRequestFailed(request);
    }
  }
}
