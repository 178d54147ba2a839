/*
 * Builds and holds one instance each of the device-specific telephony, subscription, SMS, MMS,
 * call and call-intent helpers, chosen by factories from the context, the per-device configuration
 * and whether the device has more than one SIM. init creates them in dependency order and can be
 * called again to rebuild the set. On a rebuild, the previous telephony manager is deinitialized
 * and handed to its replacement. The getters and init share the instance lock, so a getter called
 * during init waits and then sees the complete new set. Before the first init, every getter
 * returns null.
 */
package com.dortatra.wcl.sdk.platform.device;

import android.content.Context;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.device.intentreader.call.CallIntentReaderBase;
import com.dortatra.wcl.sdk.platform.device.intentreader.call.CallIntentReaderFactory;
import com.dortatra.wcl.sdk.platform.device.mms.MMSManagerBase;
import com.dortatra.wcl.sdk.platform.device.mms.MMSManagerFactory;
import com.dortatra.wcl.sdk.platform.device.provider.call.CallProviderBase;
import com.dortatra.wcl.sdk.platform.device.provider.call.CallProviderFactory;
import com.dortatra.wcl.sdk.platform.device.provider.mms.MMSProviderBase;
import com.dortatra.wcl.sdk.platform.device.provider.mms.MMSProviderFactory;
import com.dortatra.wcl.sdk.platform.device.provider.sms.SMSProviderBase;
import com.dortatra.wcl.sdk.platform.device.provider.sms.SMSProviderFactory;
import com.dortatra.wcl.sdk.platform.device.sms.SMSManagerBase;
import com.dortatra.wcl.sdk.platform.device.sms.SMSManagerFactory;
import com.dortatra.wcl.sdk.platform.device.subscription.SubscriptionManagerBase;
import com.dortatra.wcl.sdk.platform.device.subscription.SubscriptionManagerFactory;
import com.dortatra.wcl.sdk.platform.device.telephony.TelephonyManagerBase;
import com.dortatra.wcl.sdk.platform.device.telephony.TelephonyManagerFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceController {
    private CallIntentReaderBase mCallIntentReader;

    private CallProviderBase mCallProvider;

    private MMSManagerBase mMMSManager;

    private MMSProviderBase mMMSProvider;

    private SMSManagerBase mSMSManager;

    private SMSProviderBase mSMSProvider;

    private SubscriptionManagerBase mSubscriptionManager;

    private TelephonyManagerBase mTelephonyManager;

    
    public synchronized ICallIntentReader getCallIntentReader() {
        return mCallIntentReader;
    }

    public synchronized ICallProvider getCallProvider() {
        return mCallProvider;
    }

    public synchronized IMMSManager getMMSManager() {
        return mMMSManager;
    }

    public synchronized IMMSProvider getMMSProvider() {
        return mMMSProvider;
    }

    public synchronized ISMSManager getSMSManager() {
        return mSMSManager;
    }

    public synchronized ISMSProvider getSMSProvider() {
        return mSMSProvider;
    }
    
    public synchronized ISubscriptionManager getSubscriptionManager() {
        return mSubscriptionManager;
    }
    
    public synchronized ITelephonyManager getTelephonyManager() {
        return mTelephonyManager;
    }

    public synchronized void init( final HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig) {
        
        final Context context = COMLibApp.getContext();
        // Created before the telephony manager, which receives this controller while the
        // subscription manager is already set.
        mSubscriptionManager = SubscriptionManagerFactory.newSubscriptionManager(context, this);

        // On re-init, the old manager is deinitialized before the replacement is created and is
        // then passed to the new manager's init. On the first call, both steps see null.
        if (mTelephonyManager != null){
            mTelephonyManager.deinit(context);
        }
        TelephonyManagerBase oldManager = mTelephonyManager;
        
        mTelephonyManager = TelephonyManagerFactory.newTelephonyManager( context, this);
        mTelephonyManager.init(context, oldManager);

        // Multi-SIM here means a SIM card count above one, so 2 gives true and 1 or 0 gives false.
        // It is computed once and passed to the SMS, MMS and call factories; the call-intent
        // reader gets no flag.
        boolean multiSIMDevice = mTelephonyManager.getSIMCardCount() > 1;
        mCallIntentReader = CallIntentReaderFactory.newCallIntentReader(context, this, deviceConfig);
        mSMSManager = SMSManagerFactory.newSMSManager(context, this, multiSIMDevice);
        mMMSManager = MMSManagerFactory.newMMSManager(context, this, deviceConfig, multiSIMDevice);
        mCallProvider = CallProviderFactory.newCallProvider(context, this, deviceConfig, multiSIMDevice);
        mSMSProvider = SMSProviderFactory.newSMSProvider(context, this, deviceConfig, multiSIMDevice);
        mMMSProvider = MMSProviderFactory.newMMSProvider(context, this, deviceConfig, multiSIMDevice);
    }
    
    /** Determines if the current device is a Multi-SIM device or not. */
    public synchronized boolean isMultiSIMDevice() {
        // Delegates to the telephony manager's own check rather than the card-count flag used in
        // init, and requires init to have run first.
        return this.mTelephonyManager.isMultiSIMDevice();
    }
}
