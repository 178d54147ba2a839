package com.callator.mobile.model.ad.trigger;

import com.callator.mobile.dao.AdValidator;

import java.io.Serializable;

/**
 * A campaign trigger by its server code (0 end of call, 3 lock, 4 unlock, 5 power charger, 6 reboot,
 * 8 show me the offer, 11 roaming, 12 airplane, 14 wifi to mobile …), with an optional extra check.
 */
public class AdTriggerType implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int value;
    private transient AdValidator adValidator;

    public AdTriggerType(int value) {
        this.value = value;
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
