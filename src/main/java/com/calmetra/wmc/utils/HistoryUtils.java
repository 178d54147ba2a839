/*
 * Computes and caches integer bit masks that select which history entry types a list query
 * includes. Four getters (chat list, group and the two per-participant masks) build their mask by
 * OR-ing one hex flag for each ChatListTypeException that isExceptionEnabled does not report. Some
 * getters add their enriched calling flags only while the default preferences enable it. Results
 * live in fields of one private instance, where -1 means not yet computed, so later setting or
 * preference changes only show after resetCache runs. The instance registers for configuration
 * changes when the class initializes, and each change clears every cache.
 */
package com.calmetra.wmc.utils;

import com.dortatra.wcl.Configuration;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.modules.ModuleManager;

/**
 * This class provides the needed history values.
 */
public final class HistoryUtils implements com.calmetra.wmc.config.ConfigurationCache.ConfigChangedListener {

    /**
     * Filter mask for call and enriched calling entries
     */
    public static final int HISTORY_MASK_DEFAULT = 983224;

    /**
     * Filter mask to get all enriched entries
     */
    public static final int HISTORY_MASK_ENRICHED = 983040;

    /**
     * Singleton instance of the HistoryUtils
     */
    private static HistoryUtils INSTANCE = new HistoryUtils();

    /**
     * Cached bit mask.
     */
    private int cachedBaseMask = -1;
    /**
     * Each cache below also starts at -1, and every getter treats any value of 0 or more as valid.
     * A computed mask of 0, with every type excepted, is therefore cached rather than recomputed
     * on each call.
     */
    private int cachedChatListMask = -1;
    private int cachedGroupMask = -1;
    private int cachedMaskWhenEnabled = -1;
    private int cachedMaskWhenDisabled = -1;
    private int cachedVariantWhenEnabled = -1;
    private int cachedVariantWhenDisabled = -1;
    private int cachedEnrichedMaskA = -1;
    private int cachedEnrichedMaskB = -1;
    private int cachedEnrichedMaskC = -1;
    private int cachedUnused = -1;

    /**
     * Private history utils constructor
     */
    private HistoryUtils() {
        // Runs once, during class initialization, because INSTANCE is created in a static field
        // initializer.
        registerConfigListener();
    }

    /**
     * Register config listener
     */
    private void registerConfigListener() {
        // When no config provider exists yet, no listener is added, and the caches are cleared
        // only by direct resetCache calls.
        com.calmetra.wmc.config.AccountConfigProvider config = AccountManager.getInstance().getConfigProvider();
        if (config != null) {
            config.addConfigListener(this);
        }
    }

    /**
     * Gets the enabled mask.
     *
     * @return the enabled mask
     */
    public static int getEnabledMask() {
        // Not cached: capabilities are read fresh on each call, though the masks it combines may
        // come from caches.
        com.calmetra.wmc.capabilities.AccountCapabilities accountCapabilities = AccountManager.getInstance().getCapabilities();
        com.calmetra.wmc.capabilities.AccountCapabilities defaultAccountCapabilities = AccountManager.getInstance().getDefaultCapabilities();

        int sharedMask = 0;
        if(accountCapabilities != null && accountCapabilities.isSharedHistorySupported()) {
            sharedMask = getSharedMask();
        }

        // Either the current account's or the default capabilities with voice or video calling are
        // enough. For example, unsupported shared history plus call enabled gives 0 |
        // getDefaultMask().
        if(hasOneToOneCapabilities(accountCapabilities) ||
                hasOneToOneCapabilities(defaultAccountCapabilities)) {
            return sharedMask | getDefaultMask();
        }

        // Without call capabilities the result depends only on the shared part, which is 0 when
        // shared history is unsupported, passed through filterMask.
        return filterMask(sharedMask);
    }

    /**
     * A null capabilities object counts as lacking one-to-one calling.
     */
    private static boolean hasOneToOneCapabilities(com.calmetra.wmc.capabilities.AccountCapabilities capabilities) {
        return (capabilities != null) && (capabilities.isCallEnabled() || capabilities.isVideoCallSupported());
    }


    /**
     * Gets the default mask.
     *
     * @return the default mask
     */
    public static int getDefaultMask() {
        if (INSTANCE.cachedBaseMask >= 0) {
            return INSTANCE.cachedBaseMask;
        }

        // The fixed value does not depend on any setting, so caching it only saves the constant
        // load.
        INSTANCE.cachedBaseMask = 131144;

        return INSTANCE.cachedBaseMask;
    }

    /**
     * Gets the chat list mask.
     *
     * @return the chat list mask
     */
    public static int getChatListMask() {
        if (INSTANCE.cachedChatListMask >= 0) {
            return INSTANCE.cachedChatListMask;
        }

        // Example: no exceptions and enriched calling off gives 0x1 | 0x100 | 0x2 | 0x4000 |
        // 0x100000 = 0x104103.
        int chatListMask = 0;

        // Basic types
        if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_CHAT)) {
            chatListMask |= 0x1;
        }
        if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_CHAT_BOT)) {
            chatListMask |= 0x100;
        }
        if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_FILE_TRANSFER)) {
            chatListMask |= 0x2;
        }
        if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_LOCATION)) {
            chatListMask |= 0x4000;
        }

        // Conversation actions
        if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_CONVERSATION_ACTION)) {
            chatListMask |= 0x100000;
        }

        // Call composer, post-call, shared map, shared sketch and the three call flags are all
        // skipped when enriched calling is off. Even the plain call entries depend on this
        // preference here.
        if (PreferencesProvider.getDefaultPreferences().isEnrichedCallingEnabled()) {
            // Enriched types
            if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER)) {
                chatListMask |= 0x10000;
            }
            if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL)) {
                chatListMask |= 0x20000;
            }
            if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_ENRICHEDCALLING_SHAREDMAP)) {
                chatListMask |= 0x40000;
            }
            if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_ENRICHEDCALLING_SHAREDSKETCH)) {
                chatListMask |= 0x80000;
            }

            // Call history
            if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_CALL)) {
                chatListMask |= 0x8;
            }
            if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_CALL_ANCHOR_BEGIN)) {
                chatListMask |= 0x10;
            }
            if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_CALL_ANCHOR_END)) {
                chatListMask |= 0x20;
            }
        }

        // The preference was read at compute time, so toggling enriched calling later has no
        // effect until resetCache.
        INSTANCE.cachedChatListMask = chatListMask;

        return INSTANCE.cachedChatListMask;
    }

    /**
     * Gets the group mask.
     *
     * @return the group mask
     */
    public static int getGroupMask() {
        if (INSTANCE.cachedGroupMask >= 0) {
            return INSTANCE.cachedGroupMask;
        }

        // Uses the same four basic flags as the chat list, plus 0x400 for group chat actions, and
        // never reads the enriched calling preference.
        int mask = 0;

        if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_CHAT)) {
            mask |= 0x1;
        }
        if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_CHAT_BOT)) {
            mask |= 0x100;
        }
        if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_FILE_TRANSFER)) {
            mask |= 0x2;
        }
        if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_LOCATION)) {
            mask |= 0x4000;
        }

        if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_GC_ACTION)) {
            mask |= 0x400;
        }

        INSTANCE.cachedGroupMask = mask;

        return INSTANCE.cachedGroupMask;
    }


    /**
     * Gets the mask.
     *
     * @return the mask
     */
    public static int getMask(boolean isMyselfParticipant) {

        // The two participant cases are cached in separate fields, so computing one never fills
        // the other.
        if (isMyselfParticipant && INSTANCE.cachedMaskWhenEnabled >= 0) {
            return INSTANCE.cachedMaskWhenEnabled;
        } else if (!isMyselfParticipant && INSTANCE.cachedMaskWhenDisabled >= 0) {
            return INSTANCE.cachedMaskWhenDisabled;
        }

        int mask = 0;

        if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_CHAT)) {
            mask |= 0x1;
        }
        if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_CHAT_BOT)) {
            mask |= 0x100;
        }
        if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_FILE_TRANSFER)) {
            mask |= 0x2;
        }
        if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_LOCATION)) {
            mask |= 0x4000;
        }
        // Only the post-call flag (0x20000) depends on enriched calling here.
        if (PreferencesProvider.getDefaultPreferences().isEnrichedCallingEnabled()) {
            if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL)) {
                mask |= 0x20000;
            }
        }

        // Draft (0x8000) and group chat info (0x200) are added only when the caller is not a
        // participant. Example: no exceptions, enriched off, false gives 0x4103 | 0x8000 | 0x200 =
        // 0xC303.
        if (!isMyselfParticipant) {
            if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_DRAFT)) {
                mask |= 0x8000;
            }
            if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_GC_INFO)) {
                mask |= 0x200;
            }
        }

        if (isMyselfParticipant) {
            INSTANCE.cachedMaskWhenEnabled = mask;
        } else {
            INSTANCE.cachedMaskWhenDisabled = mask;
        }

        return mask;
    }

    /**
     * Gets the mask variant:
     *
     * @param isMyselfParticipant whether draft and group chat info entries are left out
     *
     * @return the mask variant
     */
    public static int getMaskVariant(boolean isMyselfParticipant) {

        // Differs from getMask by leaving out file transfer and location and by adding the call
        // composer flag when enriched calling is on. It uses its own pair of cache fields.
        if (isMyselfParticipant && INSTANCE.cachedVariantWhenEnabled >= 0) {
            return INSTANCE.cachedVariantWhenEnabled;
        } else if (!isMyselfParticipant && INSTANCE.cachedVariantWhenDisabled >= 0) {
            return INSTANCE.cachedVariantWhenDisabled;
        }

        int mask = 0;

        if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_CHAT)) {
            mask |= 0x1;
        }
        if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_CHAT_BOT)) {
            mask |= 0x100;
        }
        if (PreferencesProvider.getDefaultPreferences().isEnrichedCallingEnabled()) {
            if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER)) {
                mask |= 0x10000;
            }

            if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL)) {
                mask |= 0x20000;
            }
        }

        // Example: no exceptions, enriched on, isMyselfParticipant false gives 0x1 | 0x100 |
        // 0x10000 | 0x20000 | 0x8000 | 0x200 = 0x38301.
        if (!isMyselfParticipant) {
            if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_DRAFT)) {
                mask |= 0x8000;
            }
            if (!isExceptionEnabled(ChatListTypeException.HISTORY_ENTRY_GC_INFO)) {
                mask |= 0x200;
            }
        }

        if (isMyselfParticipant) {
            INSTANCE.cachedVariantWhenEnabled = mask;
        } else {
            INSTANCE.cachedVariantWhenDisabled = mask;
        }

        return mask;
    }

    /**
     * Gets the enriched mask A:
     *
     * @return the enriched mask A:
     */
    public static int getEnrichedMaskA() {
        if (INSTANCE.cachedEnrichedMaskA >= 0) {
            return INSTANCE.cachedEnrichedMaskA;
        }

        // Stores the base value first and then ORs into the same field, so the cache holds the
        // final mask before it returns.
        INSTANCE.cachedEnrichedMaskA = 16642;

        if (PreferencesProvider.getDefaultPreferences().isEnrichedCallingEnabled()) {
            INSTANCE.cachedEnrichedMaskA |= 0xc0000;
        }

        return INSTANCE.cachedEnrichedMaskA;
    }

    /**
     * Gets the enriched mask B:
     *
     * @return the enriched mask B:
     */
    public static int getEnrichedMaskB() {
        if (INSTANCE.cachedEnrichedMaskB >= 0) {
            return INSTANCE.cachedEnrichedMaskB;
        }

        // Same base as mask A, but the enriched bits OR-ed in are 0xd0000 instead of 0xc0000.
        INSTANCE.cachedEnrichedMaskB = 16642;

        if (PreferencesProvider.getDefaultPreferences().isEnrichedCallingEnabled()) {
            INSTANCE.cachedEnrichedMaskB |= 0xd0000;
        }

        return INSTANCE.cachedEnrichedMaskB;
    }

    /**
     * Gets the enriched mask C:
     *
     * @return the enriched mask C:
     */
    public static int getEnrichedMaskC() {
        if (INSTANCE.cachedEnrichedMaskC >= 0) {
            return INSTANCE.cachedEnrichedMaskC;
        }

        // Starts from a different base than A and B, with the same enriched bits as B.
        INSTANCE.cachedEnrichedMaskC = 65794;

        if (PreferencesProvider.getDefaultPreferences().isEnrichedCallingEnabled()) {
            INSTANCE.cachedEnrichedMaskC |= 0xd0000;
        }

        return INSTANCE.cachedEnrichedMaskC;
    }

    /**
     * Gets the shared mask.
     *
     * @return the shared mask
     */

    public static int getSharedMask() {
        // Returned on every call without caching or any setting lookup.
        return 147715;
    }

    /**
     * Filter bit masks
     *
     * @param mask bit mask
     *
     * @return bit mask
     */
    public static int filterMask(int mask) {
        // HISTORY_MASK_DEFAULT is the mask argument, whatever BitUtils.applyMask does with it.
        return BitUtils.applyMask(mask, HISTORY_MASK_DEFAULT);
    }

    /*
     * Gets the other mask.
     *
     * @return the other mask
     */
    public static int getOtherMask() {
        // Not cached and not affected by exceptions or preferences.
        return 18691;
    }

    public static boolean isExceptionEnabled(ChatListTypeException exception) {
        // Matches by the constant's name(), so renaming a ChatListTypeException constant changes
        // which setting entry it matches. Callers OR in a flag only when this returns false.
        return ModuleManager.getInstance().settingContains("Recent", "chat_list_entry_types_exceptions", exception.name());
    }

    @Override
    public void onConfigChanged(Configuration configuration, boolean hasChanged, com.calmetra.wmc.accounts.Account account) {
        // Clears every cache even when hasChanged is false. The configuration and account
        // arguments are not inspected.
        resetCache();
    }

    public static void resetCache() {
        // Restoring -1 makes the next call to each getter recompute from the current settings and
        // preferences.
        INSTANCE.cachedBaseMask = -1;
        INSTANCE.cachedChatListMask = -1;
        INSTANCE.cachedGroupMask = -1;
        INSTANCE.cachedMaskWhenEnabled = -1;
        INSTANCE.cachedMaskWhenDisabled = -1;
        INSTANCE.cachedVariantWhenEnabled = -1;
        INSTANCE.cachedVariantWhenDisabled = -1;
        INSTANCE.cachedEnrichedMaskA = -1;
        INSTANCE.cachedEnrichedMaskB = -1;
        INSTANCE.cachedEnrichedMaskC = -1;
        INSTANCE.cachedUnused = -1;
    }

    // ENUMERATORS

    /**
     * Types for Chat list
     */
    public enum ChatListTypeException {
        /**
         * Constants are matched by name against entries in the exceptions setting. Only some of
         * them are checked by the getters above.
         */
        HISTORY_ENTRY_CHAT,
        HISTORY_ENTRY_CHAT_BOT,
        HISTORY_ENTRY_FILE_TRANSFER,
        HISTORY_ENTRY_FILE_TRANSFER_BUNDLE,
        HISTORY_ENTRY_CALL,
        HISTORY_ENTRY_CALL_ANCHOR_BEGIN,
        HISTORY_ENTRY_CALL_ANCHOR_END,
        HISTORY_ENTRY_CONFERENCE_CALL,
        HISTORY_ENTRY_CONFERENCE_CALL_INFO,
        HISTORY_ENTRY_CONFERENCE_CALL_END,
        HISTORY_ENTRY_GC_INFO,
        HISTORY_ENTRY_GC_ACTION,
        HISTORY_ENTRY_CONVERSATION_ACTION,
        HISTORY_ENTRY_IMAGE_SHARE,
        HISTORY_ENTRY_VIDEO_SHARE,
        HISTORY_ENTRY_BLACKLIST,
        HISTORY_ENTRY_LOCATION,
        HISTORY_ENTRY_DRAFT,
        HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER,
        HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL,
        HISTORY_ENTRY_ENRICHEDCALLING_SHAREDMAP,
        HISTORY_ENTRY_ENRICHEDCALLING_SHAREDSKETCH,
        HISTORY_ENTRY_ALL
    }
}
