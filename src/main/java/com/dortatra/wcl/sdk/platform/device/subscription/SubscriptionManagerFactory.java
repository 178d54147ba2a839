/*
 * Chooses one subscription manager for the device. It tries candidates in the order of the private
 * enum, from the newest platform level down to the single-SIM fallback, and returns the first one
 * that gets constructed. A candidate is skipped when the running SDK is below its level. When its
 * constructor or dependency check throws, the error is logged and the next candidate is tried.
 */
package com.dortatra.wcl.sdk.platform.device.subscription;

import android.content.Context;
import android.os.Build;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

public class SubscriptionManagerFactory {

    private static final String TAG = "COMLib.SubscriptionManagerFactory";

    // Prevent instantiation
    private SubscriptionManagerFactory()
    {
    }

    public static SubscriptionManagerBase newSubscriptionManager(final Context app_context, final DeviceController deviceController)
    {
        SubscriptionManagerBase sub_manager = null;

        // Used only to test whether dependency classes exist, without initializing them.
        final ClassLoader class_loader = ClassLoader.getSystemClassLoader();

        // values() returns the constants in declaration order, so that order is the priority.
        for (SubscriptionManager manager : SubscriptionManager.values())
        {
            try
            {
                switch (manager)
                {
                    case API_24:
                    {
                        // When the SDK check fails, sub_manager stays null and the loop moves on
                        // to the next entry.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        {
                            sub_manager = new SubscriptionManagerAPI24(app_context, deviceController);
                        }
                        break;
                    }
                    case API_23:
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            sub_manager = new SubscriptionManagerAPI23(app_context, deviceController);
                        }
                        break;
                    }
                    case API_22:
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                        {
                            sub_manager = new SubscriptionManagerAPI22(app_context, deviceController);
                        }
                        break;
                    }
                    case API_21:
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {
                            sub_manager = new SubscriptionManagerAPI21(deviceController);
                        }
                        break;
                    }
                    case MIUI:
                    {
                        // Class.forName with initialize set to false only checks that each class
                        // exists; a missing one throws into the catch below and skips this
                        // candidate.
                        for (String item : SubscriptionManagerMIUI.ClassLoader.DEPENDENCIES)
                        {
                            Class.forName(item, false, class_loader); // check if class is present
                        }
                        sub_manager = new SubscriptionManagerMIUI(app_context);
                        break;
                    }
                    case SIM_INFO_DB:
                    {
                        sub_manager = new SubscriptionManagerSimInfoDB(app_context);
                        break;
                    }
                    // SINGLE_SIM reaches this branch; its constructor only sets a tag, so the
                    // search ends here at the latest.
                    default:
                    {
                        sub_manager = new SubscriptionManagerSingleSIM();
                        break;
                    }
                }
            }
            catch (Throwable e)
            {
                // Throwable also covers errors such as a missing class or method raised while a
                // version-specific constructor runs. Resetting to null keeps the loop going.
                ReportManagerAPI.debug(TAG, "failed to load " + manager + ": " + e.getMessage());
                sub_manager = null;
            }

            if (sub_manager != null)
            {
                ReportManagerAPI.info(TAG, "loaded " + manager);
                break;
            }
        }

        return sub_manager;
    }

    /**
     * Declaration order sets the order in which candidates are tried.
     */
    private enum SubscriptionManager
    {
        API_24,
        API_23,
        API_22,
        API_21,
        MIUI,
        SIM_INFO_DB,
        SINGLE_SIM,
    }
}
