package unnamed;

import java.io.IOException;
import java.util.Map;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers a server's challenge through the given handler and, when that gives an authorised request,
 * caches the handler for the server so HeaderInterceptor signs the next requests up front.
 */
public class CachingAuthenticator implements Authenticator {

    private final ChainHandler authenticator;

    private final Map<String, ChainHandler> authCache;

    public CachingAuthenticator(ChainHandler authenticator, Map<String, ChainHandler> authCache) {
        this.authenticator = authenticator;
        this.authCache = authCache;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        Request authenticated = authenticator.authenticate(route, response);
        if (authenticated != null && (authenticated.header("Authorization") != null
                || authenticated.header("Proxy-Authorization") != null)) {
            authCache.put(HeaderInterceptor.cacheKey(authenticated), authenticator);
        }
        return authenticated;
    }
}
