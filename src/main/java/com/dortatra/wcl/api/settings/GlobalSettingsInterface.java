package com.dortatra.wcl.api.settings;

/**
 * Settings of the app that apply to the SDK as a whole (not to one account): SMS and MMS
 * options, call log sync and the file paths.
 */
public interface GlobalSettingsInterface {

    boolean isSmsDeliveryReportsEnabled();

    boolean isSmsQueuedSyncEnabled();

    int getMmsConfigType();

    boolean isMmsUserSettingsActive();

    String getMmsProxyHost();

    int getMmsProxyPort();

    String getMmscUrl();

    int getMmsMaxSize();

    boolean isMmsRequestDeliveryReportActive();

    boolean isMmsSendDeliveryReportActive();

    boolean isMmsSendReadReportActive();

    boolean isMmsRequestReadReportActive();

    boolean isCallSynchronizationActive();

    long getMmsAutoAcceptCfgTimeMillis();

    long getMmsRoamingAutoAcceptCfgTimeMillis();

    String getReceivedFilesPath();

    String getTemporaryFilesPath();
}
