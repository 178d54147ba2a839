/*
 * Decides whether a SIM's country and network code pair is listed in a whitelist read from an
 * encrypted JSON asset. The whitelist is parsed once, on first lookup, through a Kotlin lazy
 * delegate. Its initializer, WhitelistProvider, calls back into getWhitelist, which runs
 * loadWhitelistJson and then parses the text with Gson. Each lookup picks the fallback list or the
 * default list, depending on whether the account capabilities allow fallback mode for the given
 * network country code. Callers use the singleton INSTANCE's int overload, or the static string
 * overload, which parses the codes first.
 */
package com.calmetra.wmc.provisioning.whitelist;

import org.jetbrains.annotations.NotNull;
import android.app.Application;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.provisioning.ProvisioningUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CipherUtils;

import java.io.Closeable;
import java.io.InputStream;
import java.nio.charset.Charset;

import unnamed.AccountManager2;
import com.google.gson.Gson;
import kotlin.jvm.JvmStatic;
import kotlin.reflect.KProperty;
import unnamed.UiLog;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Determines whether a SIM card is whitelisted, using the whitelist loaded from the application
 * assets.
 */
public final class WhitelistController {

    /**
     * Holds a single entry, the reflective reference to the delegated whitelistWrapper property,
     * filled in the static block below.
     */
    static final KProperty[] $$delegatedProperties;
    public static final WhitelistController INSTANCE;
    private static final String TAG = "WhitelistController";
    /**
     * Created with WhitelistProvider as its initializer, so the asset is read on the first
     * getWhitelistWrapper call, not when the class loads; Kotlin's default lazy mode runs that
     * initializer at most once even across threads.
     */
    private static final Lazy whitelistWrapper$delegate;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WhitelistController.class), "whitelistWrapper",
                "getWhitelistWrapper()Lcom/calmetra/wmc/provisioning/whitelist/WhitelistWrapper;");
        Reflection.property1(property);
        properties[0] = property;
        $$delegatedProperties = properties;
        // Assigned before the delegate is built; the lazy initializer later passes this same
        // instance back into getWhitelist.
        INSTANCE = new WhitelistController();
        whitelistWrapper$delegate = LazyKt.lazy(WhitelistProvider.INSTANCE);
    }

    private WhitelistController() {
    }

    /**
     * Loads the whitelist for the lazy delegate.
     */
    public static final WhitelistWrapper getWhitelist(WhitelistController controller) {
        // Static bridge that lets WhitelistProvider, a separate class, reach the private loader.
        return controller.loadWhitelistWrapper();
    }

    private WhitelistWrapper getWhitelistWrapper() {
        Lazy lazy = whitelistWrapper$delegate;
        KProperty property = $$delegatedProperties[0];

        // After the first load every call returns the same wrapper, so an empty-list result from a
        // failed load stays in place for the life of the class.
        return (WhitelistWrapper)lazy.getValue();
    }

    /**
     * Never returns null. A null or empty asset string, a null parse result or any parse exception
     * all fall back to a wrapper built from CollectionsKt.emptyList() for both lists. The isSimWhitelisted checks
     * then throw because both lists are empty.
     */
    private final WhitelistWrapper loadWhitelistWrapper() {
        WhitelistWrapper whitelistWrapper;

        UiLog.debug(TAG, "initWhitelist");

        String rawJson = loadWhitelistJson();

        boolean shouldInitDefault;

        // Null and "" both take the empty-list path; only a non-empty string reaches Gson.
        if (rawJson != null) {
            if (rawJson.length() == 0) {
                shouldInitDefault = true;
            } else {
                shouldInitDefault = false;
            }
        } else {
            shouldInitDefault = true;
        }

        if (shouldInitDefault) {
            whitelistWrapper = new WhitelistWrapper(CollectionsKt.emptyList(), CollectionsKt.emptyList());
        } else {
            try {
                // Malformed JSON throws and is caught below; a null result is replaced by empty
                // lists on the next step.
                WhitelistWrapper result = new Gson().fromJson(rawJson,
                        WhitelistWrapper.class);

                if (result == null) {
                    result = new WhitelistWrapper(CollectionsKt.emptyList(), CollectionsKt.emptyList());
                }

                whitelistWrapper = result;
            } catch (Exception e) {
                UiLog.error(TAG, "initWhitelist", e);
                whitelistWrapper = new WhitelistWrapper(CollectionsKt.emptyList(), CollectionsKt.emptyList());
            }
        }

        return whitelistWrapper;
    }


    /**
     * Returns the decrypted contents of the whitelist.json asset as a string in the UTF-8 charset.
     * Returns null when decryption yields no stream or when any step throws; the exception is
     * logged, not rethrown.
     */
    private final String loadWhitelistJson() {
        InputStream whitelistStream = null;
        UiLog.debug(TAG, "loadWhitelistJsonFromAssets");

        Application application;

        try {
            try {
                application = WmcApplication.getInstance();

                Intrinsics.checkExpressionValueIsNotNull(application, "WmcApplication.getInstance()");

                // The asset stream is handed to the decrypt step, and only the returned stream is
                // kept for closing in the finally block.
                whitelistStream = CipherUtils.decryptStreamLegacy(application.getAssets().open("whitelist.json"));

                if (whitelistStream == null) {
                    return null;
                } else {
                    byte[] streamArray;
                    Charset charset;

                    // The buffer length comes from available(), and a single read call fills it;
                    // the string is then built from the whole buffer.
                    streamArray = new byte[whitelistStream.available()];
                    whitelistStream.read(streamArray);
                    charset = Charsets.UTF_8;

                    return new String(streamArray, charset);
                }
            } catch (Exception e) {
                UiLog.error(TAG, "loadWhitelistJsonFromAssets", e);

                return null;
            }
        } finally {

            // Runs after every return and every caught exception; whitelistStream is still null
            // here if opening or decrypting failed or returned no stream.
            AppUtils.closeQuietly((Closeable) whitelistStream);
        }
    }

    /**
     * Uses the SIM's own country code as the network code, so the fallback decision rests on the
     * SIM country, e.g. (262, 1) checks isAllowedForMcc("262").
     */
    public final boolean isSimWhitelisted(int mobileCountryCode, int mobileNetworkCode) {
        return this.isSimWhitelisted(mobileCountryCode, mobileNetworkCode,
                String.valueOf(mobileCountryCode));
    }

    /**
     * Only mcc and mnc are parsed; networkMcc is passed through as text. Leading zeros vanish, so
     * mnc "01" and "1" match the same entry, and non-numeric input such as "" logs and returns
     * false. The IllegalStateException for an empty whitelist is not caught here.
     */
    @JvmStatic
    public static final boolean isSimWhitelisted(@NotNull String mcc,
            @NotNull String mnc,
            @NotNull String networkMcc) {
        WhitelistController controller;
        boolean retVal;
        Intrinsics.checkParameterIsNotNull(mcc, "mcc");
        Intrinsics.checkParameterIsNotNull(mnc, "mnc");
        Intrinsics.checkParameterIsNotNull(networkMcc, "networkMcc");
        try {
            controller = INSTANCE;
            retVal = controller.isSimWhitelisted(Integer.parseInt(mcc),
                    Integer.parseInt(mnc), networkMcc);
        } catch (NumberFormatException e) {
            UiLog.errorMessage(TAG,
                    "isSimWhitelisted | NumberFormatException | mcc=" + mcc +
                            " mnc=" + mnc + " networkMcc=" + networkMcc);
            return false;
        }
        return retVal;

    }

    private final boolean isSimWhitelisted(int mobileCountryCode, int mobileNetworkCode,
            String localMobileCountryCode) {
        UiLog.debug(TAG,
                "isSimWhitelisted | mcc=" + mobileCountryCode + " mnc=" + mobileNetworkCode +
                        " networkMcc=" + localMobileCountryCode);
        Throwable throwable;

        // Throws only when both lists are empty; if just the selected list is empty, the lookup
        // below returns false.
        if (getWhitelistWrapper().getDefaultWhitelist().isEmpty() && getWhitelistWrapper().getFallbackWhitelist().isEmpty()) {
            throwable = new IllegalStateException("isSimWhitelisted | Empty Sim card Whitelist");

            throw (IllegalStateException) throwable;
        } else {

            // contains() compares entries through SimInfoWrapper's equals, using the parsed
            // country and network codes.
            SimInfoWrapper localSim = new SimInfoWrapper(mobileCountryCode, mobileNetworkCode);

            // Fallback list when fallback mode is allowed for the network country code, default
            // list otherwise.
            return this.isAllowedForMcc(localMobileCountryCode) ?
                    getWhitelistWrapper().getFallbackWhitelist().contains(localSim) :
                    getWhitelistWrapper().getDefaultWhitelist().contains(localSim);
        }
    }

    /**
     * Returns whether the given <code>mcc</code> may use the fallback whitelist: the account
     * capabilities allow fallback mode and the <code>mcc</code> is not a provisioning error code.
     *
     * @param mcc The mobile country code
     * @return <code>true</code> if values are allowed; <code>false</code> otherwise.
     */
    public final boolean isAllowedForMcc(@NotNull String mcc) {


        Intrinsics.checkParameterIsNotNull(mcc, "mcc");

        // Capabilities are read again on every call, so a change in the account's fallback
        // permission takes effect on the next lookup.
        AccountManager2 accountManager = AccountManager.getInstance();

        Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");

        AccountCapabilities capabilities = accountManager.getCapabilities();

        Intrinsics.checkExpressionValueIsNotNull(capabilities, "AccountManager.getInstance().carrierSelfCapabilities");

        boolean allowed;

        // Both conditions must hold: fallback mode allowed by capabilities, and the code not a
        // provisioning error code.
        if (capabilities.allowsFallbackMode() && !ProvisioningUtils.isProvisioningErrorCode(mcc)) {

            allowed = true;
        } else {

            allowed = false;
        }

        return allowed;

    }

}
