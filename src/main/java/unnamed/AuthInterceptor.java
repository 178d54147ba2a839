package unnamed;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the client identification of the chatbot configuration (vendor, version, home operator and
 * language) to each request of the authenticated chatbot directory and info services. Values that
 * are not configured are left out.
 */
class AuthInterceptor implements Interceptor {

    final RequestManager owner;

    AuthInterceptor(RequestManager owner) {
        this.owner = owner;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        ChatbotConfiguration config = owner.config;
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        addParameter(url, "client_vendor", config.getClientVendor());
        addParameter(url, "client_version", config.getClientVersion());
        addParameter(url, "home_operator", config.getHomeOperator());
        Request.Builder builder = request.newBuilder().url(url.build());
        if (!TextUtils.isEmpty(config.getLanguage())) {
            builder.header("Accept-Language", config.getLanguage());
        }
        return chain.proceed(builder.build());
    }

    private static void addParameter(HttpUrl.Builder url, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            url.setQueryParameter(name, value);
        }
    }
}
