/*
 * Runnable that makes a blocking chatbot discovery request, built from the manager's config and
 * the request's retry count and timeout. It reports the result back to the manager. A response
 * with no body and an IOException both end in onSubscribedRequestFailed; otherwise
 * onSubscribedRequestSuccess gets the parsed response.
 */
package unnamed;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

class SubscribedRequestTask implements Runnable {

    final RequestManager manager;
    final ClientSettings request;

    SubscribedRequestTask(RequestManager manager, ClientSettings request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        Call<ServerResponse> qna = manager.chatbotDiscoveryService.getChatbots(
                manager.config.getLanguage(),
                null, null,
                manager.config.getChatbotVersion(),
                manager.config.getClientVendor(),
                manager.config.getClientVersion(),
                null, manager.config.getHomeOperator(),
                null,
                request.getRetries(),
                null,
                null,
                "STARTED_DATE",
                request.getTimeout(), Boolean.TRUE);
        try {
            // Retrofit's execute runs the call synchronously, blocking the thread that runs this
            // task.
            Response<ServerResponse> qnaJson = qna.execute();
            ServerResponse qnaResultModel = qnaJson.body();
            // Retrofit gives a null body for a non-successful HTTP response, so this branch also
            // covers server error statuses.
            if (qnaResultModel == null) {
                AppLog.getLogger().error("RequestsManager", "Server response is null");
                manager.onSubscribedRequestFailed(request);
                return;
            }
            manager.onSubscribedRequestSuccess(request, qnaResultModel);
        } catch (IOException e) {
            AppLog.getLogger().error("RequestsManager", "Request failed. e = " + e.getMessage());
            manager.onSubscribedRequestFailed(request);
        }
    }

}
