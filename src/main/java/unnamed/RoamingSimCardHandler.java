/*
 * Keeps physical SIM records (ICCID, IMSI and carrier name) as JSON in info.json under the
 * saved-login directory. The constructor queues HandlerRunnable. loadSavedInfo, reached through
 * startLoad, reads the file and then listens for SIM state changes. saveSimCardInfo, reached
 * through handleSimSlotInfo, replaces any entry with the same ICCID and rewrites the file only
 * when the list changed. SIM state and permission changes are handed to background tasks.
 */
package unnamed;

import com.calmetra.wmc.login.LoginValues;

import com.google.gson.Gson;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class RoamingSimCardHandler implements SimStateListener, PermissionUtils.PermissionListener {

    private final String fileName = "info.json";
    /**
     * Starts empty, so findByIccid and saveSimCardInfo work before a load has finished, or when no
     * load happens.
     */
    private SavedHardSimInfoWrapper wrapper = new SavedHardSimInfoWrapper(new ArrayList<>());

    public RoamingSimCardHandler() {

        TaskExecutors.launchFunction(new HandlerRunnable(this));
    }

    public static final void handleSimSlotInfo(RoamingSimCardHandler hw, SIMSlotInfo simSlotInfo) {
        hw.saveSimCardInfo(simSlotInfo);
    }

    public static final void startLoad(RoamingSimCardHandler hw) {
        hw.loadSavedInfo();
    }

    private final void loadSavedInfo() {
        // Without storage permission the method returns here, so it neither registers for
        // permission changes nor reads the file nor listens for SIM changes.
        if (!PermissionUtils.hasStoragePermissions(COMLibApp.getContext())) {
            UiLog.debug("RoamingSimCardHandler", "start | Missing Storage permissions");
            return;
        }
        PermissionUtils.addPermissionListener(this);
        String json = SaveToFileUtils.Companion.readJsonFile(LoginValues.SAVED_LOGIN_INFO_DIRECTORY_PATH, this.fileName);
        SavedHardSimInfoWrapper loaded;
        // Missing content, empty content, a null parse result and a parse exception all fall back
        // to an empty list.
        if (json == null || json.length() == 0) {
            loaded = new SavedHardSimInfoWrapper(new ArrayList<>());
        } else {
            try {
                loaded = new Gson().fromJson(json, SavedHardSimInfoWrapper.class);
                if (loaded == null) {
                    loaded = new SavedHardSimInfoWrapper(new ArrayList<>());
                }
            } catch (Exception e) {
                loaded = new SavedHardSimInfoWrapper(new ArrayList<>());
            }
        }

        this.wrapper = loaded;
        UiLog.debug("RoamingSimCardHandler", "init | hardSimCardInfoWrapper=" + this.wrapper);
        AccountLoginManager.getDefaultManager().addSimStateListener(this);
    }

    @Override
    public void onPermissionsChanged() {
        UiLog.debug("RoamingSimCardHandler", "onPermissionResult");
        TaskExecutors.launchFunction(new PermissionResultTask(this));
    }

    public final SavedHardSimInfo findByIccid(String iccid) {
        for (SavedHardSimInfo info : this.wrapper.getItems()) {
            // The ICCID match ignores case, and a fresh copy is returned, so changing the result
            // leaves the stored entry as it was.
            if (iccid.equalsIgnoreCase(info.getIccid())) {
                return new SavedHardSimInfo(info.getIccid(), info.getImsi(), info.getCarrierName());
            }
        }
        return null;
    }

    @Override
    public void onSimStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason, Account account) {
        TaskExecutors.launchFunction(new RoamingSimStateTask(this, account, state));
    }

    private final void saveSimCardInfo(SIMSlotInfo simSlotInfo) {
        UiLog.debug("RoamingSimCardHandler",
                "saveSimCardInfo | simSlotInfo=" + DebugStrings.simSlotInfoToString(simSlotInfo));
        String iccid;
        // A null simSlotInfo or a null field becomes an empty string. A record is kept only when
        // both ICCID and IMSI are non-empty.
        if (simSlotInfo == null || (iccid = simSlotInfo.getId()) == null) {
            iccid = "";
        }
        String imsi;
        if (simSlotInfo == null || (imsi = simSlotInfo.getIMSI()) == null) {
            imsi = "";
        }
        String carrierName;
        if (simSlotInfo == null || (carrierName = simSlotInfo.getCarrierName()) == null) {
            carrierName = "";
        }
        if (iccid.length() != 0 && imsi.length() != 0) {
            // Works on a copy, so wrapper keeps its list until a change is confirmed. Example:
            // with stored [A(X), B(Y)] and new ICCID X, A is removed and the new entry is
            // appended, giving [B, new].
            List<SavedHardSimInfo> items = new ArrayList<>(this.wrapper.getItems());
            Iterator<SavedHardSimInfo> iterator = items.iterator();

            while (iterator.hasNext()) {
                if (iccid.equalsIgnoreCase(iterator.next().getIccid())) {
                    iterator.remove();
                }
            }

            items.add(new SavedHardSimInfo(iccid, imsi, carrierName));
            // Order counts in this check: re-saving the last entry unchanged skips the write, but
            // the same entry moved to the end counts as a change.
            boolean hasChanged = !Objects.equals(this.wrapper.getItems(), items);
            UiLog.debug("RoamingSimCardHandler", "saveSimCardInfo | hasChanged=" + hasChanged);
            if (hasChanged) {
                this.wrapper = new SavedHardSimInfoWrapper(items);
                SaveToFileUtils.Companion.saveJsonFile(LoginValues.SAVED_LOGIN_INFO_DIRECTORY_PATH, this.fileName, this.wrapper);
            }
        }
    }

    @Override
    public void onPermissionsUpdating() {
    }
}
