package unnamed;

import java.util.Comparator;

/**
 * Sorts {@link pd.a} instances by {@code g()} in descending order. This means the largest one will appear at
 * index 0.
 */
final class DescendingSizeComparator implements Comparator<pd.a>
{
    @Override
    public int compare(pd.a lhs, pd.a rhs)
    {
        // The reversed operands give descending order: g() 5 against 2 returns -3, so 5 sorts
        // first.
        return rhs.g() - lhs.g();
    }
}
