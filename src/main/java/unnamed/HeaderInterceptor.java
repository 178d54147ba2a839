package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import okhttp3.Connection;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Signs each request with the handler cached for its host (see CachingAuthenticator), so the server
 * need not challenge again. A 401 or 407 answer drops the cached handler.
 */
public class HeaderInterceptor implements Interceptor {

    private final Map<String, ChainHandler> handlers;

    public HeaderInterceptor(Map<String, ChainHandler> handlers) {
        this.handlers = handlers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String key = cacheKey(request);
        ChainHandler handler = handlers.get(key);
        Request signed = null;
        if (handler != null) {
            Connection connection = chain.connection();
            Route route = connection != null ? connection.route() : null;
            signed = handler.handle(route, request);
        }
        Response response = chain.proceed(signed != null ? signed : request);
        if (handler != null && (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED || response.code() == HttpURLConnection.HTTP_PROXY_AUTH)) {
            handlers.remove(key);
        }
        return response;
    }

    /**
     * Scheme, host and port: one cached handler per server.
     */
    static String cacheKey(Request request) {
        HttpUrl url = request.url();
        return url.scheme() + ":" + url.host() + ":" + url.port();
    }
}
