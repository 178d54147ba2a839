/*
 * Runnable that fetches chatbots for one label request with a blocking Retrofit call and reports
 * back to RequestManager. Query values come from manager.config and from the request's label,
 * retry count, sort order and timeout. A null body or IOException goes to onLabelRequestFailed,
 * any other response to onLabelRequestSuccess.
 */
package unnamed;

import java.io.IOException;

import retrofit2.Call;

/**
 * 封装一个request task
 */
class LabelRequestTask implements Runnable {
    final RequestManager manager;
    final ClientSettings request;

    LabelRequestTask(final RequestManager manager, final ClientSettings request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run(){
        ChatbotService service = manager.chatbotDiscoveryService;
        String clientId =  manager.config.getLanguage();
        String tagHeader =  manager.config.getChatbotVersion();
        String correlator = manager.config.getClientVendor();
        String partner = manager.config.getClientVersion();
        String token = manager.config.getHomeOperator();
        // null rather than false, so Retrofit leaves the parameter out of the query; only the
        // matching label turns it on.
        Boolean includeNewBots = (request.getLabel().equals("NEW")) ? true : null;
        Integer answer = request.getRetries();
        Boolean filters = (request.getLabel().equals("RECOMMENDED")) ? true : null;

        Call<ServerResponse> target = service.getChatbots(clientId, null, null, tagHeader,
                correlator, partner, null, token, includeNewBots,
                answer, null, filters, manager.toSortOrder(this.request),
                request.getTimeout(), null);

        try {
            // execute() blocks the calling thread; body() is also null for non-success HTTP
            // responses, which then count as failures.
            ServerResponse entity = target.execute().body();

            if (entity == null) {
                AppLog.getLogger().error("RequestsManager", "Server response is null");
                manager.onLabelRequestFailed(request);
                return;
            }

            manager.onLabelRequestSuccess(request, entity);
        } catch (IOException e) {
            AppLog.getLogger().error("RequestsManager", "Request failed. e = " + e.getMessage());
            manager.onLabelRequestFailed(request);
        }
    }
}
