package com.calmetra.wmc.calls;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.AppUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UiLog;

/**
 * Holds numbers read from a bundled assets file; a number is restricted only when it matches a key
 * exactly, with no normalisation.
 */
public enum RestrictNumberManager {

    INSTANCE;

    private static final String TAG = "RestrictNumberManager";

    public static final String NUMBER_FIELD = "number";
    public static final String ACTION_FIELD = "action";

    private static final String RESTRICT_NUMBS_FILENAME = "restrict_numbs.json";


    private HashMap<String, String> restrictedNumbers;

    static {
        // Runs after INSTANCE is built, so the map already exists; it is filled here once and only
        // read afterwards.
        INSTANCE.init();
    }

    RestrictNumberManager() {
        restrictedNumbers = new HashMap<>();
    }

    /**
     * Loads the restricted numbers and their actions from the assets file
     */
    private void init() {
        final JSONArray loadedNumbersObject = readRestrictNumbersFile();
        // An unreadable or malformed file leaves the map empty, so no number is restricted.
        if (loadedNumbersObject == null) {
            return;
        }

        for (int i = 0; i < loadedNumbersObject.length(); i++) {
            JSONObject entryObject = null;
            try {
                entryObject = loadedNumbersObject.getJSONObject(i);
            } catch (final JSONException e) {
                UiLog.error(TAG, "init | Failed reading json object " + i, e);
            }
            // Entries without a number are skipped. A missing action is stored as an empty string,
            // so the number is still restricted but yields no action intent. A later duplicate
            // number replaces the earlier action.
            if (entryObject != null && !entryObject.isNull(NUMBER_FIELD)) {
                try {
                    String action = "";
                    if (!entryObject.isNull(ACTION_FIELD)) {
                        action = entryObject.getString(ACTION_FIELD);
                    }
                    restrictedNumbers.put(entryObject.getString(NUMBER_FIELD), action);
                } catch (Exception e) {
                    UiLog.error(TAG, "init | Failed reading entry " + i + " - " + e.getMessage(), e);
                }
            }
        }

        UiLog.debug(TAG, "init | Initialized RestrictNumberManager with " + restrictedNumbers.size() + " restricted numbers");
    }

    /**
     * Returns if a certain number is restricted or not
     *
     * @param number Number to verify
     * @return Boolean value containing the result of that verification
     */
    public boolean isRestricted(String number) {
        return restrictedNumbers.containsKey(number);
    }

    /**
     * Method to read and parse the restricted numbers file
     *
     * @return a parsed json array of the restricted numbers
     */
    private JSONArray readRestrictNumbersFile() {
        BufferedReader reader = null;
        try {
            InputStream stream = COMLibApp.getContext().getAssets().open(RESTRICT_NUMBS_FILENAME);
            reader = new BufferedReader(new InputStreamReader(stream));

            StringBuilder result = new StringBuilder();

            String line = "";
            // Lines are joined without separators; JSON does not need the lost newlines between
            // tokens.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            final String loadedObject = result.toString();
            return new JSONArray(loadedObject);
        } catch (Exception e) {
            UiLog.error(TAG, "loadRestrictNumbersFromFile | Failed reading json file " + RESTRICT_NUMBS_FILENAME + " : " + e.getMessage(), e);
        } finally {
            AppUtils.closeQuietly(reader);
        }
        return null;
    }

    /**
     * Returns a {@link Intent} with the action associated with a certain number, or null if there is no action associated
     *
     * @param number the contact's number
     * @return A {@link Intent} with the action associated
     */
    public Intent getActionIntent(String number) {
        if (isRestricted(number)) {
            String actionUrl = restrictedNumbers.get(number);
            if (TextUtils.isEmpty(actionUrl)) {
                return null;
            }
            // The new-task flag lets the chooser be started from a context that is not an
            // activity.
            Intent i = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl)), COMLibApp.getContext().getString(R.string.choose_application));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return i;
        }

        return null;
    }
}
