/*
 * Holds the MMSC URL, proxy host, port and credentials, and the notification URL prefix pair used
 * by MMS transactions, and can be passed between components as a Parcelable. The context
 * constructor picks one source in order: user-defined global settings when active, then the
 * module's per-slot settings when valid, then the phone's current APN rows, and finally the global
 * MMSC and proxy values when no APN row served. The three-argument constructor sets only the URL,
 * proxy and port. Parcel writing and reading use the same field order, and the two must stay in
 * step.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Telephony;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.MmsConfig;
import com.dortatra.wcl.sdk.mms.entities.MmsSettings;
import com.dortatra.wcl.sdk.mms.module.MmsModule;

import unnamed.ContentQueryHelper;
import unnamed.DefaultContentQueryHelper;

/**
 * Data container for currently configured APN settings.
 *
 */
public class TransactionSettings implements Parcelable {

    private static final String TAG = "COMLib.TransactionSettings";
    private static final boolean DEBUG = true;
    private static final boolean LOCAL_LOGV = true;

    private String mServiceCenter;
    private String mProxyAddress;
    /**
     * -1 stands for no port; it stays at its previous value when an APN row's port text doesn't
     * parse.
     */
    private int mProxyPort = -1;
    private String mProxyUsr;
    private String mProxyPwd;

    /**
     * Filled only from valid module settings; the user-settings and APN paths leave both prefixes
     * null.
     */
    private String mNotificationIndUrlReplacementPrefix;
    private String mNotificationIndUrlPrefixToReplace;

    private static final String APN_TYPE_DEFAULT = "default"; // Used to specify that an APN can be used for any (default) operation
    private static final String APN_TYPE_MMS     = "mms"; // APN type string for MMS
    private static final String APN_TYPE_ALL     = "*"; // APN type string when working with all APN types

    public TransactionSettings(String mmscUrl, String proxyAddr, int proxyPort) {
        mProxyPort = proxyPort;
        mServiceCenter = mmscUrl;
        mProxyAddress = proxyAddr;
        // No other source is consulted here, so credentials and URL prefixes stay null.
        mSqliteWrapper = new DefaultContentQueryHelper();
    }

    /**
     * Final even though it is declared after the first constructor; every constructor, including
     * the Parcel one, assigns it.
     */
    private final ContentQueryHelper mSqliteWrapper;

    public TransactionSettings(final Context context, MmsModule mmsModule, String apnName, final int simSlot) {
        mSqliteWrapper = new DefaultContentQueryHelper();

        // Use the user defined settings if they are active
        if (COMLibApp.getGlobalSettings().isMmsUserSettingsActive()) {
            mServiceCenter = COMLibApp.getGlobalSettings().getMmscUrl();
            mProxyAddress = COMLibApp.getGlobalSettings().getMmsProxyHost();
            mProxyPort = COMLibApp.getGlobalSettings().getMmsProxyPort();
            ReportManagerAPI.info(TAG, "TransactionSettings | using user defined mms settings"
                    + " | mmsc=" + mServiceCenter + " | proxy=" + mProxyAddress + " | proxyport=" + mProxyPort);
            // User settings take priority: the module and APN lookups are skipped, and credentials
            // and prefixes stay null.
            return;
        }

        // Use the remote settings from the MMS module if they are valid
        MmsSettings mmsSettings = mmsModule.getMmscSettings(simSlot);

        // Module settings fill every field, including credentials and prefixes, and again skip the
        // APN database.
        if (mmsSettings.isValid()) {
            mServiceCenter = mmsSettings.getUrl();
            mProxyAddress = mmsSettings.getProxyHost();
            mProxyPort = mmsSettings.getProxyPort();
            mProxyUsr = mmsSettings.getProxyUsr();
            mProxyPwd = mmsSettings.getProxyPwd();
            mNotificationIndUrlPrefixToReplace = mmsSettings.getNotificationIndUrlPrefixToReplace();
            mNotificationIndUrlReplacementPrefix = mmsSettings.getNotificationIndUrlReplacementPrefix();

            ReportManagerAPI.info(TAG, "TransactionSettings | using remote mms settings"
                    + " | mmsc=" + mServiceCenter + " | proxy=" + mProxyAddress + " | proxyport=" + mProxyPort
                    + " | proxyusr=" + mProxyUsr
                    + " | notificationIndUrlTextToReplace=" + mNotificationIndUrlPrefixToReplace
                    + " | notificationIndUrlReplacementText=" + mNotificationIndUrlReplacementPrefix);
            return;
        }

        // Use the settings from the phone's APN database, falling back to the global settings
        boolean foundApnDb = getSettingsFromPhone(context, apnName);

        // The global values apply only when the APN lookup failed; partial APN values, for example
        // a proxy read from a row whose MMSC was blank, are then overwritten.
        if (!foundApnDb) {
            mServiceCenter = COMLibApp.getGlobalSettings().getMmscUrl();
            mProxyAddress = COMLibApp.getGlobalSettings().getMmsProxyHost();
            mProxyPort = COMLibApp.getGlobalSettings().getMmsProxyPort();
        }

        ReportManagerAPI.info(TAG, "TransactionSettings | using local mms settings"
                + " | foundApn=" + foundApnDb
                + " | mmsc=" + mServiceCenter + " | proxy=" + mProxyAddress + " | proxyport=" + mProxyPort);
    }

    private boolean getSettingsFromPhone(Context context, String apnName) {
        // Config type 1 never reads the APN database, so the constructor falls back to the global
        // settings.
        if(MmsConfig.getMmsConfigType() == 1) {
            return false;
        }

        boolean foundMmsSettings = false;
        Cursor apnCursor = null;

        String selection = null;
        String[] selectionArgs = null;
        // A null apnName reads every current APN row; otherwise only rows with that apn value are
        // returned.
        if(apnName != null) {
            selection = "apn=?";
            selectionArgs = new String[] { apnName };
        }
        
        try {
            // Any exception leaves apnCursor null, which returns false just below.
            apnCursor = mSqliteWrapper.query(context, context.getContentResolver(), Uri.withAppendedPath(Telephony.Carriers.CONTENT_URI, "current"), APN_PROJECTION, selection, selectionArgs, null);
        } catch (Exception e) {
            //For devices which do not support this method, return empty cursor.
        }

        if (apnCursor == null) {
            return false;
        }

        try {
            // Stops at the first MMS-capable row that gives a non-empty MMSC; a matching row with
            // an empty MMSC lets the loop continue, and a later match overwrites its MMSC and
            // proxy values.
            while (apnCursor.moveToNext() && TextUtils.isEmpty(mServiceCenter)) {
                if (isValidApnType(apnCursor.getString(COLUMN_TYPE), APN_TYPE_MMS)) {
                    foundMmsSettings = true;
                    mServiceCenter = apnCursor.getString(COLUMN_MMSC);
                    mProxyAddress = apnCursor.getString(COLUMN_MMSPROXY);
                    // The port is parsed only when the row has a non-blank proxy; a bad number is
                    // logged and leaves the previous port, which is -1 if none was set.
                    if (isProxySet()) {
                        String portText = apnCursor.getString(COLUMN_MMSPORT);
                        try {
                            mProxyPort = Integer.parseInt(portText);
                        } catch (NumberFormatException e) {
                            ReportManagerAPI.error(TAG, "MMS | Bad port number format: " + portText, e);
                        }
                    }
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a column throws.
            apnCursor.close();
        }

        // foundMmsSettings alone isn't enough: a whitespace-only MMSC passes the loop's isEmpty
        // check but is rejected here.
        if (!foundMmsSettings || mServiceCenter == null || mServiceCenter.trim().length() == 0) {
            return false;
        }
        
        return true;
    }

    /**
     * Checks whether an APN row's comma-separated type list allows requestType. An empty or null
     * list allows everything. Entries are trimmed and lowercased, so "MMS , supl" matches "mms".
     * Without an exact match, a "default" or "*" entry also allows it, while "supl,ims" returns
     * false.
     */
    private static boolean isValidApnType(String types, String requestType) {
        if (TextUtils.isEmpty(types)) {
            // By default true if is empty
            return true;
        }

        // Verify the required specific type
        String[] typeArray = types.split(",");
        for (String type : typeArray) {
            type = type.trim().toLowerCase();
            if (type.equals(requestType)) {
                return true;
            }
        }

        // Verify all types which may apply to any type (default or *)
        typeArray = types.split(",");
        for(String type : typeArray) {
            type = type.trim().toLowerCase();
            if (type.equals(APN_TYPE_DEFAULT) || type.equals(APN_TYPE_ALL)) {
                return true;
            }
        }

        return false;
    }

    public String getMmscUrl() {
        return mServiceCenter;
    }

    public String getProxyAddress() {
        return mProxyAddress;
    }

    /**
     * Blank or whitespace-only addresses count as no proxy; this decides whether the APN port is
     * parsed and whether Transaction builds a proxy URL.
     */
    public boolean isProxySet() {
        return (mProxyAddress != null && mProxyAddress.trim().length() != 0);
    }

    public int getProxyPort() {
        return mProxyPort;
    }

    /**
     * Package-private; Transaction reads the user name and password when opening the HTTP
     * connection.
     */
    String getProxyUsr() {
        return mProxyUsr;
    }

    String getProxyPwd() {
        return mProxyPwd;
    }

    /**
     * Package-private; the prefix pair is set only from module settings.
     */
    String getNotificationIndUrlReplacementPrefix() {
        return mNotificationIndUrlReplacementPrefix;
    }

    String getNotificationIndUrlPrefixToReplace() {
        return mNotificationIndUrlPrefixToReplace;
    }

    @Override
    public String toString() {
        // Leaves out the proxy user name and password.
        return "TransactionSettings{" +
                "mServiceCenter='" + mServiceCenter + '\'' +
                ", mProxyAddress='" + mProxyAddress + '\'' +
                ", mProxyPort=" + mProxyPort +
                ", mNotificationIndUrlPrefixToReplace=" + mNotificationIndUrlPrefixToReplace +
                ", mNotificationIndUrlReplacementPrefix=" + mNotificationIndUrlReplacementPrefix  +
                '}';
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly: port, user, password, MMSC, proxy
        // host, then the two prefixes.
        dest.writeInt(mProxyPort);
        dest.writeString(mProxyUsr);
        dest.writeString(mProxyPwd);
        dest.writeString(mServiceCenter);
        dest.writeString(mProxyAddress);
        dest.writeString(mNotificationIndUrlPrefixToReplace);
        dest.writeString(mNotificationIndUrlReplacementPrefix);
    }

    protected TransactionSettings(Parcel in) {
        // The query helper isn't written to the parcel; a new one is made on the receiving side.
        mSqliteWrapper = new DefaultContentQueryHelper();
        mProxyPort = in.readInt();
        mProxyUsr = in.readString();
        mProxyPwd = in.readString();
        mServiceCenter = in.readString();
        mProxyAddress = in.readString();
        mNotificationIndUrlPrefixToReplace = in.readString();
        mNotificationIndUrlReplacementPrefix = in.readString();
    }

    public static final Creator<TransactionSettings> CREATOR = new Creator<TransactionSettings>() {
        @Override
        public TransactionSettings createFromParcel(Parcel source) {
            return new TransactionSettings(source);
        }

        @Override
        public TransactionSettings[] newArray(int size) {
            return new TransactionSettings[size];
        }
    };

    /**
     * The column order here fixes the COLUMN_ indexes below, so adding or reordering columns means
     * updating both together.
     */
    private static final String[] APN_PROJECTION = {
            "type",          // 0
            "mmsc",          // 1
            "mmsproxy",      // 2
            "mmsport"        // 3
    };
    private static final int COLUMN_TYPE = 0;
    private static final int COLUMN_MMSC = 1;
    private static final int COLUMN_MMSPROXY = 2;
    private static final int COLUMN_MMSPORT = 3;
}
