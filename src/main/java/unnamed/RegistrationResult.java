/*
 * Immutable pair of an integer state and an error code, compared, hashed and printed by both
 * fields. The no-argument constructor goes through the mask-driven constructor and ends with state
 * 0 and error code -1.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

public final class RegistrationResult {

    private final int state;
    private final int errorCode;

    public RegistrationResult(int state, int errorCode) {
        this.state = state;
        this.errorCode = errorCode;
    }

    public final int getState() {
        return state;
    }

    public RegistrationResult(int n, int errorCode, int n2, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 of n2 replaces n with 0 and bit 2 replaces errorCode with -1, so mask 3 gives (0,
        // -1) and mask 2 keeps n.
        this((n2 & 1) != 0 ? 0 : n, (n2 & 2) != 0 ? -1 : errorCode);
    }

    public RegistrationResult() {
        this(0, 0, 3, null);
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof RegistrationResult) {
            RegistrationResult registrationResult = (RegistrationResult)object;
            if (this.state == registrationResult.state && this.errorCode == registrationResult.errorCode) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // State 2 and error code 5 hash to 2 * 31 + 5 = 67.
        return this.state * 31 + this.errorCode;
    }

    @Override
    @NotNull
    public String toString() {
        return "RegistrationResult(state=" + this.state + ", errorCode=" + this.errorCode + ")";
    }
}
