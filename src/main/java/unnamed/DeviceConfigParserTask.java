package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.config.DeviceConfigUtils;
import com.calmetra.wmc.device.DeviceSupportManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CipherUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Headers;
import okhttp3.ResponseBody;

/**
 *
 * parse the remote device cfg obtained from device.cfg api and if valid store them
 */
public class DeviceConfigParserTask extends BaseRunnable {

    private TaskListener listener;

    private GetDeviceConfigTask.DeviceConfigResult deviceConfig;

    private byte[] body;

    /**
     * Parser task constructor
     *
     * @param deviceConfig the result from device.cfg query
     * @param listener     the task lister
     */
    public DeviceConfigParserTask(GetDeviceConfigTask.DeviceConfigResult deviceConfig,
                                  TaskListener listener) {
        this.deviceConfig = deviceConfig;
        this.listener = listener;
    }

    /**
     * After a new device cfg is downloaded they are Stored in app storage but only if the file is
     * valid
     *
     * @param deviceConfig the downloaded remote device cfg
     * @return true if the new device cfg was stored, false otherwise
     */
    private boolean storeDeviceConfig(GetDeviceConfigTask.DeviceConfigResult deviceConfig) throws IOException {
        ResponseBody responseBody = deviceConfig.responseBody;
        // The check runs on the raw response bytes. A false result is returned as a failure, so
        // the caller falls back to the default config.
        if (!DeviceConfigUtils.shouldUseLocalConfigFile(new ByteArrayInputStream(bodyBytes()))) {
            UiLog.info("DeviceConfigParserTask", "storeNewDeviceCfg | ignore setup remote device config");
            return false;
        }

        UiLog.info("DeviceConfigParserTask", "storeNewDeviceCfg | new valid device cfg found");

        // file is valid, remove deprecated config before storing the new file
        if (!AppUtils.deleteFile(AccountManager.getInstance().getStorage().getDeviceConfigPath())) {
            UiLog.warnMessage("DeviceConfigParserTask", "storeNewDeviceCfg | Unable to delete deprecated device cfg file");
            return false;
        }

        //store the new device cfg
        if (AppUtils.saveBytesToFileOverwrite(AccountManager.getInstance().getStorage().getDeviceConfigPath(), bodyBytes(), true) == null) {
            UiLog.warnMessage("DeviceConfigParserTask", "storeNewDeviceCfg | Unable to store new device cfg file");
            return false;
        }

        // the new file was store now store the new etag value
        String newEtag = null;
        Headers headers = deviceConfig.headers;
        // Header names are matched exactly and case-sensitively. If several headers match, the
        // last one wins. If none match, the stored etag stays as it was.
        if (headers != null && headers.names() != null) {
            Iterable<String> iterator = headers.names();
            for (String headerKey : iterator) {
                if ("ETag".equals(headerKey)) {
                    newEtag = headers.get(headerKey);
                }
            }
        }

        //new etag available store it
        if (!TextUtils.isEmpty(newEtag)) {
            UiLog.debug("DeviceConfigParserTask", "storeNewDeviceCfg | store new etag: " + newEtag);
            PreferencesProvider.getDefaultPreferences().setDeviceConfigEtag(newEtag);
        }

        //save the source of the file
        PreferencesProvider.getDefaultPreferences().setDeviceConfigSource("REMOTE");

        return true;
    }

    /**
     * The body can be read once; its bytes are kept for the later reads.
     */
    private byte[] bodyBytes() throws IOException {
        if (body == null) {
            body = deviceConfig.responseBody.bytes();
        }
        return body;
    }

    private void loadDefaultConfig() {
        DeviceConfigUtils.setupEarlyDeviceConfig(COMLibApp.getContext());
    }


    @Override
    public void run() {
        ResponseBody response = deviceConfig.responseBody;

        // With no body there is nothing to parse, so the default config is loaded and failure is
        // reported.
        if (response == null) {
            //invalid downloaded files let's check if we have any previous version stored
            loadDefaultConfig();
            notifyTaskFinished(false);
            return;
        }

        InputStream is = null;
        InputStream js = null;
        boolean stored = false;
        try {
            is = new ByteArrayInputStream(bodyBytes());
            // The body is decrypted before validation. storeDeviceConfig later saves the bytes as
            // received, not the decrypted ones.
            js = CipherUtils.decryptStreamDefault(is);

            if (!AppUtils.isValidXml(js)) {
                UiLog.warnMessage("DeviceConfigParserTask", "DeviceCfgParser | doInBackground | New device cfg is not valid, skip update");
                loadDefaultConfig();
                notifyTaskFinished(false);
                return;
            }

            // Device support is loaded before the file is stored. If storing then fails, the
            // default config is loaded on top of it.
            DeviceSupportManager.getInstance().tryReadDeviceSupportFile(CipherUtils.decryptStreamDefault(new ByteArrayInputStream(bodyBytes())), false);


            UiLog.debug("DeviceConfigParserTask", "parse device support");

            if (storeDeviceConfig(deviceConfig)) {
                stored = true;
            } else {
                loadDefaultConfig();
                notifyTaskFinished(false);
            }
        } catch (Exception exception) {
            UiLog.warnMessage("DeviceConfigParserTask", "DeviceCfgParser | doInBackground | Error unable to Store remote cfg");
            loadDefaultConfig();
            notifyTaskFinished(false);
        } finally {
            AppUtils.closeQuietly(is);
            AppUtils.closeQuietly(js);
        }

        // success is notified only after the streams were closed
        if (stored) {
            notifyTaskFinished(true);
        }
    }

    /**
     * Notifies if the task was finished successfully.
     *
     * @param success True if was a success, false otherwise.
     */
    private void notifyTaskFinished(boolean success) {
        UiLog.info("DeviceConfigParserTask", "notifyTaskFinish | success=" + success);

        // With no listener, the result is only logged.
        TaskListener listener = this.listener;
        if (listener != null) {
            listener.onTaskFinished(success);
        }
    }

    /**
     * Interface definition for callback invoked when task gets finished.
     */
    public interface TaskListener {

        /**
         * Callback invoked when the task gets finished.
         *
         * @param success True if the task was completed successfully, false otherwise.
         */
        void onTaskFinished(boolean success);
    }
}
