/*
 * Asks the provisioning server over HTTP to remove the current user. run first checks that the
 * default account is configured and that its configuration yields a number, an IMS password and a
 * provisioning URL; any missing piece shows the error toast and stops. Otherwise it shows a
 * progress dialog and sends a DELETE request with a client built from those credentials. On
 * success it restarts the login manager, on failure it shows the toast, and a finally block
 * removes the progress dialog.
 */
package unnamed;

import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.provisioning.ProvisioningDialogs;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ToastUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request to remove the user in ACS.
 *
 * <p>Shows error if any of the mandatory params are missing or any other error occurs during
 * request
 */

public class RemoveUserTask extends BaseRunnable {

    private static final String TAG = "RemoveUserTask";

    @Override
    public void run() {
        if (!AccountLoginManager.getDefaultManager().isConfigured()) {
            UiLog.debug(TAG, "removeUser | Aborting, jio account not configured");
            showRemoveError();
            return;
        }
        AccountConfigProvider config = AccountManager.getInstance().getConfiguration();
        if (config == null) {
            UiLog.debug(TAG, "removeUser | Aborting, jio account configuration not found");
            showRemoveError();
            return;
        }
        URI defaultAccountUri = UriManager.getInstance().getAccountUri(0);
        // Without an account URI the number becomes empty and fails the check below.
        String msisdn = defaultAccountUri != null ? defaultAccountUri.getUsername() : "";
        String imsPwd = config.getImsPassword();
        String acsConfigHost = config.getSimProvisioningUrl();

        if (TextUtils.isEmpty(msisdn) || TextUtils.isEmpty(imsPwd) || TextUtils.isEmpty(acsConfigHost)) {
            String m = "removeUser | Aborting, found empty param";
            // The log records only whether each value is empty, so the password itself is not
            // written to the log.
            m += " msisdn=" + TextUtils.isEmpty(msisdn);
            m += " imsPassword=" + TextUtils.isEmpty(imsPwd);
            m += " acsConfigHost=" + TextUtils.isEmpty(acsConfigHost);
            UiLog.debug(TAG, m);
            showRemoveError();
            return;
        }

        ProvisioningDialogs.showRemoveUserProgressDialog();

        try {
            // The HTTP client is built from the number and the IMS password.
            OkHttpClient httpClient = HttpClientFactory.createHttpClient(true, msisdn, imsPwd);
            // The path is appended with no separator, so the provisioning URL must already end
            // with a slash.
            String url = acsConfigHost + "app/rest/secure/removercs";
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.delete();

            Request request = builder.build();
            UiLog.debug(TAG, "removeUser | request=" + request);
            // execute() is synchronous and blocks this thread until a response or an exception
            // arrives.
            Response response = httpClient.newCall(request).execute();
            UiLog.debug(TAG, "removeUser | response=" + response);
            if (response != null && response.isSuccessful()) {
                AccountLoginManager.getDefaultManager().onStart();
            } else {
                showRemoveError();
            }
            if (response != null) {
                response.close();
            }
        } catch (Exception e) {
            UiLog.error(TAG, "removeUser | error removing user from ACS | ", e);
            showRemoveError();
        } finally {
            // Every path past the dialog being shown reaches this removal.
            DialogManager.get().removeDialogById("dialog_acs_remove_user_progress");
        }
    }

    private void showRemoveError() {
        ToastUtils.showLongToastResId(R.string.error_message_remove_user);
    }
}
