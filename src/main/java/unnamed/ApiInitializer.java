/*
 * Lazily creates the HTTP API that a ContactUploader uses. It builds an OkHttp client whose
 * connect, read and write timeouts all use the configured seconds, forms a plain-http base URL
 * from the uploader's host and port, and returns the Retrofit proxy for NSApi.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the NSApi of a ContactUploader: a Retrofit service at http://host:port/ of the box, its
 * JSON answers read with Gson.
 */
final class ApiInitializer extends kotlin.jvm.internal.Lambda<NSApi> implements kotlin.jvm.functions.Function0<NSApi> {

    final ContactUploader owner;

    ApiInitializer(ContactUploader owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public NSApi invoke() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        ConnectorConfig config = ContactUploader.access$getConfig$p(owner);
        // Without a config, the client keeps OkHttp's default timeouts.
        if (config != null) {
            client.connectTimeout(config.getTimeoutSeconds(), TimeUnit.SECONDS)
                    .readTimeout(config.getTimeoutSeconds(), TimeUnit.SECONDS)
                    .writeTimeout(config.getTimeoutSeconds(), TimeUnit.SECONDS);
        }
        // HttpUrl puts an IPv6 address in brackets.
        HttpUrl baseUrl = new HttpUrl.Builder()
                .scheme("http")
                .host(owner.getHost())
                .port(ContactUploader.access$getPort$p(owner))
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(NSApi.class);
    }
}
