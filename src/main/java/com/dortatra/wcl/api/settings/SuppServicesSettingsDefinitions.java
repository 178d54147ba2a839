package com.dortatra.wcl.api.settings;

/**
 * Values of the supplementary services settings.
 */
public interface SuppServicesSettingsDefinitions {

    /** Media a call forwarding rule applies to. */
    enum ForwardingMediaType {
        FW_MEDIA_TYPE_AUDIO,
        FW_MEDIA_TYPE_VIDEO
    }
}
