package com.dortatra.wcl.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

/**
 * Default SMS app handling, available from Android 4.4 (KitKat).
 */
public final class KitKatHelper {

    private KitKatHelper() {
    }

    public static boolean isDefaultSmsApp(Context context) {
        return context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
    }

    /** Asks the user to make this app the default SMS app. */
    public static void setDefaultSmsApp(Context context) {
        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
