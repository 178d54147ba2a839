package com.calmetra.wmc.capabilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.annotation.StringRes;

import unnamed.ResourceHelperKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Preference display data: summary and details as text or string resource ids, plus an icon id.
 */
public final class StateData {
    @NotNull
    private String details = "";
    private int detailsTextId;
    private int iconId;
    @NotNull
    private String summary = "";
    private int summaryTextId;

    /**
     * Sets the details of this [StateData].
     */
    public final void setDetails(@NotNull String details) {
        this.details = details;
    }

    /**
     * Determines the resource id of the icon which should be shown alongside this
     * [StateData].
     */
    public final void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /**
     * Returns the summary from this [StateData]. It will either return the given summary
     * or the one by its id.
     */
    @NotNull
    public final String getSummary() {
        String summary = this.summary;
        // A non-empty summary wins; otherwise a non-zero resource id is looked up; otherwise "" is
        // returned.
        if (!(summary.length() > 0)) {
            if (this.summaryTextId != 0) {
                summary = ResourceHelperKt.getStringResource(this.summaryTextId);
            } else {
                summary = "";
            }
        }
        return summary;
    }

    /**
     * Returns the details from this [StateData]. It will either return the given details
     * or the ones by its id.
     */
    @NotNull
    public final String getDetails() {
        String details = this.details;
        // Same order as getSummary: explicit details, then the resource id, then "".
        if (!(details.length() > 0)) {
            if (this.detailsTextId != 0) {
                details = ResourceHelperKt.getStringResource(this.detailsTextId);
            } else {
                details = "";
            }
        }
        return details;
    }

    public final void setDetailsTextId(int detailsTextId) {
        this.detailsTextId = detailsTextId;
    }

    public final void setSummary(@NotNull String summary) {
        this.summary = summary;
    }

    public final int getIconId() {
        return this.iconId;
    }

    public final void setSummaryTextId(int summaryTextId) {
        this.summaryTextId = summaryTextId;
    }

    /**
     * Construct a [StateData].
     *
     * @param summaryTextId Identifier of the string which should be used as the preference summary.
     * @param detailsTextId Identifier of the string which should be used in the preference.
     * @param iconId        Identifier of the icon which should be shown on the preference.
     */
    public StateData(@StringRes int summaryTextId, @StringRes int detailsTextId, @androidx.annotation.AttrRes int iconId) {
        this.summaryTextId = summaryTextId;
        this.detailsTextId = detailsTextId;
        this.iconId = iconId;
        this.summary = "";
        this.details = "";
    }

    /**
     * Construct a [StateData].
     *
     * @param summaryTextId Identifier of the string which should be used as the preference summary. [ZERO] as default.
     * @param detailsTextId Identifier of the string which should be used in the preference. [ZERO] as default.
     * @param iconId        Identifier of the icon which should be shown on the preference. [ZERO] as default.
     */
    public StateData(int summaryTextId, int detailsTextId, int iconId, int mask, DefaultConstructorMarker marker) {
        // Each mask bit zeroes one id: 1 summary, 2 details, 4 icon. Mask 7 with any arguments
        // gives 0, 0, 0.
        this((mask & 1) != 0 ? 0 : summaryTextId, (mask & 2) != 0 ? 0 : detailsTextId, (mask & 4) != 0 ? 0 : iconId);
    }

    public StateData() {
        this(0, 0, 0, 7, null);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if ((obj instanceof StateData)) {
                StateData data = (StateData) obj;
                // Equality compares only the three ids; summary and details strings are ignored.
                if ((this.summaryTextId == data.summaryTextId) && (this.detailsTextId == data.detailsTextId) && (this.iconId == data.iconId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Must stay consistent with equals, so only the ids are hashed. Example: ids 1, 2, 3 give
        // (31+2)*31+3 = 1026.
        return ((this.summaryTextId * 31) + this.detailsTextId) * 31 + this.iconId;
    }

    @Override
    @NotNull
    public String toString() {
        return "StateData(summaryTextId=" + this.summaryTextId + ", detailsTextId=" + this.detailsTextId + ", icon=" + this.iconId + ")";
    }
}
