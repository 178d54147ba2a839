/*
 * Activates the subscriber on the ad server. After checking for a SIM and an advertising id, it
 * sends ActivateWithAdvertisingId through Transport.call and stores the returned subscriber data
 * and the advertising info it used. The account status in SubscriberSettingsDao tracks the
 * attempt: it is set to 4 before the request and reset on each failure.
 */
package com.callator.mobile.service.registration;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.callator.mobile.exception.ServerException;
import com.callator.mobile.exception.SuspendedException;
import com.callator.mobile.model.AdvertisingInfo;
import com.callator.mobile.sdk.dao.SubscriberSettingsDao;
import com.callator.mobile.sdk.exception.AdvertisingIdException;
import com.callator.mobile.sdk.exception.ConnectionException;
import com.callator.mobile.sdk.exception.SimCardException;
import com.callator.mobile.sdk.exception.TerminatedException;
import com.callator.mobile.soap.Transport;
import com.callator.mobile.soap.response.ActivationMessageResponse;
import com.callator.mobile.utils.AdvertisingInfoProvider;
import com.callator.mobile.utils.ComponentInitializer;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers (activates) the subscriber on the ad server with the device's advertising id.
 */
public class AdvertisingIdRegistrar {

    private final Context context;

    public AdvertisingIdRegistrar(Context context) {
        this.context = context;
    }

    public void register() throws TerminatedException, SuspendedException, ServerException, SimCardException,
            AdvertisingIdException, ConnectionException {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Both checks run before any status change, so a missing SIM or advertising id leaves the
        // stored status as it was.
        if (tm == null || tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            throw new SimCardException("ERR_CLIENT_NO_SIM_CARD");
        }
        AdvertisingInfo info = AdvertisingInfoProvider.getAdvertisingInfo(context);
        if (!info.isAvailable()) {
            throw new AdvertisingIdException("no advertising id");
        }
        SubscriberSettingsDao dao = new SubscriberSettingsDao(context);
        // 4 = registering
        dao.setAccountStatus(4);
        // Unlike ServerCalls.call, no subscriber id or client token is added. Transport.call
        // leaves any null value out of the envelope.
        Map<String, String> params = new HashMap<>();
        params.put("advertisingId", info.getAdvertisingId());
        params.put("deviceId", ComponentInitializer.getDeviceId());
        params.put("gidHash", ComponentInitializer.getGidHash());
        Map<String, String> response;
        try {
            response = new Transport(context).call("ActivateWithAdvertisingId", params);
        } catch (Transport.TransientRequestException | Transport.TransientRetryLaterRequestException e) {
            dao.setAccountStatus(0);
            throw new ConnectionException(e);
        } catch (Transport.KillSwitchException e) {
            // The kill switch (HTTP 410) leaves status 3; every other failure goes back to 0.
            dao.setAccountStatus(3);
            throw new TerminatedException(e);
        } catch (Transport.PermanentAccountException e) {
            dao.setAccountStatus(0);
            throw new SuspendedException(e);
        } catch (Transport.RequestException e) {
            dao.setAccountStatus(0);
            throw new ServerException(500, e.getMessage());
        }
        // Reached only on success; this method sets no status after success.
        dao.saveSubscriber(ActivationMessageResponse.fromValues(response));
        dao.setRegistrationAdvertisingId(info);
    }
}
