package com.calmetra.wmc.device;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Holds the VoLTE vendor and model patterns.
 */
public class VolteInfo {
    /**
     * Both lists start empty and are filled by the parser. No patterns means a dual-SIM phone is
     * never VoLTE-listed.
     */
    private List<Pattern> vendorPatterns = new ArrayList<>();
    private List<Pattern> modelPatterns = new ArrayList<>();

    /**
     * Gets the list of patterns for model number.
     *
     * @return List of patterns for model number.
     */
    public List<Pattern> getModelPatterns() {
        return modelPatterns;
    }

    /**
     * Gets the list of vendor patterns.
     *
     * @return List of vendor patterns.
     */
    public List<Pattern> getVendorPatterns() {
        return vendorPatterns;
    }
}
