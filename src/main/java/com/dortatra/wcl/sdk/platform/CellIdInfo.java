/*
 * Mutable holder for a cell's LAC, MCC, MNC, TAC, cell id and radio technology, filled through
 * setters and read through getters. Every int starts at -1 and the technology at CELLTECH_UNKNOWN,
 * so values no setter supplied can be told apart.
 */
package com.dortatra.wcl.sdk.platform;

public class CellIdInfo {
    private int mLac = -1;
    private int mMcc = -1;
    private int mMnc = -1;
    private int mTac = -1;
    private int mCellId = -1;
    private CellTech mCellTech = CellTech.CELLTECH_UNKNOWN;

    public enum CellTech {
        CELLTECH_LTE,
        CELLTECH_GSM,
        CELLTECH_WCDMA,
        CELLTECH_UNKNOWN;

        /**
         * Maps 0 to LTE, 1 to GSM, 2 to WCDMA and 3 to UNKNOWN. Any other value gives null rather
         * than UNKNOWN, so a caller must check for null.
         */
        private static CellTech fromInt(int val) {
            switch (val) {
                case 0:
                    return CELLTECH_LTE;
                case 1:
                    return CELLTECH_GSM;
                case 2:
                    return CELLTECH_WCDMA;
                case 3:
                    return CELLTECH_UNKNOWN;
                default:
                    return null;
            }
        }
    }

    public int getCellId() {
        return mCellId;
    }

    public CellTech getCellTech() {
        return mCellTech;
    }

    public int getLac() {
        return mLac;
    }

    public int getMcc() {
        return mMcc;
    }

    public int getMnc() {
        return mMnc;
    }

    public int getTac() {
        return mTac;
    }

    public void setCellId(int cellId) {
        mCellId = cellId;
    }

    public void setCellTech(CellTech cellTech) {
        mCellTech = cellTech;
    }

    public void setLac(int lac) {
        mLac = lac;
    }

    public void setMcc(int mcc) {
        mMcc = mcc;
    }

    public void setMnc(int mnc) {
        mMnc = mnc;
    }

    public void setTac(int tac) {
        mTac = tac;
    }
}
