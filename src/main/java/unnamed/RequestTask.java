package unnamed;

import java.io.IOException;

/**
 * Executes a request and reports its result to the manager.
 */
class RequestTask implements Runnable {

    final RequestManager manager;
    final ClientSettings request;

    RequestTask(RequestManager manager, ClientSettings request) {
        this.manager = manager;
        this.request = request;
    }


    /**
     * A null body and an IOException both end in onCategoriesRequestFailed.
     */
    @Override
    public void run() {
        Call2<ServerResponse> register =
                manager.chatbotDiscoveryService.getCategories(
                        manager.config.getHandler(),
                        request.getRetries(),
                        request.getTimeout(),
                        manager.config.getTimeout(),
                        manager.config.getName(),
                        manager.config.getLabel());
        // Only IOException is caught. Any other exception leaves run without calling either
        // manager callback.
        try {
            // Casts the body to ServerResponse, so a body of another type throws
            // ClassCastException.
            ServerResponse settings = (ServerResponse) register.execute().getBody();
            if (settings == null) {
                AppLog.getLogger().error("RequestsManager", "Server response is null");
                manager.onCategoriesRequestFailed(request);
            } else {
                manager.onCategoriesRequestSuccess(request, settings);
            }
        } catch (IOException e) {
            AppLog.getLogger().error("RequestsManager", "Request failed. e = " + e.getMessage());
            manager.onCategoriesRequestFailed(request);
        }
    }

}
