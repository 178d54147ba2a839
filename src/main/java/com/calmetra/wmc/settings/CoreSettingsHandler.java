/*
 * Answers core-library setting queries. Only string id 300 has a value, the SIM phone number for
 * the slot given as text, and every other query returns null or false.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.api.settings.CoreSettingsInterface;
import com.calmetra.wmc.utils.SimCardUtils;

public class CoreSettingsHandler extends CoreSettingsInterface {

    @Override
    public String getStringValue(int i, String str) {
        if (i != 300) {
            return null;
        }
        // The slot string must be a decimal integer; anything else, null included, makes
        // Integer.parseInt throw NumberFormatException.
        return SimCardUtils.getSimMsisdnBySlot(Integer.parseInt(str));
    }

    @Override
    public boolean getBooleanValue(int i) {
        return false;
    }

    @Override
    public boolean getBooleanValue(int i, String str) {
        return false;
    }

    @Override
    public String getStringValue(int i) {
        return null;
    }
}
