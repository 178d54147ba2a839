/*
 * Builds Retrofit services for two media search APIs, Giphy and Google image search, and chooses
 * the base URL, default query parameters and whether to add app identity headers from the service
 * class. Each service gets an OkHttpClient with 10-second connect, write and read timeouts, a Gson
 * converter, and a ParamInterceptor that rewrites every outgoing request. All clients use one
 * lazily created disk cache.
 */
package unnamed;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Factory used to create Retrofit services.
 */
public class MediaSearchServiceFactory {

    /**
     * Create the Retrofit service for the given media search service class.
     *
     * @return the service pointed at the matching base URL
     */
    public static <T> T create(final Class<T> service) {
        // Each call builds a new HTTP client for the service; all clients share one cache.
        String baseUrl;
        Map<String, String> params;
        boolean modifyHeaders;
        // Only GifService and GoogleImageSearchApi are accepted. Any other class throws
        // IllegalStateException.
        if (service == GifService.class) {
            UiLog.debug("MediaSearchServiceFactory", "getInstance | Giphy");
            baseUrl = "https://api.giphy.com/";
            params = getGiphyParams();
            modifyHeaders = false;
        } else if (service == GoogleImageSearchApi.class) {
            UiLog.debug("MediaSearchServiceFactory", "getInstance | GoogleImages");
            baseUrl = "https://www.googleapis.com/";
            params = getGoogleParams();
            // Only the Google client sends the package name and signing certificate headers.
            modifyHeaders = true;
        } else {
            throw new IllegalStateException("Invalid service provided");
        }
        // Retrofit rejects a base URL whose path does not end in a slash, which is why both base
        // URLs above end with one.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createHttpClient(params, modifyHeaders))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    private static Map<String, String> getGoogleParams() {
        Map<String, String> params = new HashMap<>();
        params.put("searchType", "image");
        params.put("safe", "off");
        // Both values are read through AppUtils.getMetaData under fixed keys each time a Google
        // service is created.
        params.put("cx", AppUtils.getMetaData("com.galsavik.join.google.images.CX"));
        params.put("key", AppUtils.getMetaData("com.google.images.v1.API_KEY"));
        return params;
    }

    private static Map<String, String> getGiphyParams() {
        Map<String, String> params = new HashMap<>();
        params.put("api_key", "YOUR_GIPHY_API_KEY");
        // Sends limit=10 with every Giphy request.
        params.put("limit", String.valueOf(10));
        return params;
    }

    private static Cache sCache;

    /**
     * Synchronized so that concurrent create calls build only one Cache. OkHttp expects a cache
     * directory to be owned by a single Cache object.
     */
    private static synchronized Cache getCache() {
        if (sCache == null) {
            // 10 * 1024 * 1024 = 10,485,760 bytes, kept in a subdirectory of the app cache directory.
            sCache = new Cache(new File(COMLibApp.getContext().getCacheDir(), "media_search"), 10 * 1024 * 1024); // 10MB
        }
        return sCache;
    }

    // Add cache and default parameters to the HTTP client used with Retrofit
    private static OkHttpClient createHttpClient(@androidx.annotation.NonNull final Map<String, String> queryParams,
            boolean modifyHeaders) {

        final Cache cache = getCache();

        //Add interceptor to the client
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(new ParamInterceptor(queryParams, modifyHeaders))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Rewrites each request: it appends the fixed query parameters, adds the identity headers when
     * asked, and sets a one-minute max-age cache control.
     */
    private static class ParamInterceptor implements Interceptor {

        private Map<String, String> params;
        private boolean appendHeaders;

        ParamInterceptor(Map<String, String> params, boolean appendHeaders) {
            this.params = params;
            this.appendHeaders = appendHeaders;
        }

        @Override
        public Response intercept(@androidx.annotation.NonNull final Interceptor.Chain chain)
                throws IOException {

            Request request = chain.request();

            HttpUrl.Builder url = request.url().newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // addQueryParameter appends rather than replaces, so a name the request already
                // carries appears twice, and the order follows HashMap iteration. For example, a
                // Giphy call with q=cat goes out with q=cat plus api_key and limit=10.
                url.addQueryParameter(param.getKey(), param.getValue());
            }

            // Request customization: add request headers
            Request.Builder requestBuilder = request.newBuilder();

            if (appendHeaders) {
                requestBuilder.addHeader("X-Android-Package", COMLibApp.getContext().getPackageName());
                requestBuilder.addHeader("X-Android-Cert", CryptoUtils.getSigningCertificate(COMLibApp.getContext()));
            }

            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            // With max-age of one minute, the shared cache may answer with a stored response
            // younger than a minute instead of going to the network.
            cacheBuilder.maxAge(1, TimeUnit.MINUTES);
            requestBuilder.cacheControl(cacheBuilder.build());

            requestBuilder.url(url.build());
            request = requestBuilder.build();

            return chain.proceed(request);
        }
    }
}
