/*
 * Runs one catalog overview request synchronously on whatever thread executes it. The language,
 * home operator, client vendor and client version come from the manager's config, and the retry
 * count comes from the request settings. The reply body is read fully as bytes and decoded to a
 * string. A missing body, a failed read, null bytes, an empty string or an I/O failure of the call
 * itself each produce one failure report to the manager. Only a non-empty body reaches the success
 * callback, which gets both the raw bytes and the decoded text.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Performs the base catalog request and hands the outcome to the manager.
 */
class RequestRunnable implements Runnable {
    final RequestManager manager;
    final ClientSettings request;

    RequestRunnable(RequestManager manager, ClientSettings request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        // create the call object and get response synchronously
        Call<ResponseBody> call =
                manager.chatbotDiscoveryService.getOverview(
                        manager.config.getLanguage(),
                        request.getRetries(),
                        manager.config.getHomeOperator(),
                        manager.config.getClientVendor(),
                        manager.config.getClientVersion());

        try {
            // execute blocks the running thread until the reply arrives, or until an IOException
            // goes to the outer catch.
            Response<ResponseBody> discoveryResponse = call.execute();

            ResponseBody responseBody = discoveryResponse.body();
            if (responseBody == null) {
                AppLog.getLogger().warn("RequestsManager", "response body is null");
                manager.onBaseCatalogRequestFailed(request);
                return;
            }

            byte[] bytes = null;
            try {
                // bytes() reads the whole body into memory, and a failure while reading is
                // reported here instead of by the outer catch.
                bytes = responseBody.bytes();
            } catch (IOException e) {
                AppLog.getLogger().error("RequestsManager", "unable to obtain response bytes. e = " + e.getMessage());
                manager.onBaseCatalogRequestFailed(request);
                return;
            }

            if (bytes == null) {
                AppLog.getLogger().error("RequestsManager", "json response is null");
                manager.onBaseCatalogRequestFailed(request);
                return;
            }

            // Decoding uses the platform default charset.
            String jsonResponse = new String(bytes);
            if (TextUtils.isEmpty(jsonResponse)) {
                AppLog.getLogger().error("RequestsManager", "json response is empty");
                manager.onBaseCatalogRequestFailed(request);
                return;
            } else {
                // Hand the successful response over to the manager
                manager.onBaseCatalogRequestSuccess(request, bytes, jsonResponse);
            }
        } catch (IOException e) {
            AppLog.getLogger().warn("RequestsManager", "Request failed. e = " + e.getMessage());
            // Report the failed request
            manager.onBaseCatalogRequestFailed(request);
        }
    }
}
