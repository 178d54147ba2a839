package com.calmetra.wmc.modules;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.SettingItem;

/**
 * Builds the module registry of this build: each module with the settings its callers read
 * through ModuleManager and, where it has one, the class whose getInstance starts it.
 */
public final class ModuleRegistryFactory {

    private ModuleRegistryFactory() {
    }

    public static ModuleRegistry create() {
        return new ModuleRegistry(Arrays.asList(
                new ModuleInfo("Configurations", null, true, false)
                        .setting("display_oobe_wizard", "true")
                        .setting("display_whats_new", "true")
                        .setting("account_name", "Join"),
                new ModuleInfo("Login", null, true, false)
                        // Mask of the offered login modes: 1 hard SIM, 2 soft SIM, 4 MiFi.
                        .setting("login_mode_options", "1"),
                new ModuleInfo("DeviceRemoteConfig", null, true, false)
                        // No device configuration server in this build: the url stays empty.
                        .setting("device_config_url", "")
                        .setting("device_config_refresh", "86400"),
                new ModuleInfo("Recent", null, true, false)
                        // Seconds.
                        .setting("audio_time_limit_ip", "180")
                        .setting("audio_time_limit_mms", "60")
                        .setting("chat_list_entry_types_exceptions", "")
                        // Milliseconds.
                        .setting("time_between_notifications", "5000")
                        .setting("min_notification_display_time", "3000"),
                new ModuleInfo("Contacts", null, true, false)
                        .setting("invite_sms_charges_warning_enabled", "true"),
                new ModuleInfo("Survey", "com.calmetra.wmc.survey.SurveyNotifier", true, true)
                        .setting("display_survey_pop_up", "true")
                        .setting("server_url", "")
                        .setting("survey_info", "GENERAL_DEVICE_INFO,FIRST_VALID_CONFIG"),
                new ModuleInfo("RateAndReport", "com.calmetra.wmc.report.ReportManager", true, true)
                        .setting("rate_and_report_display_pop_up", "true"),
                new ModuleInfo("VoWifi", "com.calmetra.wmc.vowifi.VoWifiManager", true, true),
                new ModuleInfo("FileTransfer", "com.calmetra.wmc.filetransfer.FileTransferManager", true, true)),
                new ArrayList<SettingItem>());
    }
}
