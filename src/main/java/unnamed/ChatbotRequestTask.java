/*
 * Fetches chatbot profile info for one request synchronously and reports the outcome back to the
 * request manager as a success, an HTTP error or an I/O failure.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

class ChatbotRequestTask implements Runnable {
    final RequestManager requestsManager;
    final ClientSettings request;

    ChatbotRequestTask(RequestManager requestsManager, ClientSettings clientSettings) {
        this.requestsManager = requestsManager;
        this.request = clientSettings;
    }

    @Override
    public void run() {
        // Language and home operator come from the shared manager config; an empty tag is sent as
        // null instead of an empty string.
        Call<ProfileRoot> call = this.requestsManager.chatbotInfoService.fetchBot(this.requestsManager.config.getLanguage(), this.requestsManager.config.getHomeOperator(), this.request.getTitle(), null, TextUtils.isEmpty(this.request.getTag()) ? null : this.request.getTag());
        try {
            // execute blocks until the response arrives, so this task has to run off the Android
            // main thread.
            Response<ProfileRoot> response = call.execute();
            if (response.isSuccessful()) {
                this.requestsManager.onChatbotRequestSuccess(this.request, response.body(), response);
                return;
            }
            this.requestsManager.onChatbotRequestFailed(this.request, response.code(), response);
        } catch (IOException e) {
            AppLog.getLogger().warn("RequestsManager", "Request failed. e = " + e.getMessage());
            // An I/O failure is reported as code -1 with no response.
            this.requestsManager.onChatbotRequestFailed(this.request, -1, null);
        }
    }
}
