/*
 * Immutable value that holds a required subtitle, two integers and an optional extra string,
 * exposed through getters. A second constructor takes a bit mask and can force the extra to null.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SubtitledValue {
    
    @NotNull
    private final String subTitle;
    private final int type;
    private final int count;
    @Nullable
    private final String extra;

    public SubtitledValue(@NotNull final String subTitle,
                          final int type,
                          int count,
                          @Nullable final String extra) {
        // Throws before any field is set when subTitle is null.
        Intrinsics.checkParameterIsNotNull(subTitle, "subTitle");
        this.subTitle = subTitle;
        this.type = type;
        this.count = count;
        this.extra = extra;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getType() {
        return this.type;
    }

    @NotNull
    public final String getSubTitle() {
        return this.subTitle;
    }

    @Nullable
    public final String getExtra() {
        return this.extra;
    }

    // Default-argument constructor: bit 8 of the mask selects a null extra.
    public SubtitledValue(String subTitle, int type, int count, String extra, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: a mask of 8 or 9 discards the passed extra and stores null, while a mask of 0
        // keeps it.
        this(subTitle, type, count, (defaultsMask & 8) != 0 ? null : extra);
    }
}
