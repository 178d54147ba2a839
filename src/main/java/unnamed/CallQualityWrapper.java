/*
 * Immutable value holder that pairs a call's mean opinion score with a drawable resource id and a
 * display string, and compares by value. The constructor checks both object arguments for null
 * before it assigns anything. equals, hashCode and toString all read the same three fields, so two
 * wrappers built from equal inputs compare equal and hash alike.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import com.dortatra.wcl.CallDefinitions;

public final class CallQualityWrapper {
    @NotNull
    private final CallDefinitions.MeanOpinionScore meanOpinionScore;
    private final int qualityResourceId;
    @NotNull
    private final String qualityString;

    @Override
    @NotNull
    public String toString() {
        return "CallQualityWrapper(meanOpinionScore=" + this.meanOpinionScore + ", qualityResourceId=" + this.qualityResourceId + ", qualityString=" + this.qualityString + ")";
    }

    @Override
    public int hashCode() {
        CallDefinitions.MeanOpinionScore score = this.meanOpinionScore;
        // Uses the usual 31-multiplier combination: with a score hash of 5 and resource id 2 this
        // gives (5*31+2)*31 = 4867, and the string's hash is then added.
        int hashCode = (((score != null ? score.hashCode() : 0) * 31) + this.qualityResourceId) * 31;
        String quality = this.qualityString;
        return hashCode + (quality != null ? quality.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Identity returns true at once; otherwise all three fields must match, and a null or
        // non-wrapper argument falls through to false.
        if (this != obj) {
            if (obj instanceof CallQualityWrapper) {
                CallQualityWrapper callQualityWrapper = (CallQualityWrapper) obj;
                if (Intrinsics.areEqual(this.meanOpinionScore, callQualityWrapper.meanOpinionScore)) {
                    if (this.qualityResourceId == callQualityWrapper.qualityResourceId) {
                        if (Intrinsics.areEqual((Object) this.qualityString, (Object) callQualityWrapper.qualityString)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @NotNull
    public final CallDefinitions.MeanOpinionScore getMeanOpinionScore() {
        return this.meanOpinionScore;
    }

    public final int getQualityResourceId() {
        return this.qualityResourceId;
    }

    @NotNull
    public final String getQualityString() {
        return this.qualityString;
    }

    public CallQualityWrapper(@NotNull CallDefinitions.MeanOpinionScore meanOpinionScore, @androidx.annotation.DrawableRes int qualityResourceId, @NotNull String qualityString) {
        // Throws before any field is assigned if either non-null argument is null.
        Intrinsics.checkParameterIsNotNull(meanOpinionScore, "meanOpinionScore");
        Intrinsics.checkParameterIsNotNull(qualityString, "qualityString");
        this.meanOpinionScore = meanOpinionScore;
        this.qualityResourceId = qualityResourceId;
        this.qualityString = qualityString;
    }
}
