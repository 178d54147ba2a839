package unnamed;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;

import java.util.Comparator;

/**
 * Compares {@link LinkInfo}s by how well their size fits the favicon size.
 */
public enum LinkFaviconComparator implements Comparator<LinkInfo> {
    INSTANCE;

    /**
     * The target size is read once, when the constant is first initialized, so an application
     * context must already exist.
     */
    private final int iconSize = COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.link_favicon_size);

    /**
     * Better fits sort first, and nulls sort before everything. With a 32 px target, 40 sorts
     * before 64, and 48 before 16. Sizes of 0 or less sort after any sized link.
     */
    @Override
    public int compare(LinkInfo lhs, LinkInfo rhs) {
        if (lhs == null && rhs == null) {
            return 0;
        } else if (lhs == null) {
            return -1;
        } else if (rhs == null) {
            return 1;
        }

        // Evaluate 2 different options when both have sizes and when one or both of them doesn't have size
        if (lhs.getSize() > 0 && rhs.getSize() > 0) {
            // Example: sizes 30 and 20 give deltas -2 and -12, so the 30 sorts first.
            int leftDelta = lhs.getSize() - iconSize;
            int rightDelta = rhs.getSize() - iconSize;

            if (leftDelta < 0 && rightDelta < 0) {
                /* The closer to 0 (right) the better */
                return rightDelta - leftDelta;
            } else if (leftDelta >= 0 && rightDelta >= 0) {
                /* The closer to 0 (left) the better */
                return leftDelta - rightDelta;
            } else if (leftDelta < 0) {
                /* Smaller than favorite size is not as good as larger */
                return 1;
            }
            /* Smaller than favorite size is not as good as larger */
            return -1;
        } else if (lhs.getSize() > 0) {
            /* Having a size is always better than not, independently of the size */
            return -1;
        }
        /* Having a size is always better than not, independently of the size */
        return rhs.getSize() > 0 ? 1 : 0;
    }
}
