package com.calmetra.wmc.upgradesystem;

import android.text.TextUtils;

import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RetainedFragmentMarker;
import unnamed.UiLog;

/**
 * Provides utility methods to handle application upgrade.
 */
@RetainedFragmentMarker
public class AppUpgradeManager {

    /**
     * The instance of the Upgrade Manager.
     */
    private static volatile UpgradeService instance = null;

    /**
     * Get the instance of the Upgrade Helper.
     *
     * @return The instance of the Upgrade Helper.
     */
    @RetainedFragmentMarker
    public static UpgradeService getInstance() {
      // The first check skips the lock once the instance exists. The second check, inside the
      // lock, stops two threads that both saw null from each creating an instance. This relies on
      // the field being volatile.
      if (instance == null) {
        synchronized (AppUpgradeManager.class) {
          if (instance == null) {
            instance = new UpgradeManagerImpl();
          }
        }
      }
        return instance;
    }

    /**
     * Helper class for the Upgrade Object forwarded over EUCR
     */
    public static class UpgradeObject {

        //Whether or not this object is valid
        private boolean invalid;

        //URL for upgrading/updating the app
        private String upgradeUrl;

        //Whats new in this release
        private String whatsNew;

        //The latest version available.
        private String latestVersion;

        //Version all users should upgrade to
        private String mandatoryVersion;

        //Whether a dialog was already dismissed.
        private boolean alreadyDismissed;

        // Shows or not the dismiss dialog option
        private boolean showDismiss;

        /**
         * Parses the given upgrade JSON.
         */
        public UpgradeObject(String json) {
          // A null or empty string marks the object invalid, so shouldDisplay() returns false. All
          // other fields keep their defaults (null or false).
          if (TextUtils.isEmpty(json)) {
            invalid = true;
            return;
          }
            try {
                JSONObject upgradeJson = new JSONObject(json);
                // Absent keys and JSON null both become "" rather than null.
                this.upgradeUrl = upgradeJson.isNull("upgrade_url") ? "" : upgradeJson.getString("upgrade_url");
                this.whatsNew = upgradeJson.isNull("whats_new") ? "" : upgradeJson.getString("whats_new");
                this.latestVersion = upgradeJson.isNull("latest_version") ? "" : upgradeJson.getString("latest_version");

                // Set mandatory version only if it matches the semantic versioning standard. If not, we should ignore it
                this.mandatoryVersion = !upgradeJson.isNull("mandatory_version") && upgradeJson.getString("mandatory_version").matches("(\\d+\\.){2,3}(\\*|\\d+)") ? upgradeJson.getString("mandatory_version") : "";
                // Defaults to false when the key is absent or null.
                this.alreadyDismissed = !upgradeJson.isNull("already_dismissed") && upgradeJson.getBoolean("already_dismissed");
                // Defaults to true when the key is absent or null. Otherwise the integer 1, or the
                // boolean true that toJson stores, enables the dismiss option.
                this.showDismiss = upgradeJson.isNull("show_dismiss") || (upgradeJson.get("show_dismiss") instanceof Boolean
                        ? upgradeJson.getBoolean("show_dismiss") : upgradeJson.getInt("show_dismiss") == 1);
                this.invalid = false;
            } catch (JSONException e) {
                UiLog.error("UpgradeObject", "UpgradeObject | Unable to parse json", e);
                // Any parse error leaves the object invalid, so it is never displayed.
                invalid = true;
            }
        }

        /**
         * @return JSON string representation for saving to memory.
         */
        private String toJson() throws JSONException {
            // Writes the same keys the constructor reads. mandatory_version holds the
            // already-filtered value or "".
            JSONObject upgradeJson = new JSONObject();
            upgradeJson.put("upgrade_url", this.upgradeUrl);
            upgradeJson.put("whats_new", this.whatsNew);
            upgradeJson.put("mandatory_version", this.mandatoryVersion);
            upgradeJson.put("already_dismissed", this.alreadyDismissed);
            upgradeJson.put("show_dismiss", this.showDismiss);
            upgradeJson.put("latest_version", this.latestVersion);

            return upgradeJson.toString();
        }

        /**
         * @return the url for upgrading
         */
        public String getUpgradeUrl() {
            return this.upgradeUrl;
        }

        /**
         * @return whats new in this release
         */
        public String getWhatsNew() {
            return this.whatsNew;
        }

        /**
         * @return true if the mandatory version is set and is not older than the current one.
         */
        public boolean isMandatory() {
            // An empty mandatory version (absent, or rejected by the version pattern) is never
            // mandatory. Otherwise the upgrade stays mandatory while that version is equal to or
            // newer than the installed one.
            return !TextUtils.isEmpty(this.mandatoryVersion) && this.shouldUpdate(this.mandatoryVersion);
        }

        /**
         * @return Shows dismiss dialog.
         */
        public boolean isShowDismiss() {
            return this.showDismiss;
        }

        /**
         * @return whether the client should show a dialog or notification to upgrade
         */
        public boolean shouldDisplay() {
            // A mandatory upgrade overrides an earlier dismissal. The stored version code is
            // written in notifyAppUpdate; display stops only if the running build's code is lower
            // than the stored one.
            return !invalid && (!this.alreadyDismissed || isMandatory()) &&
                PreferencesProvider.getDefaultPreferences().getStoredVersionCode() <= PreferencesProvider.getDefaultPreferences().getCurrentVersionCode();
        }

        /**
         * Saves the update json to memory
         */
        public void save() {
            try {
                PreferencesProvider.getDefaultPreferences().setUpgradeJson(toJson());
            } catch (JSONException e) {
                UiLog.error("UpgradeObject", "save | Couldn't parse json. JSONException", e);
            }
        }

        @Override
        public String toString() {
            // Returns "" if serialization fails.
            String json = "";
            try {
                json = toJson();
            } catch (JSONException ignored) {
            }
            return json;
        }

        /**
         * Compares build number (latest available version and current version)
         * and checks if application needs to be updated.
         * @param lastAvailable a string containing the latest version available
         * @return {@code true} if the given version is equal to or newer than the current one, {@code false} if it is older or can't be parsed.
         */
        private boolean shouldUpdate(String lastAvailable) {
            // Stays false when either version cannot be parsed.
            boolean matchServerVersion = false;
            try {
                int lastVersion[] = parseVersion(lastAvailable);
                int curVersion[] = parseVersion(AppUtils.getAppVersionName());

                // The given version is older than the current one
                if (lastVersion[0] <= curVersion[0]
                        && (lastVersion[0] != curVersion[0] || lastVersion[1] <= curVersion[1])
                        && (lastVersion[0] != curVersion[0] || lastVersion[1] != curVersion[1] || lastVersion[2] <= curVersion[2])
                        && (lastVersion[0] != curVersion[0] || lastVersion[1] != curVersion[1] || lastVersion[2] != curVersion[2] || lastVersion[3] <= curVersion[3])
                        && !Arrays.equals(lastVersion, curVersion)) {
                  // Returns false only when the given version is strictly older. For example,
                  // 2.3.0 against 2.4.1 gives false. 2.4.1 against 2.4.1 gives true, and 3.0.0
                  // against 2.9.9 gives true. Index 3 is always 0 from parseVersion, so only three
                  // parts decide.
                  return false;
                }

                matchServerVersion = true;
            } catch (IllegalArgumentException e) {
                UiLog.error("UpgradeObject",
                        "shouldUpdate | Failed trying to parse the version. IllegalArgumentException.", e);
            }
            return matchServerVersion;
        }

        /**
         * Setter for whether a dialog was already dismissed or not.
         */
        public void setAlreadyDismissed(final boolean alreadyDismissed) {
            this.alreadyDismissed = alreadyDismissed;
        }

        /**
         * Parses a version string separated by '.' or '-' into an array of integers holding its first three numbers; missing parts are 0.
         * @param version the string to be converted.
         * @throws IllegalArgumentException if the given version is empty or its parts are not numbers.
         */
        private int[] parseVersion(String version) throws IllegalArgumentException {
            // The fourth slot is never written and always stays 0.
            int parsedVersion[] = {0, 0, 0, 0};
            try {
                // Both separators count, so "4.2-7" gives {4, 2, 7, 0}. Parts after the third are
                // ignored, even when they are not numbers.
                String[] splitVersion = version.split("[.-]");
                // Empty only when the string holds nothing but separators, such as "..", because
                // split drops trailing empty strings. An empty string yields one empty part, which
                // fails in Integer.valueOf.
                if (splitVersion.length == 0) {
                    throw new IllegalArgumentException("Invalid version: " + version);
                }
                parsedVersion[0] = Integer.valueOf(splitVersion[0]);
                parsedVersion[1] = splitVersion.length >= 2 ? Integer.valueOf(splitVersion[1]) : 0;
                parsedVersion[2] = splitVersion.length >= 3 ? Integer.valueOf(splitVersion[2]) : 0;
            } catch (NumberFormatException e) {
                // Converts the number error so callers only need to catch
                // IllegalArgumentException.
                throw new IllegalArgumentException("Invalid version: " + version);
            }
            return parsedVersion;
        }

    }
}
