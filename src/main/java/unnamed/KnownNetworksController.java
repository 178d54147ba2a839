/*
 * Keeps a list of network MAC addresses together with a validity flag, stored in networks.json,
 * and answers whether the current network is a known valid one. The list is a static wrapper.
 * loadNetworks fills it from the file once storage permission is granted and then subscribes to
 * SIM item changes, which are passed to VirtualSimDiscoveryTask. saveNetworkInfo, reached through
 * saveNetworkInfoOf, rebuilds the list for the current MAC and writes it back only when it
 * differs. Before any load the list is empty, so isCurrentNetworkKnown returns false.
 */
package unnamed;

import com.google.gson.Gson;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.login.discovery.networks.entities.KnownNetworkInfoWrapper;
import com.calmetra.wmc.login.discovery.networks.entities.KnownNetworksListWrapper;
import com.calmetra.wmc.login.LoginValues;
import com.calmetra.wmc.utils.PermissionUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Controller for the Known Networks.
 *
 *  - Loads the networks from storage
 *  - Observes changes of Sim cards and saves the current network address and if the sim card is ready or not
 */
public final class KnownNetworksController implements
        ItemSetListener,
        PermissionUtils.PermissionListener {

    public static final KnownNetworksController INSTANCE = new KnownNetworksController();
    /**
     * Starts empty. The code here always replaces the whole wrapper rather than editing the list
     * inside it.
     */
    private static KnownNetworksListWrapper knownNetworks = new KnownNetworksListWrapper(new ArrayList<>());

    static {
        TaskExecutors.launchSafely(WarmUpAction.INSTANCE::supply);
    }

    // singleton
    private KnownNetworksController() {
    }

    public static final void saveNetworkInfoOf(KnownNetworksController controller, SimCardInfo simCardInfo) {
        controller.saveNetworkInfo(simCardInfo);
    }

    @FeatureGate
    @NonNull
    public static final KnownNetworksController getInstance() {
        return INSTANCE;
    }

    private final void loadNetworks() {
        // The permission listener is removed only after this check passes. Without storage
        // permission any registration stays in place, and onPermissionsChanged can still be
        // called.
        if (!PermissionUtils.hasStoragePermissions(COMLibApp.getContext())) {
            UiLog.debug("KnownNetworksController", "start | Missing Storage permissions");

            return;
        }
        PermissionUtils.removePermissionListener(this);
        String infoPath = LoginValues.SAVED_LOGIN_INFO_DIRECTORY_PATH;
        Intrinsics.checkExpressionValueIsNotNull(infoPath, "LoginValues.SAVED_LOGIN_INFO_DIRECTORY_PATH");
        SaveToFileUtils.Companion companion = SaveToFileUtils.Companion;

        String json = companion.readJsonFile(infoPath, "networks.json");

        KnownNetworksListWrapper wrapper;

        // A missing or empty file, JSON that fails to parse, and a null parse result all give an
        // empty list instead of an error.
        if (!(json == null || json.length() == 0)) {
            try {
                wrapper = new Gson().fromJson(json, KnownNetworksListWrapper.class);

                if (wrapper == null) {
                    wrapper = new KnownNetworksListWrapper(new ArrayList<>());
                }
            } catch (Exception e) {
                wrapper = new KnownNetworksListWrapper(new ArrayList<>());
            }
        } else {
            wrapper = new KnownNetworksListWrapper(new ArrayList<>());
        }

        knownNetworks = wrapper;
        // The SIM change subscription, under key 1, is made only after a load that had permission.
        DiscoveryManager.getInstance().addItemSetListener(1, this);
    }

    public final boolean isCurrentNetworkKnown() {
        NetworkStateProvider observer = NetworkObserver.get();
        Intrinsics.checkExpressionValueIsNotNull(observer, "NetworkObserver.get()");
        return this.isKnownNetwork(observer.getNetworkMacAddress());
    }

    public static final void loadKnownNetworks(KnownNetworksController controller) {
        controller.loadNetworks();
    }

    @Override
    public void onPermissionsUpdating() {
    }

    @Override
    public void onPermissionsChanged() {
        UiLog.debug("KnownNetworksController", "onPermissionResult");
        TaskExecutors.launchSafely(ResetAction.instance::supply);
    }

    private final boolean isKnownNetwork(String networkBssId) {
        UiLog.debug("KnownNetworksController", "isKnownNetwork | networkBssId=" + networkBssId);
        // A null or empty MAC is never known.
        if (networkBssId == null || networkBssId.length() == 0) {
            return false;
        } else {
            Iterator iterator = knownNetworks.getNetworks().iterator();

            KnownNetworkInfoWrapper wrapper;
            // Walks the list to the first entry whose MAC matches while ignoring case. Only that
            // entry's isValid decides the result, and later duplicates are not looked at.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                wrapper = (KnownNetworkInfoWrapper) iterator.next();
            } while (!StringsKt.equals(wrapper.getMacAddress(), networkBssId, true));

            return wrapper.isValid();
        }
    }

    @Override
    public void onItemsChanged(@Nullable Set<SimCardInfo> simCardInfo) {
        TaskExecutors.launchSafely(new VirtualSimDiscoveryTask(simCardInfo));
    }

    private final void saveNetworkInfo(SimCardInfo virtualSimCard) {
        UiLog.debug("KnownNetworksController", "saveNetworkInfo | virtualSimCard=" + virtualSimCard);
        NetworkStateProvider observer = NetworkObserver.get();
        Intrinsics.checkExpressionValueIsNotNull(observer, "NetworkObserver.get()");
        String mac = observer.getNetworkMacAddress();
        if (mac == null) {
            mac = "";
        }
        Intrinsics.checkExpressionValueIsNotNull(mac, "NetworkObserver.get().networkMacAddress ?: \"\"");
        // The SIM counts as valid only when it is not null and its state is 1. For example, a null
        // SIM or state 0 removes the current network's entry.
        boolean isValid = virtualSimCard != null && virtualSimCard.getSimCardState() == 1;
        // Without a current MAC address nothing is removed or stored.
        if (mac.length() == 0) {
            return;
        }

        // Works on a copy of the list. It removes every entry for the current MAC, ignoring case,
        // and re-adds a single entry only when valid, so after a save each MAC appears at most
        // once.
        List<KnownNetworkInfoWrapper> networks = CollectionsKt.toMutableList((Collection<KnownNetworkInfoWrapper>) knownNetworks.getNetworks());
        Iterator iterator = networks.iterator();

        while (iterator.hasNext()) {
            KnownNetworkInfoWrapper wrapper = (KnownNetworkInfoWrapper) iterator.next();
            if (StringsKt.equals(wrapper.getMacAddress(), mac, true)) {
                iterator.remove();
            }
        }
        if (isValid) {
            KnownNetworkInfoWrapper wrapper = new KnownNetworkInfoWrapper(mac, isValid);
            networks.add(wrapper);
        }

        // The comparison depends on order, because a re-added entry goes to the end. For example,
        // stored [A, B] with current B stays [A, B] and nothing is written, while current A gives
        // [B, A] and the file is rewritten.
        boolean hasChanged = !Intrinsics.areEqual(knownNetworks.getNetworks(), networks);
        UiLog.debug("KnownNetworksController", "saveNetworkInfo | hasChanged=" + hasChanged);

        if (hasChanged) {
            knownNetworks = new KnownNetworksListWrapper(networks);
            SaveToFileUtils.Companion companion = SaveToFileUtils.Companion;
            String infoPath = LoginValues.SAVED_LOGIN_INFO_DIRECTORY_PATH;
            Intrinsics.checkExpressionValueIsNotNull(infoPath, "LoginValues.SAVED_LOGIN_INFO_DIRECTORY_PATH");
            companion.saveJsonFile(infoPath, "networks.json", knownNetworks);
        }
    }
}
