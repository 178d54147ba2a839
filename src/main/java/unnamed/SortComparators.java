/*
 * Builds the comparator for IntHolder lists from the stored sort-mode preference, which is read
 * again on every call, so a changed preference applies to the next comparator built.
 */
package unnamed;

import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.Comparator;

public class SortComparators
{
    public static Comparator<IntHolder> createSortComparator()
    {
        Comparator<IntHolder> comparator = null;
        int sortMode = PreferencesProvider.getDefaultPreferences().getSortMode();
        // Mode 0 gives ListItemComparator and mode 1 gives ContactSectionComparator; any other
        // stored value returns null, which callers have to handle.
        switch (sortMode)
        {
            case 0:
                comparator = new ListItemComparator();
                break;
            case 1:
                comparator = new ContactSectionComparator();
                break;

        }
        return comparator;
    }
}
