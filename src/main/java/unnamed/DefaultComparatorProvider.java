/*
 * Singleton supplier whose supply method returns the shared ItemComparator2 instance as the
 * comparator for CallLogItem values.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Comparator;

final class DefaultComparatorProvider extends LambdaBase<Comparator<CallLogItem>> implements ResultSupplier<Comparator<CallLogItem>> {

    public static final DefaultComparatorProvider INSTANCE = new DefaultComparatorProvider();

    @Override
    @NonNull
    public final Comparator<CallLogItem> supply() {
        return ItemComparator2.INSTANCE;
    }

    DefaultComparatorProvider() {
        super(0);
    }

}
