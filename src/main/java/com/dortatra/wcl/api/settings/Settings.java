/*
 * Declares one typed key per setting, each pairing a SettingId with the SettingValue.Type it is
 * stored as. Keys are built once, as static final fields, through newSyncKey for the app side and
 * newAsyncKey for the network side. The generic parameters give the value's Java type and the
 * types of up to two selecting arguments. The Java type and the stored type are written separately
 * on each line, so changing one means changing the other to match, as Boolean goes with TYPE_BOOL
 * and Map<String, String> with TYPE_MAP_STRING_STRING. A new setting needs both a SettingId
 * constant and a key field built from it.
 */
package com.dortatra.wcl.api.settings;

import android.util.Pair;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions.ConfigJobType;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions.FTAutoAccept;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions.MasterSwitch;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions.OIROverride;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions.ServiceName;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions.TIROverride;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions.VideoQuality;

import java.util.Map;

/**
 * The typed keys of every setting that the app reads, writes or notifies. APPSETTINGS_ keys are
 * app side and synchronous; SUPPSERVICESSETTINGS_ keys are network side (supplementary services)
 * and asynchronous.
 */
public class Settings extends SettingKeyUtils {

    /**
     * Each constant backs exactly one key field below, named identically, and
     * SyncSettingKey.toString returns the constant's name, so renaming a constant changes how its
     * key prints.
     */
    public enum SettingId {
        /**
         * Constants from here through APPSETTINGS_ADDITIONALCONFIGSETTINGS back the app side keys,
         * all of which are built with newSyncKey.
         */
        APPSETTINGS_FIRSTRUN,
        APPSETTINGS_SENDIMDISPLAYNOTIFICATIONENABLED,
        APPSETTINGS_USELASTACTIVEENABLED,
        APPSETTINGS_CALLWAITINGENABLE,
        APPSETTINGS_PRIMARYDEVICE,
        APPSETTINGS_OIROVERRIDE,
        APPSETTINGS_TIROVERRIDE,
        APPSETTINGS_AVATARFILESPATH,
        APPSETTINGS_FTAUTOACCEPTCFG,
        APPSETTINGS_VIDEOQUALITYCELLULAR,
        APPSETTINGS_VIDEOQUALITYWIDEBAND,
        APPSETTINGS_TIPENABLED,
        APPSETTINGS_ROAMINGAUTOACCEPTCFG,
        /**
         * Twelve ids follow, one per media kind (images, audios, videos, other) for each of
         * mobile, wifi and roaming; each backs a Boolean key.
         */
        APPSETTINGS_FTAUTOACCEPTMOBILEIMAGESCFG,
        APPSETTINGS_FTAUTOACCEPTWIFIIMAGESCFG,
        APPSETTINGS_FTAUTOACCEPTROAMINGIMAGESCFG,
        APPSETTINGS_FTAUTOACCEPTMOBILEAUDIOSCFG,
        APPSETTINGS_FTAUTOACCEPTWIFIAUDIOSCFG,
        APPSETTINGS_FTAUTOACCEPTROAMINGAUDIOSCFG,
        APPSETTINGS_FTAUTOACCEPTMOBILEVIDEOSCFG,
        APPSETTINGS_FTAUTOACCEPTWIFIVIDEOSCFG,
        APPSETTINGS_FTAUTOACCEPTROAMINGVIDEOSCFG,
        APPSETTINGS_FTAUTOACCEPTMOBILEOTHERCFG,
        APPSETTINGS_FTAUTOACCEPTWIFIOTHERCFG,
        APPSETTINGS_FTAUTOACCEPTROAMINGOTHERCFG,
        APPSETTINGS_MASTERSWITCH,
        APPSETTINGS_SERVICEENABLED,
        APPSETTINGS_SMSDELIVERYREPORTSENABLED,
        APPSETTINGS_ADDITIONALCONFIGSETTINGS,
        /**
         * Constants from here on back the supplementary services keys, all of which are built with
         * newAsyncKey.
         */
        SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED,
        SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_UNCONDITIONAL,
        SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_ROAMING,
        SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL,
        SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL_EXHC,
        SUPPSERVICESSETTINGS_CALL_FORWARDING_ENABLED,
        SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_UNCONDITIONAL,
        SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_BUSY,
        SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NO_ANSWER,
        SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REACHABLE,
        SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REGISTERED,
        SUPPSERVICESSETTINGS_CALL_FORWARGING_NO_REPLY_TIME
    }

    /* ------------ App settings ------------ */

    public static final SyncSettingKey<Boolean, Void, Void> APPSETTINGS_FIRSTRUN = newSyncKey(SettingId.APPSETTINGS_FIRSTRUN, SettingValue.Type.TYPE_BOOL);
    /**
     * Param1 is URI, so this flag is read or written for a given URI;
     * APPSETTINGS_USELASTACTIVEENABLED below has the same shape.
     */
    public static final SyncSettingKey<Boolean, URI, Void> APPSETTINGS_SENDIMDISPLAYNOTIFICATIONENABLED = newSyncKey(SettingId.APPSETTINGS_SENDIMDISPLAYNOTIFICATIONENABLED, SettingValue.Type.TYPE_BOOL);
    public static final SyncSettingKey<Boolean, URI, Void> APPSETTINGS_USELASTACTIVEENABLED = newSyncKey(SettingId.APPSETTINGS_USELASTACTIVEENABLED, SettingValue.Type.TYPE_BOOL);
    /**
     * With both Param types Void, flags such as call waiting and primary device hold a single
     * value chosen by no argument.
     */
    public static final SyncSettingKey<Boolean, Void, Void> APPSETTINGS_CALLWAITINGENABLE = newSyncKey(SettingId.APPSETTINGS_CALLWAITINGENABLE, SettingValue.Type.TYPE_BOOL);
    public static final SyncSettingKey<Boolean, Void, Void> APPSETTINGS_PRIMARYDEVICE = newSyncKey(SettingId.APPSETTINGS_PRIMARYDEVICE, SettingValue.Type.TYPE_BOOL);
    /**
     * Enum valued keys are stored as TYPE_INT32 and pass the enum class as a third argument. In
     * this class that holds for OIROverride, TIROverride, FTAutoAccept, both VideoQuality keys and
     * MasterSwitch, while the plain Integer key at the end passes none.
     */
    public static final SyncSettingKey<OIROverride, Void, Void> APPSETTINGS_OIROVERRIDE = newSyncKey(SettingId.APPSETTINGS_OIROVERRIDE, SettingValue.Type.TYPE_INT32, OIROverride.class);
    public static final SyncSettingKey<TIROverride, Void, Void> APPSETTINGS_TIROVERRIDE = newSyncKey(SettingId.APPSETTINGS_TIROVERRIDE, SettingValue.Type.TYPE_INT32, TIROverride.class);
    public static final SyncSettingKey<String, Void, Void> APPSETTINGS_AVATARFILESPATH = newSyncKey(SettingId.APPSETTINGS_AVATARFILESPATH, SettingValue.Type.TYPE_STRING);
    public static final SyncSettingKey<FTAutoAccept, Void, Void> APPSETTINGS_FTAUTOACCEPTCFG = newSyncKey(SettingId.APPSETTINGS_FTAUTOACCEPTCFG, SettingValue.Type.TYPE_INT32, FTAutoAccept.class);
    /**
     * Cellular and wideband each keep their own VideoQuality value, both stored as TYPE_INT32 with
     * the same enum class.
     */
    public static final SyncSettingKey<VideoQuality, Void, Void> APPSETTINGS_VIDEOQUALITYCELLULAR = newSyncKey(SettingId.APPSETTINGS_VIDEOQUALITYCELLULAR, SettingValue.Type.TYPE_INT32, VideoQuality.class);
    public static final SyncSettingKey<VideoQuality, Void, Void> APPSETTINGS_VIDEOQUALITYWIDEBAND = newSyncKey(SettingId.APPSETTINGS_VIDEOQUALITYWIDEBAND, SettingValue.Type.TYPE_INT32, VideoQuality.class);
    public static final SyncSettingKey<Boolean, Void, Void> APPSETTINGS_TIPENABLED = newSyncKey(SettingId.APPSETTINGS_TIPENABLED, SettingValue.Type.TYPE_BOOL);
    /**
     * A single Boolean, declared separately from the four per media roaming keys (images, audios,
     * videos, other) that follow.
     */
    public static final SyncSettingKey<Boolean, Void, Void> APPSETTINGS_ROAMINGAUTOACCEPTCFG = newSyncKey(SettingId.APPSETTINGS_ROAMINGAUTOACCEPTCFG, SettingValue.Type.TYPE_BOOL);
    /**
     * Each of these twelve Boolean keys takes no argument and is read and written on its own,
     * apart from the enum valued APPSETTINGS_FTAUTOACCEPTCFG.
     */
    public static final SyncSettingKey<Boolean, Void, Void> APPSETTINGS_FTAUTOACCEPTMOBILEIMAGESCFG = newSyncKey(SettingId.APPSETTINGS_FTAUTOACCEPTMOBILEIMAGESCFG, SettingValue.Type.TYPE_BOOL);
    public static final SyncSettingKey<Boolean, Void, Void> APPSETTINGS_FTAUTOACCEPTWIFIIMAGESCFG = newSyncKey(SettingId.APPSETTINGS_FTAUTOACCEPTWIFIIMAGESCFG, SettingValue.Type.TYPE_BOOL);
    public static final SyncSettingKey<Boolean, Void, Void> APPSETTINGS_FTAUTOACCEPTROAMINGIMAGESCFG = newSyncKey(SettingId.APPSETTINGS_FTAUTOACCEPTROAMINGIMAGESCFG, SettingValue.Type.TYPE_BOOL);
    public static final SyncSettingKey<Boolean, Void, Void> APPSETTINGS_FTAUTOACCEPTMOBILEAUDIOSCFG = newSyncKey(SettingId.APPSETTINGS_FTAUTOACCEPTMOBILEAUDIOSCFG, SettingValue.Type.TYPE_BOOL);
    public static final SyncSettingKey<Boolean, Void, Void> APPSETTINGS_FTAUTOACCEPTWIFIAUDIOSCFG = newSyncKey(SettingId.APPSETTINGS_FTAUTOACCEPTWIFIAUDIOSCFG, SettingValue.Type.TYPE_BOOL);
    public static final SyncSettingKey<Boolean, Void, Void> APPSETTINGS_FTAUTOACCEPTROAMINGAUDIOSCFG = newSyncKey(SettingId.APPSETTINGS_FTAUTOACCEPTROAMINGAUDIOSCFG, SettingValue.Type.TYPE_BOOL);
    public static final SyncSettingKey<Boolean, Void, Void> APPSETTINGS_FTAUTOACCEPTMOBILEVIDEOSCFG = newSyncKey(SettingId.APPSETTINGS_FTAUTOACCEPTMOBILEVIDEOSCFG, SettingValue.Type.TYPE_BOOL);
    public static final SyncSettingKey<Boolean, Void, Void> APPSETTINGS_FTAUTOACCEPTWIFIVIDEOSCFG = newSyncKey(SettingId.APPSETTINGS_FTAUTOACCEPTWIFIVIDEOSCFG, SettingValue.Type.TYPE_BOOL);
    public static final SyncSettingKey<Boolean, Void, Void> APPSETTINGS_FTAUTOACCEPTROAMINGVIDEOSCFG = newSyncKey(SettingId.APPSETTINGS_FTAUTOACCEPTROAMINGVIDEOSCFG, SettingValue.Type.TYPE_BOOL);
    public static final SyncSettingKey<Boolean, Void, Void> APPSETTINGS_FTAUTOACCEPTMOBILEOTHERCFG = newSyncKey(SettingId.APPSETTINGS_FTAUTOACCEPTMOBILEOTHERCFG, SettingValue.Type.TYPE_BOOL);
    public static final SyncSettingKey<Boolean, Void, Void> APPSETTINGS_FTAUTOACCEPTWIFIOTHERCFG = newSyncKey(SettingId.APPSETTINGS_FTAUTOACCEPTWIFIOTHERCFG, SettingValue.Type.TYPE_BOOL);
    public static final SyncSettingKey<Boolean, Void, Void> APPSETTINGS_FTAUTOACCEPTROAMINGOTHERCFG = newSyncKey(SettingId.APPSETTINGS_FTAUTOACCEPTROAMINGOTHERCFG, SettingValue.Type.TYPE_BOOL);
    public static final SyncSettingKey<MasterSwitch, Void, Void> APPSETTINGS_MASTERSWITCH = newSyncKey(SettingId.APPSETTINGS_MASTERSWITCH, SettingValue.Type.TYPE_INT32, MasterSwitch.class);
    /**
     * Param1 is the ServiceName enum, so the same key reads or writes a separate Boolean for each
     * service.
     */
    public static final SyncSettingKey<Boolean, ServiceName, Void> APPSETTINGS_SERVICEENABLED = newSyncKey(SettingId.APPSETTINGS_SERVICEENABLED, SettingValue.Type.TYPE_BOOL);
    public static final SyncSettingKey<Boolean, Void, Void> APPSETTINGS_SMSDELIVERYREPORTSENABLED = newSyncKey(SettingId.APPSETTINGS_SMSDELIVERYREPORTSENABLED, SettingValue.Type.TYPE_BOOL);
    /**
     * The only key with a second argument: Param1 is a Pair<String, String> and Param2 a
     * ConfigJobType, while the value is a whole Map<String, String> stored as
     * TYPE_MAP_STRING_STRING.
     */
    public static final SyncSettingKey<Map<String, String>, Pair<String, String>, ConfigJobType> APPSETTINGS_ADDITIONALCONFIGSETTINGS = newSyncKey(SettingId.APPSETTINGS_ADDITIONALCONFIGSETTINGS, SettingValue.Type.TYPE_MAP_STRING_STRING);

    /* ------------ Supplementary services (network) ------------ */

    /** Barring on or off; the argument tells incoming (true) from outgoing (false) barring. */
    public static final AsyncSettingKey<Boolean, Boolean, Void> SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED = newAsyncKey(SettingId.SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED, SettingValue.Type.TYPE_BOOL);
    /**
     * Takes a Boolean argument like the enabled key above; the roaming and international barring
     * keys below take none.
     */
    public static final AsyncSettingKey<Boolean, Boolean, Void> SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_UNCONDITIONAL = newAsyncKey(SettingId.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_UNCONDITIONAL, SettingValue.Type.TYPE_BOOL);
    public static final AsyncSettingKey<Boolean, Void, Void> SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_ROAMING = newAsyncKey(SettingId.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_ROAMING, SettingValue.Type.TYPE_BOOL);
    public static final AsyncSettingKey<Boolean, Void, Void> SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL = newAsyncKey(SettingId.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL, SettingValue.Type.TYPE_BOOL);
    public static final AsyncSettingKey<Boolean, Void, Void> SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL_EXHC = newAsyncKey(SettingId.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL_EXHC, SettingValue.Type.TYPE_BOOL);
    /**
     * Forwarding as a whole is a plain Boolean with no argument, unlike the per condition keys
     * that follow.
     */
    public static final AsyncSettingKey<Boolean, Void, Void> SUPPSERVICESSETTINGS_CALL_FORWARDING_ENABLED = newAsyncKey(SettingId.SUPPSERVICESSETTINGS_CALL_FORWARDING_ENABLED, SettingValue.Type.TYPE_BOOL);
    /** Forwarding target of one condition; the argument picks the media (audio or video). */
    public static final AsyncSettingKey<android.util.Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void> SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_UNCONDITIONAL = newAsyncKey(SettingId.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_UNCONDITIONAL, SettingValue.Type.TYPE_PAIR_BOOL_URI);
    /**
     * Busy, no answer, not reachable and not registered share the unconditional key's shape: a
     * Pair of Boolean and URI stored as TYPE_PAIR_BOOL_URI, chosen by ForwardingMediaType.
     */
    public static final AsyncSettingKey<android.util.Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void> SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_BUSY = newAsyncKey(SettingId.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_BUSY, SettingValue.Type.TYPE_PAIR_BOOL_URI);
    public static final AsyncSettingKey<android.util.Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void> SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NO_ANSWER = newAsyncKey(SettingId.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NO_ANSWER, SettingValue.Type.TYPE_PAIR_BOOL_URI);
    public static final AsyncSettingKey<android.util.Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void> SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REACHABLE = newAsyncKey(SettingId.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REACHABLE, SettingValue.Type.TYPE_PAIR_BOOL_URI);
    public static final AsyncSettingKey<android.util.Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void> SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REGISTERED = newAsyncKey(SettingId.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REGISTERED, SettingValue.Type.TYPE_PAIR_BOOL_URI);
    /**
     * A plain Integer stored as TYPE_INT32; unlike the enum valued keys it passes no class.
     */
    public static final AsyncSettingKey<Integer, Void, Void> SUPPSERVICESSETTINGS_CALL_FORWARGING_NO_REPLY_TIME = newAsyncKey(SettingId.SUPPSERVICESSETTINGS_CALL_FORWARGING_NO_REPLY_TIME, SettingValue.Type.TYPE_INT32);
}
