package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.JvmStatic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.List;

/**
 * The static methods only delegate to Companion.
 */
public final class SimSlotInfoKt {
    public static final Companion Companion = new Companion(null);

    /**
     * Gets the IMSI of the given slot, preferring the one of the hard SIM slot with the same id.
     *
     * @param simSlotInfo the slot
     * @return the IMSI, or an empty string if no slot is given
     */
    @JvmStatic
    @NonNull
    public static final String getImsi(@Nullable SIMSlotInfo simSlotInfo) {
        return Companion.getImsi(simSlotInfo);
    }

    /**
     * Finds the slot whose slot id is the requested slot's id plus 40.
     *
     * @param requestSlot     the requested slot
     * @param hardSlotsToSwap the slots to search.
     * @return the matching slot, or the requested slot if none matches
     */
    @JvmStatic
    @Nullable
    public static final SIMSlotInfo findPairedSlot(@Nullable SIMSlotInfo requestSlot, @Nullable List<? extends SIMSlotInfo> hardSlotsToSwap) {
        return Companion.findPairedSlot(requestSlot, hardSlotsToSwap);
    }


    public static final class Companion {
        private Companion() {
        }

        /**
         * Finds the slot whose slot id is the requested slot's id plus 40.
         *
         * @param requestSlot     the requested slot
         * @param hardSlotsToSwap the slots to search.
         * @return the matching slot, or the requested slot if none matches
         */
        @JvmStatic
        @Nullable
        public final SIMSlotInfo findPairedSlot(@Nullable SIMSlotInfo requestSlot, @Nullable List<? extends SIMSlotInfo> hardSlotsToSwap) {
            // With no slot, or an empty or null list, the requested slot comes back unchanged,
            // which may be null.
            if (requestSlot == null || hardSlotsToSwap == null || hardSlotsToSwap.isEmpty()) {
                return requestSlot;
            }

            // The paired slot id is the requested id plus 40. For example, slot 1 pairs with 41,
            // and the first match in the list wins.
            int id = requestSlot.getSlotId() + 40;
            for (SIMSlotInfo slot : hardSlotsToSwap) {
                if (slot.getSlotId() == id) {
                    return slot;
                }
            }
            return requestSlot;
        }

        private SIMSlotInfo findSlotInfoById(String id) {
            // A null or empty id never matches.
            if (id == null || id.length() == 0) {
                return null;
            }

            // Only ready hard SIM slots are searched, and the first with an equal id wins.
            for (SIMSlotInfo hardSimSLotInfo : SimCardUtils.getReadyHardSimSlots()) {
                if (Intrinsics.areEqual((Object) id, (Object) hardSimSLotInfo.getId())) {
                    return hardSimSLotInfo;
                }
            }
            return null;
        }

        @JvmStatic
        @NonNull
        public final String getImsi(@Nullable SIMSlotInfo simSlotInfo) {
            if (simSlotInfo == null) {
                return "";
            }

            // The IMSI of a ready hard slot with the same id is preferred. The given slot's IMSI
            // is used when there is no such slot or its IMSI is null.
            SIMSlotInfo readHardSlotInfo = findSlotInfoById(simSlotInfo.getId());
            String if_null = readHardSlotInfo != null ? readHardSlotInfo.getIMSI() : null;
            if (if_null == null) {
                if_null = simSlotInfo.getIMSI();
                // A null fallback IMSI is rejected here, so the NonNull return holds.
                Intrinsics.checkExpressionValueIsNotNull(if_null, "simSlotInfo.imsi");
            }
            return if_null;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
