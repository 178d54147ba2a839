package unnamed;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Writes the chatbot services' HTTP traffic (HttpLoggingInterceptor lines) to the app log.
 */
class RequestLogger implements HttpLoggingInterceptor.Logger {
    final RequestManager manager;

    RequestLogger(RequestManager manager) {
        this.manager = manager;
    }

    @Override
    public void log(String message) {
        AppLog.getLogger().debug("RequestsManager", message);
    }
}
