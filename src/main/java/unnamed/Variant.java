/*
 * Immutable value of an int kind and an enabled flag, with two nested subclasses: PlainVariant
 * takes any kind, while ResourceVariant fixes the kind at 6 and adds an account type and an icon
 * attribute.
 */
package unnamed;

import com.calmetra.wmc.accounts.AccountType;

public abstract class Variant {
    private final int kind;

    private final boolean enabled;

    private Variant(int kind, boolean enabled) {
        this.kind = kind;
        this.enabled = enabled;
    }

    public final int getKind() {
        return this.kind;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    /**
     * Public route to the private constructor; subclasses pass null for the marker argument.
     */
    public /* synthetic */ Variant(int kind, boolean enabled, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        this(kind, enabled);
    }

    public static final class PlainVariant extends Variant {
        public PlainVariant(int kind, boolean enabled) {
            super(kind, enabled, null);
        }
    }

    public static final class ResourceVariant extends Variant {

        private final int iconRes;

        private final int accountType;

        public final int getAccountType() {
            return this.accountType;
        }

        public final int getIconRes() {
            return this.iconRes;
        }

        /**
         * iconRes is an attribute resource id and accountType an AccountType value, as the
         * annotations mark them.
         */
        public ResourceVariant(boolean enabled, @AccountType int accountType,@androidx.annotation.AttrRes int iconRes) {
            // Kind is always 6 for this subclass.
            super(6, enabled, null);
            this.accountType = accountType;
            this.iconRes = iconRes;
        }

        public /* synthetic */ ResourceVariant(boolean enabled, int accountType, int iconRes, int mask, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            // Each bit set in mask replaces one argument with its default: bit 1 gives false, bit 2
            // gives account type -1, and bit 4 gives icon 0. For example, mask = 6 keeps enabled and uses
            // -1 and 0.
            this((mask & 1) != 0 ? false : enabled, (mask & 2) != 0 ? -1 : accountType, (mask & 4) != 0 ? 0 : iconRes);
        }
    }
}
