package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;

import androidx.annotation.NonNull;

public final class SmsDefaultAppHelper {

    /**
     * Set this app as the default app to handle SMS messages
     *
     * @param context the application's context
     */
    public static void setDefaultSmsApp(@NonNull Context context) {
        // On API 29 and later the SMS role is requested through RoleManager. Older releases use
        // the Telephony change-default intent instead.
        if (com.calmetra.wmc.utils.CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q)) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
            com.calmetra.wmc.utils.ActivityUtils.safeStartActivity(context, createSmsRoleIntent(context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            Intent changeDefaultSmsAppIntent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            changeDefaultSmsAppIntent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.getPackageName());
            changeDefaultSmsAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            com.calmetra.wmc.utils.ActivityUtils.safeStartActivity(context, changeDefaultSmsAppIntent);
        }
    }

    @SuppressLint("WrongConstant")
    @NonNull
    private static Intent createSmsRoleIntent(@NonNull Context context) {
        // Call this only on API 29 or later, because RoleManager and ROLE_SERVICE do not exist on
        // older releases.
        RoleManager roleManager = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);
        return roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS);
    }

    /**
     * Set this app as the default app to handle SMS messages, expecting a result from the
     * started activity
     *
     * @param activity    the activity to start for result
     * @param requestCode the request code which will be sent to onActivityResult
     */
    public static void setDefaultSmsAppForResult(@NonNull Activity activity, int requestCode) {
        if (com.calmetra.wmc.utils.CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q)) {
            Intent changeDefaultSmsAppIntent = createSmsRoleIntent(activity);
            com.calmetra.wmc.utils.ActivityUtils.startActivityForResultSafe(activity, changeDefaultSmsAppIntent, requestCode);
        } else {
            // No NEW_TASK flag is set here, because the request starts from an Activity and waits
            // for a result.
            Intent changeDefaultSmsAppIntent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            changeDefaultSmsAppIntent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, activity.getPackageName());
            com.calmetra.wmc.utils.ActivityUtils.startActivityForResultSafe(activity, changeDefaultSmsAppIntent, requestCode);
        }
    }

}
