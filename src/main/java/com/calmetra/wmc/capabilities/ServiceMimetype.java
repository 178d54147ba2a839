/*
 * Holds a service's state flag, a changeable availability flag and an optional MIME type.
 * Equality, hashing and text form all cover all three fields, so instances compare by value.
 */
package com.calmetra.wmc.capabilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceMimetype {
    private boolean available;
    /**
     * Set only by a constructor; available and mimetype can change through setters, which changes
     * equals and hashCode for that instance.
     */
    private final boolean state;
    @Nullable
    private String mimetype;

    public ServiceMimetype() {
        // Mask 7 sets all three default bits, giving state false, available false and mimetype
        // null.
        this(false, false, null, 7, null);
    }

    public ServiceMimetype(boolean state, boolean available, @Nullable String mimetype) {
        this.state = state;
        this.available = available;
        this.mimetype = mimetype;
    }

    public final void setAvailable(boolean available) {
        this.available = available;
    }

    public final void setMimetype(@Nullable String mimetype) {
        this.mimetype = mimetype;
    }

    public final boolean getState() {
        return this.state;
    }

    public final boolean isAvailable() {
        return this.available;
    }

    @Nullable
    public final String getMimetype() {
        return this.mimetype;
    }

    /**
     * Construct a [ServiceMimetype].
     *
     * @param state     [Boolean.false] by default.
     * @param available [Boolean.false] by default.
     * @param mimetype  [String.null] by default.
     */
    public ServiceMimetype(boolean state, boolean available, String mimetype, int mask, DefaultConstructorMarker marker) {
        // Each set mask bit replaces its argument with the default: 1 for state, 2 for available,
        // 4 for mimetype; e.g. mask 5 keeps only the given available value. The marker argument is
        // not read.
        this((mask & 1) != 0 ? false : state, (mask & 2) != 0 ? false : available, (mask & 4) != 0 ? null : mimetype);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if ((obj instanceof ServiceMimetype)) {
                ServiceMimetype serviceMimetype = (ServiceMimetype) obj;
                // Intrinsics.areEqual treats two null MIME types as equal.
                if ((this.state == serviceMimetype.state) && (this.available == serviceMimetype.available) && Intrinsics.areEqual((Object) this.mimetype, (Object) serviceMimetype.mimetype)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = this.state ? 1 : 0;
        // Worked example: state true, available false and mimetype null give (1*31 + 0)*31 + 0 =
        // 961.
        int i2 = ((i) != 0 ? 1 : i) * 31;
        i = this.available ? 1 : 0;
        i2 = (i2 + ((i) != 0 ? 1 : i)) * 31;
        String str = this.mimetype;
        return i2 + (str != null ? str.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "ServiceMimetype(state=" + this.state + ", available=" + this.available + ", mimetype=" + this.mimetype + ")";
    }
}
