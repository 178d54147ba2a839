/*
 * Holds two parallel sets of MMS connection settings, one for Wi-Fi and one for cellular. Each set
 * has an MMSC address, a proxy host, port and credentials, and a pair of notification URL prefix
 * strings. The package-private getters return the fields as stored, with no checks. Each side
 * counts as usable only when its MMSC string is non-empty.
 */
package com.dortatra.wcl.sdk.mms.module;

import android.text.TextUtils;

public class MmsHandlerConfig {

  private String mWifiMmsc;
  private String mWifiMmsProxy;
  /**
   * An int field that is never assigned reads 0.
   */
  private int mWifiMmsPort;
  private String mWifiProxyUsr;
  private String mWifiProxyPwd;
  private String mWifiMmsNotificationIndUrlPrefixToReplace;
  private String mWifiMmsNotificationIndUrlReplacementPrefix;

  private String mCellularMmsc;
  private String mCellularMmsProxy;
  private int mCellularMmsPort;
  private String mCellularProxyUsr;
  private String mCellularProxyPwd;
  private String mCellularMmsNotificationIndUrlPrefixToReplace;
  private String mCellularMmsNotificationIndUrlReplacementPrefix;

  /**
   * TextUtils.isEmpty is true for null and for "", so a Wi-Fi config with a proxy or port but no
   * MMSC still counts as invalid.
   */
  boolean isWifiConfigValid() {
    return !TextUtils.isEmpty(mWifiMmsc);
  }

  String getWifiMmsProxy() {
    return mWifiMmsProxy;
  }

  String getWifiMmsc() {
    return mWifiMmsc;
  }

  int getWifiMmsPort() {
    return mWifiMmsPort;
  }

  String getWifiProxyUsr() {
    return mWifiProxyUsr;
  }

  String getWifiProxyPwd() {
    return mWifiProxyPwd;
  }

  String getWifiMmsNotificationIndUrlPrefixToReplace() {
    return mWifiMmsNotificationIndUrlPrefixToReplace;
  }

  String getWifiMmsNotificationIndUrlReplacementPrefix() {
    return mWifiMmsNotificationIndUrlReplacementPrefix;
  }

  /**
   * Same rule for the cellular side. The two checks are independent, so either side, both or
   * neither can be valid.
   */
  boolean isCellularConfigValid() {
    return !TextUtils.isEmpty(mCellularMmsc);
  }

  String getCellularMmsProxy() {
    return mCellularMmsProxy;
  }

  String getCellularMmsc() {
    return mCellularMmsc;
  }

  int getCellularMmsPort() {
    return mCellularMmsPort;
  }

  String getCellularProxyUsr() {
    return mCellularProxyUsr;
  }

  String getCellularProxyPwd() {
    return mCellularProxyPwd;
  }

  String getCellularMmsNotificationIndUrlPrefixToReplace() {
    return mCellularMmsNotificationIndUrlPrefixToReplace;
  }

  String getCellularMmsNotificationIndUrlReplacementPrefix() {
    return mCellularMmsNotificationIndUrlReplacementPrefix;
  }

  @Override
  public String toString() {
    return "MmsHandlerConfig{" + "mWifiMmsc='" + mWifiMmsc + '\'' + ", mWifiMmsProxy='" + mWifiMmsProxy + '\'' + ", mWifiMmsPort=" + mWifiMmsPort + ", mWifiProxyUsr='" + mWifiProxyUsr + '\'' + ", mWifiMmsNotificationIndUrlPrefixToReplace='" + mWifiMmsNotificationIndUrlPrefixToReplace + '\'' + ", mWifiMmsNotificationIndUrlReplacementPrefix='" + mWifiMmsNotificationIndUrlReplacementPrefix + '\'' + ", mCellularMmsc='" + mCellularMmsc + '\'' + ", mCellularMmsProxy='" + mCellularMmsProxy + '\'' + ", mCellularMmsPort=" + mCellularMmsPort + ", mCellularProxyUsr='" + mCellularProxyUsr + '\'' + ", mCellularMmsNotificationIndUrlPrefixToReplace='" + mCellularMmsNotificationIndUrlPrefixToReplace + '\'' + ", mCellularMmsNotificationIndUrlReplacementPrefix='" + mCellularMmsNotificationIndUrlReplacementPrefix + '\'' + '}';
  }
}
