package unnamed;

/** Saved identity of a physical SIM card: ICCID, IMSI and carrier name. */
public final class SavedHardSimInfo {
    @yna @an("iccid")
    private final String iccid;

    @yna @an("imsi")
    private final String imsi;

    @yna @an("carrierName")
    private final String carrierName;

    /**
     * Each argument passes through Intrinsics.b with its parameter name before being stored. The
     * fields are final, so an instance never changes afterwards.
     */
    public SavedHardSimInfo(
            @yna String iccid,
            @yna String imsi,
            @yna String carrierName) {
        super();

        Intrinsics.b(iccid, "iccid");
        Intrinsics.b(imsi, "imsi");
        Intrinsics.b(carrierName, "carrierName");

        this.iccid = iccid;
        this.imsi = imsi;
        this.carrierName = carrierName;
    }

    @yna
    public final String getCarrierName() {
        return this.carrierName;
    }

    @yna
    public final String getIccid() {
        return this.iccid;
    }

    @yna
    public final String getImsi() {
        return this.imsi;
    }

    /**
     * Bit 1 keeps iccid, bit 2 keeps imsi and bit 4 keeps carrierName from info. For example, mask
     * 5 replaces only imsi.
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

    @yna
    public final SavedHardSimInfo copy(
            @yna String iccid,
            @yna String imsi,
            @yna String carrierName) {
        Intrinsics.b(iccid, "iccid");
        Intrinsics.b(imsi, "imsi");
        Intrinsics.b(carrierName, "carrierName");

        return new SavedHardSimInfo(iccid, imsi, carrierName);
    }

    /**
     * The same instance is equal at once. Otherwise the object must be a SavedHardSimInfo whose
     * three fields all compare equal.
     */
    @Override
    public boolean equals(@zna Object comparing) {
        if (this != comparing) {
            if (comparing instanceof SavedHardSimInfo) {
                SavedHardSimInfo other = (SavedHardSimInfo) comparing;

                if (!Intrinsics.a((Object) this.iccid, (Object) other.iccid)
                        || !Intrinsics.a((Object) this.imsi, (Object) other.imsi)
                        || !Intrinsics.a((Object) this.carrierName, (Object) other.carrierName)) {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        return true;
    }

    /**
     * Null fields count as 0, and the result is (h(iccid) * 31 + h(imsi)) * 31 + h(carrierName).
     * For example, hashes 1, 2 and 3 give (31 + 2) * 31 + 3 = 1026. It uses the same three fields
     * as equals.
     */
    @Override
    public int hashCode() {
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
    @yna
    public String toString() {
        return "SavedHardSimInfo(iccid=" + this.iccid + ", imsi=" + this.imsi + ", carrierName=" + this.carrierName + ")";
    }
}
