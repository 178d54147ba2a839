package unnamed;

import android.text.TextUtils;

import java.io.IOException;

/**
 * Runs one chatbot info request synchronously on the calling thread and reports the outcome to the
 * manager.
 */
class RequestTask4 implements Runnable {
    final RequestManager requestsManager;
    final ClientSettings request;

    RequestTask4(RequestManager requestsManager, ClientSettings clientSettings) {
        this.requestsManager = requestsManager;
        this.request = clientSettings;
    }

    @Override
    public void run() {
        // An empty or null tag is sent as null, never as an empty string.
        Call2<ProfileRoot> call = this.requestsManager.chatbotInfoService.newCall(this.requestsManager.config.getAuthToken(), this.requestsManager.config.getAccountId(), this.request.getTitle(), null, TextUtils.isEmpty(this.request.getTag()) ? null : this.request.getTag());
        try {
            SearchResponse<ProfileRoot> response = call.execute();
            if (response.isSuccessful()) {
                this.requestsManager.onChatbotRequestSuccess(this.request, response.getBody(), response.getHeaders());
                return;
            }
            // A non-success response passes its error code and headers on.
            this.requestsManager.onChatbotRequestFailed(this.request, response.getErrorCode(), response.getHeaders());
        } catch (IOException e) {
            AppLog.getLogger().warn("RequestsManager", "Request failed. e = " + e.getMessage());
            // An I/O failure is reported with code -1 and no headers.
            this.requestsManager.onChatbotRequestFailed(this.request, -1, null);
        }
    }
}
