/*
 * Reduces an Android CellInfo to a cell id, MCC, MNC and signal strength, all read once in the
 * constructor, for GSM, LTE and WCDMA cells. Any other CellInfo subtype, or null, gets -1 for all
 * three ids and no signal strength. Equality and hashing use only the three ids, so two readings
 * of the same cell with different signal strengths are equal.
 */
package unnamed;

import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;

/**
 * The wrapper class containing information of the {@link android.telephony.CellInfo}.
 */
public class CellInfoWrapper {

    @androidx.annotation.Nullable
    private CellInfo cellInfo;
    @androidx.annotation.Nullable
    private CellSignalStrength signalStrength;

    /**
     * Set only in the constructor and never changed by this class; -1 marks an unsupported or null
     * cell.
     */
    private int cid;
    private int mcc;
    private int mnc;

    /**
     * Constructor
     *
     * @param cellInfo  the {@link android.telephony.CellInfo} from which the data is going to be obtained
     */
    public CellInfoWrapper(@androidx.annotation.Nullable CellInfo cellInfo) {

        this.cellInfo = cellInfo;

        // instanceof is false for null, so a null cellInfo falls through to the else branch
        // without any cast.
        if (cellInfo instanceof CellInfoGsm) {
            CellInfoGsm gsmCell = (CellInfoGsm) cellInfo;
            CellIdentityGsm identityGsm = gsmCell.getCellIdentity();
            signalStrength = gsmCell.getCellSignalStrength();

            cid = identityGsm.getCid();
            mcc = identityGsm.getMcc();
            mnc = identityGsm.getMnc();

        } else if (cellInfo instanceof CellInfoLte) {
            CellInfoLte lteCell = (CellInfoLte) cellInfo;
            CellIdentityLte identityLte = lteCell.getCellIdentity();
            signalStrength = lteCell.getCellSignalStrength();

            // LTE identities expose the cell id through getCi rather than getCid.
            cid = identityLte.getCi();
            mcc = identityLte.getMcc();
            mnc = identityLte.getMnc();

        } else if (cellInfo instanceof CellInfoWcdma) {
            CellInfoWcdma wcdmaCell = (CellInfoWcdma) cellInfo;
            CellIdentityWcdma cellIdentityWcdma = wcdmaCell.getCellIdentity();
            signalStrength = wcdmaCell.getCellSignalStrength();

            cid = cellIdentityWcdma.getCid();
            mcc = cellIdentityWcdma.getMcc();
            mnc = cellIdentityWcdma.getMnc();

        } else {
            // Every unsupported cell gets the same -1 triple, so all such wrappers compare equal
            // to each other and share one hash code.
            signalStrength = null;
            cid = -1;
            mcc = -1;
            mnc = -1;
        }
    }

    /**
     * Get the Cell Global Identity Cell ID
     *
     * @return  unique value for this cell
     */
    public int getCid() {
        return cid;
    }

    /**
     * Get the signal level for this cell
     *
     * @return the signal level, or -1 if there is no signal strength
     */
    public int getSignalLevel() {
        // -1 stands for missing strength; CellSignalStrength.getLevel reports levels from 0
        // upward, so the sentinel cannot be mistaken for a real level.
        int level = -1;
        if (signalStrength != null) {
            level = signalStrength.getLevel();
        }

        return level;
    }

    /**
     * Get the signal strength of this cell
     *
     * @return the CellSignalStrength
     */
    @androidx.annotation.Nullable
    public CellSignalStrength getSignalStrength() {
        return signalStrength;
    }

    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        if (this == object) {
            return true;
        }

        if (!(object instanceof CellInfoWrapper)) {
            return false;
        }

        CellInfoWrapper that = (CellInfoWrapper) object;
        // Signal strength and the wrapped CellInfo are not compared, so wrappers with the same
        // cell id, MCC and MNC are equal even when their readings differ.
        return this.cid == that.getCid()
                && this.mcc == that.getMcc()
                && this.mnc == that.getMnc();
    }

    @Override
    public int hashCode() {
        // only the fields compared in equals
        int result = cid;
        // Example: cid 1, mcc 2 and mnc 3 give 31*1+2 = 33, then 31*33+3 = 1026.
        result = 31 * result + mcc;
        result = 31 * result + mnc;
        return result;
    }

    @Override
    public String toString() {
        // A null signalStrength prints as "null" through string concatenation.
        return "CellInfoWrapper:{" +
                "mCellId=" + cid +
                " mMcc=" + mcc +
                " mMnc=" + mnc +
                " mCellSignalStrength=" + signalStrength +
                "}";
    }
}
