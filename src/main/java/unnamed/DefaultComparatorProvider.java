/*
 * Supplies the shared CallLogItemComparator as the Comparator for CallLogItem values, through one
 * shared INSTANCE, so every supply call hands back the same comparator object.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Comparator;

final class DefaultComparatorProvider extends LambdaBase<Comparator<CallLogItem>> implements ResultSupplier<Comparator<CallLogItem>> {

    /**
     * Shared instance; supply always returns the same CallLogItemComparator comparator.
     */
    public static final DefaultComparatorProvider INSTANCE = new DefaultComparatorProvider();

    @Override
    @NonNull
    public final Comparator<CallLogItem> supply() {
        return CallLogItemComparator.INSTANCE;
    }

    DefaultComparatorProvider() {
        super(0);
    }

}
