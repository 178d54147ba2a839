package com.callator.mobile.model.ad.trigger;

import com.callator.mobile.dao.AdValidator;

import java.io.Serializable;

/**
 * A campaign trigger by its server code (0 end of call, 3 lock, 4 unlock, 5 power charger, 6 reboot,
 * 8 show me the offer, 11 roaming, 12 airplane, 13 wifi to mobile …), with an optional extra check.
 */
public class AdTriggerType implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int value;
    private transient AdValidator adValidator;

    /**
     * The server codes of the trigger numbers that the SDK's callers pass, where the two differ
     * (number, code): 3 power charger, 4 airplane, 5 roaming, 6 wifi to mobile, 11 unlock,
     * 12 reboot, 14 lock, as {@code AdTrigger} gives their codes.
     */
    private static final int[][] CODES = {{3, 5}, {4, 12}, {5, 11}, {6, 13}, {11, 4}, {12, 6}, {14, 3}};

    /**
     * A trigger by the number the SDK's callers pass (see {@link #CODES}).
     */
    public AdTriggerType(int value) {
        int code = value;
        for (int[] pair : CODES) {
            if (pair[0] == value) {
                code = pair[1];
            }
        }
        this.value = code;
    }

    /**
     * A trigger by its server code, as a campaign lists it.
     */
    public AdTriggerType(String code) {
        this.value = Integer.parseInt(code);
    }

    public int getValue() {
        return value;
    }

    public AdValidator getAdValidator() {
        return adValidator;
    }

    public void setAdValidator(AdValidator adValidator) {
        this.adValidator = adValidator;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdTriggerType && ((AdTriggerType) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
