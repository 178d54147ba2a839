/*
 * Immutable value holding three non-null strings, with a Gson key name on each field for JSON
 * mapping, and value-based equals, hashCode and toString. copy builds a new instance from the
 * given strings. copy$default lets callers replace only some fields, taking the rest from an
 * existing instance as chosen by a bit mask.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Saved identity of a physical SIM card: ICCID, IMSI and carrier name. */
public final class SavedHardSimInfo {
    @NotNull @SerializedName("iccid")
    private final String iccid;

    @NotNull @SerializedName("imsi")
    private final String imsi;

    @NotNull @SerializedName("carrierName")
    private final String carrierName;

    public SavedHardSimInfo(
            @NotNull String iccid,
            @NotNull String imsi,
            @NotNull String carrierName) {
        super();

        // Each null argument is rejected with an exception naming the parameter, so the fields are
        // never null once the object is constructed.
        Intrinsics.checkParameterIsNotNull(iccid, "iccid");
        Intrinsics.checkParameterIsNotNull(imsi, "imsi");
        Intrinsics.checkParameterIsNotNull(carrierName, "carrierName");

        this.iccid = iccid;
        this.imsi = imsi;
        this.carrierName = carrierName;
    }

    @NotNull
    public final String getCarrierName() {
        return this.carrierName;
    }

    @NotNull
    public final String getIccid() {
        return this.iccid;
    }

    @NotNull
    public final String getImsi() {
        return this.imsi;
    }

    /**
     * Bit 1 keeps iccid, bit 2 keeps imsi and bit 4 keeps carrierName from info, ignoring the
     * matching argument. For example, mask 5 keeps iccid and carrierName and takes imsi from the
     * argument.
     */
    public static SavedHardSimInfo copy$default(
            SavedHardSimInfo info,
            String iccid,
            String imsi,
            String carrierName,
            int mask,
            Object marker) {
        if ((mask & 1) != 0) {
            iccid = info.iccid;
        }

        if ((mask & 2) != 0) {
            imsi = info.imsi;
        }

        if ((mask & 4) != 0) {
            carrierName = info.carrierName;
        }

        return info.copy(iccid, imsi, carrierName);
    }

    @NotNull
    public final SavedHardSimInfo copy(
            @NotNull String iccid,
            @NotNull String imsi,
            @NotNull String carrierName) {
        Intrinsics.checkParameterIsNotNull(iccid, "iccid");
        Intrinsics.checkParameterIsNotNull(imsi, "imsi");
        Intrinsics.checkParameterIsNotNull(carrierName, "carrierName");

        return new SavedHardSimInfo(iccid, imsi, carrierName);
    }

    @Override
    public boolean equals(@Nullable Object comparing) {
        // The same reference is equal at once. Otherwise the object must be a SavedHardSimInfo
        // whose three strings all match, and any other type, including null, is unequal.
        if (this != comparing) {
            if (comparing instanceof SavedHardSimInfo) {
                SavedHardSimInfo other = (SavedHardSimInfo) comparing;

                if (!Intrinsics.areEqual((Object) this.iccid, (Object) other.iccid)
                        || !Intrinsics.areEqual((Object) this.imsi, (Object) other.imsi)
                        || !Intrinsics.areEqual((Object) this.carrierName, (Object) other.carrierName)) {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three string hashes as (iccid * 31 + imsi) * 31 + carrierName, with a null
        // string counting as 0. For example, hashes 1, 2 and 3 give (31 + 2) * 31 + 3 = 1026.
        String value = this.iccid;
        int carrierHash = 0;
        int result;
        if (value != null) {
            result = value.hashCode();
        }
        else {
            result = 0;
        }

        result *= 31;
        value = this.imsi;

        int imsiHash;
        if (value != null) {
            imsiHash = value.hashCode();
        }
        else {
            imsiHash = 0;
        }

        value = this.carrierName;
        if (value != null) {
            carrierHash = value.hashCode();
        }

        return (result + imsiHash) * 31 + carrierHash;
    }

    @Override
    @NotNull
    public String toString() {
        // Produces text such as SavedHardSimInfo(iccid=A, imsi=B, carrierName=C).
        return "SavedHardSimInfo(iccid=" + this.iccid + ", imsi=" + this.imsi + ", carrierName=" + this.carrierName + ")";
    }
}
