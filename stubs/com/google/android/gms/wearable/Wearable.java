// Stand-in for com.google.android.gms.wearable.Wearable (play-services-wearable, not served).
// No Wear device can be reached here: the API's client (WearableClient) never becomes connected
// when a GoogleApiClient connects, and MessageApi/NodeApi keep the listeners that callers add.
package com.google.android.gms.wearable;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public class Wearable {

    private static final Api.ClientKey<WearableClient> CLIENT_KEY = new Api.ClientKey<>();

    private static final Api.AbstractClientBuilder<WearableClient, Api.ApiOptions.NoOptions> CLIENT_BUILDER =
            new Api.AbstractClientBuilder<WearableClient, Api.ApiOptions.NoOptions>() {
                @Override
                public WearableClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                  Api.ApiOptions.NoOptions options,
                                                  GoogleApiClient.ConnectionCallbacks callbacks,
                                                  GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new WearableClient();
                }
            };

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Wearable.API", CLIENT_BUILDER, CLIENT_KEY);

    public static final MessageApi MessageApi = new MessageApi();

    public static final NodeApi NodeApi = new NodeApi();
}
