/*
 * Sends one account or profile action to the ad server through Transport.call, after adding the
 * subscriber's stored id and client token to the caller's parameters. params builds those
 * parameter maps from key-value pairs. call turns an errorCode in the answer, or any Transport
 * failure, into a ServerException or ConnectionException.
 */
package com.callator.mobile.service;

import android.content.Context;

import com.callator.mobile.exception.ServerException;
import com.callator.mobile.sdk.dao.SubscriberSettingsDao;
import com.callator.mobile.sdk.exception.ConnectionException;
import com.callator.mobile.soap.Transport;

import java.util.HashMap;
import java.util.Map;

/**
 * One call of the SDK's account and profile services to the ad server, with the subscriber's
 * credentials; transport failures become the SDK's exceptions.
 */
final class ServerCalls {

    /**
     * Codes that call puts in its ServerException: 410 when the server switched the SDK off, and
     * 401 when it rejected the account.
     */
    static final int ACCOUNT_ERROR = 401, SUSPENDED = 423, TERMINATED = 410;

    private ServerCalls() {
    }

    static Map<String, String> call(Context context, String action, Map<String, String> params)
            throws ServerException, ConnectionException {
        SubscriberSettingsDao dao = new SubscriberSettingsDao(context);
        // Copies params so the caller's map is untouched; the two puts below replace any
        // subscriberId or clientToken the caller passed.
        Map<String, String> all = new HashMap<>(params);
        all.put("subscriberId", dao.getSubscriberId());
        all.put("clientToken", dao.getClientToken());
        try {
            Map<String, String> response = new Transport(context).call(action, all);
            if (response.containsKey("errorCode")) {
                throw new ServerException(Integer.parseInt(response.get("errorCode")), response.get("errorMessage"));
            }
            return response;
        } catch (Transport.TransientRequestException | Transport.TransientRetryLaterRequestException e) {
            throw new ConnectionException(e);
        } catch (Transport.KillSwitchException e) {
            throw new ServerException(TERMINATED, "terminated");
        } catch (Transport.PermanentAccountException e) {
            throw new ServerException(ACCOUNT_ERROR, "account rejected");
        } catch (Transport.RequestException e) {
            throw new ServerException(500, e.getMessage());
        }
    }

    static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        // Reads keys and values in pairs and drops a trailing key that has no value, e.g.
        // params("a", "1", "b") gives {a=1}. A repeated key keeps its last value.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }
}
