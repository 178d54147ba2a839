/*
 * Decides whether a data-saver app, identified by its package name, is the likely reason an
 * account cannot register, and shows or removes a dialog to match. validateOperaMaxCompatibility
 * drives the flow: it skips everything once an account is registered, otherwise calls
 * isOperaMaxProvisioningError, which chains isPackageInstalled, isIPv6InRange and
 * isInternetAvailable. The probes open sockets and can block the calling thread. The dialog is
 * shown, checked and removed through one shared id, "dialog_fragment_opera_max_data_saver".
 */
package com.calmetra.wmc.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

import unnamed.ListItemConfig;
import unnamed.NetworkObserver;
import unnamed.UiLog;

/**
 * External apps compatibility helper
 */
public class ExternalAppCompatibilityHelper
{
    /**
     * Checks whether Opera Max may be causing a provisioning error.
     *
     * @return result of the validation
     */
    public static boolean isOperaMaxProvisioningError() {
        // Returns false early when offline or when no installed package name contains the checked
        // id, so the interface scan and socket probes are skipped.
        if (!NetworkObserver.get().isConnected() || !isPackageInstalled("com.opera.max")) {
            UiLog.debug("ExternalApplicationCompatibilityHelper", "isOperaMaxCompatibilityProvisioningError | Device not connected or Opera Max not installed");
            return false;
        }

        // The prefix starts with "/" because InetAddress.toString() renders an address with no
        // hostname as "/" followed by the literal, and the match is a plain text prefix on that
        // string.
        if (!isIPv6InRange("/2001:db8::")) {
            UiLog.debug("ExternalApplicationCompatibilityHelper", "isOperaMaxCompatibilityProvisioningError | No vlan in opera max range");
            return false;
        }

        // The IPv4 host is tried only if the IPv6 one fails, each on port 53 with an 800 ms
        // connect timeout, so the worst case blocks about 1.6 s. True means outside hosts are
        // reachable while the tunnel address is present.
        return isInternetAvailable("2001:4860:4860::8888", 53, 800) || isInternetAvailable("8.8.8.8", 53, 800);
    }

    public static boolean isIPv6InRange(String range) {
        try {
            for (NetworkInterface networkInterface: Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only interfaces whose name begins with "tun" are inspected; all others are
                // skipped.
                if (!networkInterface.getName().startsWith("tun")) continue;

                UiLog.debug("ExternalApplicationCompatibilityHelper", "isIPv6InRange | networkInterface = " + networkInterface.getName());

                for (InterfaceAddress address: networkInterface.getInterfaceAddresses()) {
                    UiLog.debug("ExternalApplicationCompatibilityHelper", "isIPv6InRange | address = " + address.getAddress().toString());

                    // IPv4 addresses never match, and the first IPv6 match ends the whole search.
                    if (address.getAddress() instanceof Inet6Address && address.getAddress().toString().startsWith(range)) return true;
                }
            }
        } catch (SocketException e) {
            // On failure the error is logged and the method falls through to false.
            UiLog.errorMessage("ExternalApplicationCompatibilityHelper", "Error getting network interfaces list");
        }

        return false;
    }

    public static void validateOperaMaxCompatibility() {
        // With an account registered no probing happens, and any dialog with this id is dismissed.
        if (AccountManager.getInstance().isAccountRegistered()) {
            UiLog.debug("ExternalApplicationCompatibilityHelper", "validateOperaMaxCompatibility | an account is registered | discarding validation");
            unnamed.DialogManager.get().removeDialogById("dialog_fragment_opera_max_data_saver");
            return;
        }

        // Registration is read again after the probes, which can take over a second, so an account
        // registered meanwhile suppresses the dialog.
        if (isOperaMaxProvisioningError() && !AccountManager.getInstance().isAccountRegistered()) {
            showOperaMaxDialog();
        } else {
            unnamed.DialogManager.get().removeDialogById("dialog_fragment_opera_max_data_saver");
        }

    }

    public static boolean isInternetAvailable(String host, int port, int timeout) {
        try {
            // A fresh unconnected socket is used for each probe and closed after a successful
            // connect.
            Socket sock = new Socket();
            SocketAddress sockaddr = new InetSocketAddress(host, port);

            sock.connect(sockaddr, timeout);
            sock.close();

            UiLog.debug("ExternalApplicationCompatibilityHelper", "isInternetAvailable | Internet connection available");
            return true;
        } catch (IOException e) {
            UiLog.error("ExternalApplicationCompatibilityHelper", "isInternetAvailable | Internet connection not available", e);
            return false;
        }
    }

    public static void showOperaMaxDialog() {
        // Returns early so a second copy is not stacked on a visible one.
        if (unnamed.DialogManager.get().isDialogVisible("dialog_fragment_opera_max_data_saver")) return;

        // Prefix and key both use the id that validateOperaMaxCompatibility passes to
        // removeDialogById.
        ListItemConfig.Builder singleBuilder = new ListItemConfig.Builder(0, 0);
        singleBuilder.setPrefix("dialog_fragment_opera_max_data_saver");
        singleBuilder.setKey("dialog_fragment_opera_max_data_saver");
        singleBuilder.setSubject(COMLibApp.getContext().getString(R.string.dialog_provisioning_unable_register_title));
        singleBuilder.setTitle(COMLibApp.getContext().getString(R.string.dialog_disable_data_saver));
        unnamed.DialogManager.get().createDialogFromRequest(singleBuilder.build());
    }

    public static boolean isPackageInstalled(String packageName) {
        // Every installed app is scanned, and a name that merely contains the given string also
        // counts as installed.
        List<ApplicationInfo> packages = COMLibApp.getContext().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo: packages) {
            if (packageInfo.packageName.contains(packageName)) return true;
        }
        return false;
    }
}
