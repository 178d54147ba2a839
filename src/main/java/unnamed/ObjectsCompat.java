/*
 * Equality and hashing helpers that use java.util.Objects from KitKat onward and equivalent code
 * on older releases.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Objects;

public class ObjectsCompat {

    public static int hash(@Nullable Object... values) {

        // Objects.hash delegates to Arrays.hashCode, so both branches return the same value for
        // the same arguments.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Objects.hash(values) : Arrays.hashCode(values);
    }

    public static boolean equals(@Nullable Object first, @Nullable Object second) {
        // The older branch matches Objects.equals: true for the same reference, including two
        // nulls, otherwise the first argument's equals decides.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Objects.equals(first, second) : first == second || first != null && first.equals(second);
    }
}
