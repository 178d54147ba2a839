package com.callator.mobile.sdk.service.ad;

/**
 * The events that can show an ad, with the trigger value the ad logs and wrapper settings use.
 */
public enum AdTrigger {
    EOC("0"),
    SHOW_ME_THE_OFFER("8"),
    AIRPLANE_MODE("12"),
    POWER_CHARGER("5"),
    WIFI("9"),
    WIFI_TO_MOBILE("13"),
    ROAMING("11"),
    GCM("7"),
    UNINSTALL("10"),
    WIFI_AVAILABLE("15"),
    SMS("16"),
    GALLERY("2"),
    REBOOT("6"),
    UNLOCK("4"),
    LOCK("3"),
    TIME_OF_DAY("17");

    private final String triggerTypeValue;

    AdTrigger(String triggerTypeValue) {
        this.triggerTypeValue = triggerTypeValue;
    }

    public String getTriggerTypeValue() {
        return triggerTypeValue;
    }
}
