package unnamed;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Asks the information service for the chatbot with the request's nickname (request type 5) and
 * reports the outcome to the manager.
 */
class NicknameSearchTask implements Runnable {
    final RequestManager manager;
    final ClientSettings request;

    NicknameSearchTask(RequestManager manager, ClientSettings request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        Call<ProfileRoot> call = manager.chatbotInfoService.fetchBot(manager.config.getLanguage(),
                manager.config.getHomeOperator(), null, request.getName(), null);
        try {
            Response<ProfileRoot> response = call.execute();
            if (!response.isSuccessful() || response.body() == null) {
                AppLog.getLogger().warn("RequestsManager", "searchByNickname failed. code = " + response.code());
                manager.onSearchByNicknameFailed(request);
                return;
            }
            manager.onSearchByNicknameSuccess(request, response.body());
        } catch (IOException e) {
            AppLog.getLogger().warn("RequestsManager", "Request failed. e = " + e.getMessage());
            manager.onSearchByNicknameFailed(request);
        }
    }
}
