/*
 * Queries the chatbot directory with the request's search settings and the manager's client
 * configuration. It then reports back to the manager, either with onSearchSuccess and the parsed
 * page or with onSearchFailed.
 */
package unnamed;

import java.io.IOException;

import retrofit2.Call;

/**
 * Runs one keyword search (request type 4) on the directory and reports the outcome to the
 * manager. An enabled request asks only for chatbots that can be called.
 */
class SearchTask implements Runnable {
    final RequestManager manager;
    final ClientSettings request;

    SearchTask(RequestManager manager, ClientSettings request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        // A disabled request passes null rather than false for the callable-only argument.
        Call<ServerResponse> call = manager.chatbotDiscoveryService.getChatbots(
                manager.config.getLanguage(),
                request.isEnabled() ? Boolean.TRUE : null, null,
                manager.config.getChatbotVersion(),
                manager.config.getClientVendor(),
                manager.config.getClientVersion(),
                null, manager.config.getHomeOperator(),
                null,
                request.getRetries(),
                request.getName(),
                null,
                null,
                request.getTimeout(), null);
        try {
            // execute runs the request synchronously on the current thread, so this task must run
            // off the main thread; body is null for a non-success HTTP status as well as for an
            // empty body.
            ServerResponse response = call.execute().body();
            if (response == null) {
                AppLog.getLogger().warn("RequestsManager", "Server response is null");
                manager.onSearchFailed(request);
                return;
            }
            manager.onSearchSuccess(request, response);
        } catch (IOException e) {
            AppLog.getLogger().warn("RequestsManager", "Request failed. e = " + e.getMessage());
            manager.onSearchFailed(request);
        }
    }
}
