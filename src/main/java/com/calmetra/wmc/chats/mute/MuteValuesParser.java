package com.calmetra.wmc.chats.mute;

import com.google.gson.GsonBuilder;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.locale.LocaleManager;
import com.calmetra.wmc.utils.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.MuteOptionsConfig;
import unnamed.MuteValue;
import unnamed.UiLog;

/**
 * A class that parses the mute values from the assets folder
 */
class MuteValuesParser {

    /**
     * getAssets file path for mute options
     */
    private static final String CONFIG_FILE_PATH = "chatmute" + File.separator + "config.json";

    /**
     * @return reads file fileName from assets and returns its content as a string
     */
    private static String readAsset(String fileName) {
        // Lines are joined without separators, which only drops whitespace between JSON tokens.
        // Returns null when the asset cannot be opened or read.
        BufferedReader stream = null;
        try {
            stream = new BufferedReader(new InputStreamReader(COMLibApp.getContext().getAssets()
                    .open(fileName)));
            StringBuilder sdata = new StringBuilder();
            String sline;
            while ((sline = stream.readLine()) != null) {
                sdata.append(sline);
            }
            return sdata.toString();
        } catch (IOException excp) {
            UiLog.errorMessage("MuteValuesParser", "Failed reading mute values json file " + fileName + " : " + excp.getMessage());
        } finally {
            AppUtils.closeQuietly(stream);
        }
        return null;
    }

    /**
     * reads the assets folder for mute options and converts them to a list
     */
    public List<MuteValue> parseMuteValues() {
        String jsonString = readAsset(CONFIG_FILE_PATH);
        List<MuteValue> options = new ArrayList<>();
        // Any failure here is logged and leaves the empty list in place.
        try {
            GsonBuilder factory = new GsonBuilder();
            factory.excludeFieldsWithoutExposeAnnotation();
            MuteOptionsConfig config = factory.create().fromJson(jsonString, MuteOptionsConfig.class);
            options = config.getMuteOptions();
        } catch (Exception e) {
            UiLog.errorMessage("MuteValuesParser", "Failed parsing json file: " + e.getMessage());
        }
        // filter non valid options
        Iterator<MuteValue> iter = options.iterator();
        while (iter.hasNext()) {
            MuteValue value = iter.next();
            if (!isValid(value)) {
                iter.remove();
            } else {
                value.setUniqueIdentifier(MuteDescriptions.buildMuteText(
                        value.getType(),
                        value.getTextKey(),
                        value.getValue(),
                        value.isFormatted(),
                        value.getGranularity(),
                        value.getFormatter()
                ));
            }
        }
        return options;
    }

    /**
     * this is to reject misconfigurations from assets file
     */
    private boolean isValid(MuteValue value) {
        try {
            // Only "for" and "until" are checked, so any other type passes. A null type throws
            // inside the try and counts as invalid.
            switch (value.getType()) {
                case "for":
                    validateDuration(value.getValue());
                    break;
                case "until":
                    validateDate(value.getValue(), value.getFormatter());
                    break;
            }
            return true;
        } catch (Exception e) {
            UiLog.errorMessage("MuteValuesParser", "sanity check failed for " + value + " : " + e.getMessage());
            return false;
        }
    }

    /**
     * validates duration is an integer
     *
     * @throws NumberFormatException in case of invalid duration
     */
    private void validateDuration(String duration) throws NumberFormatException {
        // Example: "30" passes, while "1.5" or an empty string throws.
        Integer.parseInt(duration);
    }

    /**
     * validates date value and date format
     *
     * @throws ParseException in case of invalid date or invalid date format
     */
    private void validateDate(String date, String format) throws ParseException {
        // The date must parse with its own pattern in the app's current locale. A null or
        // malformed pattern throws and rejects the value.
        new SimpleDateFormat(format, LocaleManager.getInstance().getLocale()).parse(date);
    }
}
