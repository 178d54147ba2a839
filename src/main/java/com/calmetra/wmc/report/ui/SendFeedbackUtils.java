package com.calmetra.wmc.report.ui;

import com.calmetra.wmc.modules.ModuleManager;

/**
 * Class with utils for Send Feedback feature
 */
public class SendFeedbackUtils {

    /**
     * The constant names double as config values through toString(), so renaming HTTP or EMAIL
     * changes which config entries match.
     */
    public enum SendFeedbackMode {
        EMAIL,
        HTTP,
        HTTP_AND_EMAIL;

        /**
         * Retrieve Send Feeback mode. This checks if HTTP and EMAIL modes are enabled.
         * If only HTTP or EMAIL modes are enabled, those modes will be returned.
         * If both modes are enabled, HTTP_AND_EMAIL is returned; if none is, EMAIL is returned.
         * @param sectionTag Section application
         * @param subsectionTag Dedicate tag
         * @return The selected mode
         */
        public static SendFeedbackMode fromConfig(String sectionTag, String subsectionTag) {
            // Check if HTTP is enabled
            boolean isHttpEnabled = ModuleManager.getInstance().settingContains(sectionTag, subsectionTag, HTTP.toString());
            // Check if EMAIL is enabled
            boolean isEmailEnabled = ModuleManager.getInstance().settingContains(sectionTag, subsectionTag, EMAIL.toString());
            // EMAIL is returned both when only email is enabled and when neither is, so callers
            // cannot tell those cases apart.
            return isHttpEnabled && isEmailEnabled ? HTTP_AND_EMAIL
                    : isHttpEnabled ? HTTP
                    : isEmailEnabled ? EMAIL
                    : EMAIL;
        }

    }
}
