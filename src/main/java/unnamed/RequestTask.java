/*
 * Fetches categories from the manager's discovery service and reports the result back to the
 * manager. The language, operator and client details come from the manager's config, and the retry
 * and timeout values come from this request. The fetch runs synchronously on whichever thread
 * executes the task. Exactly one of the success or failure callbacks fires unless an exception
 * other than IOException escapes.
 */
package unnamed;

import java.io.IOException;

import retrofit2.Call;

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


    @Override
    public void run() {
        // The call is built outside the try block, so an exception thrown while building it is not
        // caught here.
        Call<CategoriesSchema> register =
                manager.chatbotDiscoveryService.getCategories(
                        manager.config.getLanguage(),
                        request.getRetries(),
                        request.getTimeout(),
                        manager.config.getHomeOperator(),
                        manager.config.getClientVendor(),
                        manager.config.getClientVersion());
        try {
            // execute blocks until the response arrives. Retrofit returns a null body for
            // unsuccessful HTTP responses, so HTTP errors and empty bodies both reach the failure
            // callback.
            CategoriesSchema settings = register.execute().body();
            if (settings == null) {
                AppLog.getLogger().error("RequestsManager", "Server response is null");
                manager.onCategoriesRequestFailed(request);
            } else {
                manager.onCategoriesRequestSuccess(request, settings);
            }
        } catch (IOException e) {
            // An IOException is logged with its message and reported as a failure of this same
            // request.
            AppLog.getLogger().error("RequestsManager", "Request failed. e = " + e.getMessage());
            manager.onCategoriesRequestFailed(request);
        }
    }

}
