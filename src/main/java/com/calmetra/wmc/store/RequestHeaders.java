/*
 * Builds the header map for store requests. It combines the active SIM slot's carrier codes, the
 * app version, the username of URI 0, and an optional product id and token.
 */
package com.calmetra.wmc.store;

import android.text.TextUtils;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.UiLog;

/**
 * Builds the request headers sent by the Store module.
 */
public abstract class RequestHeaders {

    /**
     * Gives the same headers without productId or token entries.
     */
    public static Map<String, String> getRequestHeaders() {
        return buildRequestHeaders(null, null);
    }

    public static Map<String, String> buildRequestHeaders(String productId, String token) {
        Account account = AccountManager.getInstance().getCurrentAccount();
        String mcc = "", mnc = "";
        // Carrier codes are read only when the current account is loaded and its active slot id is
        // not negative; otherwise both stay empty.
        if (account != null && account.isLoaded()) {
            SIMSlotInfo slot = account.getSimManagerApi().getActiveSIMSlotInfo();
            if (slot.getSlotId() > -1) {
                mcc = slot.getMCC();
                mnc = slot.getMNC();
            }
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("platform", "android");
        headers.put("version", AppUtils.getAppVersionName());
        // Empty codes fall back to fixed placeholders, so the mcc and mnc keys are always present.
        // For example, an unloaded account yields mcc "000" and mnc "00".
        headers.put("mcc", TextUtils.isEmpty(mcc) ? "000" : mcc);
        headers.put("mnc", TextUtils.isEmpty(mnc) ? "00" : mnc);

        URI uri = UriManager.getInstance().getUri(0);
        // With no URI the msisdn header is left out and only a warning is logged; the headers are
        // still returned.
        if (uri != null) {
            headers.put("msisdn", uri.getUsername());
        } else {
            UiLog.warnMessage("RequestHeaderProvider", "getRequestHeaders | Failed to obtain the user's identity.");
        }

        // productId is added whenever it is non-null, even if empty, while token below is skipped
        // when null or empty.
        if (productId != null) {
            headers.put("productId", productId);
        }

        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }

        return headers;
    }
}
