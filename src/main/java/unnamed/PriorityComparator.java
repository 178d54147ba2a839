/*
 * Comparator that orders ConfigParam entries by ascending value-parameter id.
 */
package unnamed;

import java.util.Comparator;

class PriorityComparator implements Comparator<ConfigParam> {

    final ManualLoginFragment owner;

    PriorityComparator(ManualLoginFragment _owner) {
        owner = _owner;
    }

    @Override
    public int compare(ConfigParam o1, ConfigParam o2) {
        // The result is negative when o1's id is smaller, so lower ids sort first.
        return o1.getValueParam().getId() - o2.getValueParam().getId();
    }

}
