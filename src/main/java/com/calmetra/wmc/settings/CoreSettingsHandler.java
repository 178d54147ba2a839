/*
 * Answers the library's core settings queries. Only the string query with id 300 returns data, and
 * every other query returns null or false.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.api.settings.CoreSettingsInterface;
import com.calmetra.wmc.utils.SimCardUtils;

public class CoreSettingsHandler extends CoreSettingsInterface {

    @Override
    public String getStringValue(int id, String key) {
        if (id != 300) {
            return null;
        }
        // The key must be a decimal slot number such as "0". Anything else, null included, makes
        // parseInt throw NumberFormatException.
        return SimCardUtils.getSimMsisdnBySlot(Integer.parseInt(key));
    }

    @Override
    public boolean getBooleanValue(int id) {
        return false;
    }

    @Override
    public boolean getBooleanValue(int id, String key) {
        return false;
    }

    @Override
    public String getStringValue(int id) {
        return null;
    }
}
