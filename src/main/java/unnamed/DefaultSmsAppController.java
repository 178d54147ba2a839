package unnamed;

import android.app.Activity;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.util.KitKatHelper;

/**
 * Knows whether this app is the device's default SMS app and asks the user to make it so.
 */
public final class DefaultSmsAppController {

    private static final String TAG = "DefaultSmsAppController";

    private static final DefaultSmsAppController instance = new DefaultSmsAppController();

    private DefaultSmsAppController() {
    }

    public static DefaultSmsAppController getInstance() {
        return instance;
    }

    /**
     * Starts the system request to become the default SMS app; the result arrives in the
     * activity's onActivityResult with the given request code.
     */
    public static void requestDefaultSmsApp(Activity activity, int requestCode) {
        SmsDefaultAppHelper.setDefaultSmsAppForResult(activity, requestCode);
    }

    public boolean isDefaultMessagingApp() {
        return KitKatHelper.isDefaultSmsApp(COMLibApp.getContext());
    }

    public boolean isDefaultSmsApp() {
        return isDefaultMessagingApp();
    }

    /**
     * The SMS features that need the default SMS app are offered only once the user accepted it.
     */
    public boolean shouldRequestDefaultSms() {
        return !isDefaultMessagingApp();
    }

    /**
     * Receives the answer of the default SMS app request.
     */
    public void setDefaultMessagingApp(boolean isDefault) {
        UiLog.debug(TAG, "setDefaultMessagingApp | isDefault=" + isDefault
                + " | system=" + isDefaultMessagingApp());
    }
}
