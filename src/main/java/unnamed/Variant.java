/*
 * Pairs an integer kind with an enabled flag. The constructor is private, so only the nested
 * classes extend it: PlainVariant takes any kind, while ResourceVariant always uses kind 6 and
 * adds an account type and an icon attribute.
 */
package unnamed;

import com.calmetra.wmc.accounts.AccountType;

public abstract class Variant {
    private final int kind;

    private final boolean enabled;

    private Variant(int i, boolean z) {
        this.kind = i;
        this.enabled = z;
    }

    public final int getKind() {
        return this.kind;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public /* synthetic */ Variant(int i, boolean z, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        this(i, z);
    }

    public static final class PlainVariant extends Variant {
        public PlainVariant(int i, boolean z) {
            super(i, z, null);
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

        public ResourceVariant(boolean z, @AccountType int i,@androidx.annotation.AttrRes int i2) {
            super(6, z, null);
            this.accountType = i;
            this.iconRes = i2;
        }

        public /* synthetic */ ResourceVariant(boolean z, int i, int i2, int i3, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            // Bits of i3 pick defaults: bit 1 sets z to false, bit 2 sets i to -1 and bit 4 sets
            // i2 to 0; e.g. i3 = 6 keeps z and gives account type -1 and icon 0.
            this((i3 & 1) != 0 ? false : z, (i3 & 2) != 0 ? -1 : i, (i3 & 4) != 0 ? 0 : i2);
        }
    }
}
